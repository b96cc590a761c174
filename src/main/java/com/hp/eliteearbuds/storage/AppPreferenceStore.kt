/*
 * Keeps small pieces of app state in one private SharedPreferences file: help and overview flags,
 * setup completion, permission-prompt markers, a location order, support article votes, queued
 * failed registrations and serial numbers already connected. Structured values are turned into
 * JSON strings with Gson, and string sets are copied, changed and written back whole with apply().
 * Most getters catch exceptions, return a default, and drop the key when its stored type does not
 * match. Failed registrations act as a queue: addFailedRegistration pushes an entry and
 * getFailedRegistration takes one out.
 */
package com.hp.eliteearbuds.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import timber.log.Timber
import zendesk.support.ArticleVote

class AppPreferenceStore(private val context: Context) {

    /**
     * The SharedPreferences instance is fetched from the context on every access rather than held
     * in a field.
     */
    private val preferences get() = context.getSharedPreferences(Namespace, Context.MODE_PRIVATE)

    /**
     * A missing key gives a null string, which Gson turns into null, so the result becomes an
     * empty list. A mutable ArrayList is returned so that callers can add or remove entries before
     * saving.
     */
    private fun getSupportArticleVotes(): ArrayList<SupportArticleVoteStorage> {
        val voteArrayJson = preferences?.getString(supportArticleVoteKey, null)
        val voteArray = Gson().fromJson(voteArrayJson, Array<SupportArticleVoteStorage>::class.java) ?: arrayOf()
        return ArrayList(voteArray.toList())
    }

    //If the preference key has a different type, clear it
    private fun clearCorruptedPreference(key: String, exception: Exception) {
        Timber.e(exception)
        // SharedPreferences getters throw ClassCastException when a key holds another type, and
        // only that case removes the key. Other exceptions, such as Gson parse errors, are only
        // logged and the stored value stays.
        if (exception is ClassCastException) {
            if (preferences?.contains(key) == true) {
                preferences?.edit()?.run {
                    remove(key)
                    apply()
                }
                Timber.w("Cleared from preferences: $key")
            }
        }
    }

    /**
     * The whole list is written as one JSON array and replaces the previous value. apply() updates
     * the in-memory copy at once and writes to disk in the background.
     */
    private fun saveSupportArticleVotes(votes: List<SupportArticleVoteStorage>) {
        val gson = Gson()
        val voteArrayJson = gson.toJson(votes.toTypedArray(), Array<SupportArticleVoteStorage>::class.java)
        Timber.d("Save to preferences Support Article Vote Array: $voteArrayJson")
        preferences?.edit()?.run {
            putString(supportArticleVoteKey, voteArrayJson)
            apply()
        }
    }

    /**
     * Removing first keeps at most one vote per articleId, so a new vote replaces the old one. The
     * second read sees the removal because apply() has already updated memory.
     */
    fun addSupportArticleVote(articleId: Long, articleVote: ArticleVote) {
        removeSupportArticleVote(articleId)

        val supportVotes = getSupportArticleVotes()
        supportVotes.add(SupportArticleVoteStorage(articleId, articleVote))
        saveSupportArticleVotes(supportVotes)
    }

    /**
     * Returns null when no vote is stored for the id.
     */
    fun getSupportArticleVote(articleId: Long): ArticleVote? {
        return getSupportArticleVotes().find { vote -> vote.articleId == articleId }?.articleVote
    }

    /**
     * Takes one entry out of the queue: it is removed from the stored set before it is parsed and
     * returned. HashSet has no order, so entries do not come out in the order they were added. For
     * example, a stored set {A, B} can return A parsed and leave {B} stored.
     */
    fun getFailedRegistration(): RegistrationInformation? {
        try {
            // Copy the stored set; the instance returned by SharedPreferences must not be modified
            val registrationInfoList = HashSet<String>(
                    preferences?.getStringSet(failedRegistrationListKey, HashSet()) ?: HashSet<String>())

            val nextRegistrationJson = registrationInfoList.firstOrNull()
            // An empty set gives null from firstOrNull, so nothing is written and null is
            // returned.
            if (nextRegistrationJson.isNullOrBlank()) {
                Timber.d("No failed registrations found")
            } else {
                Timber.d("Failed registration to be sent: $nextRegistrationJson")
                registrationInfoList.remove(nextRegistrationJson)
                preferences?.edit()?.run {
                    putStringSet(failedRegistrationListKey, registrationInfoList)
                    apply()
                }

                return Gson().fromJson(nextRegistrationJson, RegistrationInformation::class.java)
            }
        } catch (e: Exception) {
            clearCorruptedPreference(failedRegistrationListKey, e)
        }

        return null
    }

    /**
     * Returns null when no order is stored, because Gson maps a null string to null. A stored
     * "[2,0,1]" comes back as intArrayOf(2, 0, 1).
     */
    fun getLocationsOrder(): IntArray? {
        try {
            val json = preferences?.getString(presetOrderIndexKey, null)
            val type = IntArrayTypeToken().type
            Timber.d("Read from preferences Locations Order: $json")
            return Gson().fromJson(json, type)
        } catch (e: Exception) {
            clearCorruptedPreference(presetOrderIndexKey, e)
        }

        return null

    }

    /**
     * The stored flag means the reverse: it is true while first-time setup is still pending and
     * defaults to true. A missing key therefore returns false, and only the false written by
     * setSetupComplete returns true.
     */
    fun isSetupComplete(): Boolean {
        try {
            val isComplete: Boolean? = preferences?.getBoolean(isFirstTimeSetupKey, true)
            Timber.d("Read from preferences is setup complete: ${isComplete == false}")
            return isComplete == false
        } catch (e: Exception) {
            clearCorruptedPreference(isFirstTimeSetupKey, e)
        }

        return false
    }

    /**
     * Defaults to true, so the hint is shown until it is set to false. A type mismatch also falls
     * back to true after the key is cleared.
     */
    fun getShowWorldCardPeekHint(): Boolean {
        try {
            val show = preferences?.getBoolean(showWorldCardPeekHintKey, true) ?: true
            Timber.d("Read from preferences show world card peek hint: $show")
            return show
        } catch (e: Exception) {
            clearCorruptedPreference(showWorldCardPeekHintKey, e)
        }

        return true
    }

    /**
     * Same pattern as the other show flags: true by default and after a cleared mismatch.
     */
    fun getShowLiveEqOverview(): Boolean {
        try {
            val show = preferences?.getBoolean(showLiveEqOverviewKey, true) ?: true
            Timber.d("Read from preferences show world EQ help: $show")
            return show
        } catch (e: Exception) {
            clearCorruptedPreference(showLiveEqOverviewKey, e)
        }

        return true
    }

    /**
     * True by default and after a cleared type mismatch.
     */
    fun getShowWorldSincHelp(): Boolean {
        try {
            val show = preferences?.getBoolean(showWorldSincHelpKey, true) ?: true
            Timber.d("Read from preferences show world sinc help: $show")
            return show
        } catch (e: Exception) {
            clearCorruptedPreference(showWorldSincHelpKey, e)
        }

        return true
    }

    /**
     * True by default and after a cleared type mismatch.
     */
    fun getShowHomeOverview(): Boolean {
        try {
            val show = preferences?.getBoolean(showHomeOverviewKey, true) ?: true
            Timber.d("Read from preferences show world tutorial: $show")
            return show
        } catch (e: Exception) {
            clearCorruptedPreference(showHomeOverviewKey, e)
        }

        return true
    }

    /**
     * True by default and after a cleared type mismatch.
     */
    fun getShowWorldVolumeHelp(): Boolean {
        try {
            val show = preferences?.getBoolean(showWorldVolumeHelpKey, true) ?: true
            Timber.d("Read from preferences show world volume help: $show")
            return show
        } catch (e: Exception) {
            clearCorruptedPreference(showWorldVolumeHelpKey, e)
        }

        return true
    }

    /**
     * Each permission has its own key made from the prefix plus the name, and it defaults to
     * false. For "CAMERA" the key is the shownPermissionKey text followed by CAMERA.
     */
    fun isPermissionShown(permissionName: String): Boolean {
        val fullKey = "$shownPermissionKey$permissionName"
        try {
            val show = preferences?.getBoolean(fullKey, false) ?: false
            Timber.d("Read from preferences shown permission: $permissionName - $show")
            return show
        } catch (e: Exception) {
            clearCorruptedPreference(fullKey, e)
        }

        return false
    }

    /**
     * The list is saved even when nothing matched, which rewrites the same content.
     */
    fun removeSupportArticleVote(articleId: Long) {
        val supportVotes = getSupportArticleVotes()
        supportVotes.removeAll { vote ->
            vote.articleId == articleId
        }
        saveSupportArticleVotes(supportVotes)
    }

    /**
     * The set is copied so that the instance returned by SharedPreferences is not changed. Because
     * entries are whole JSON strings, adding the same serial, email and flag twice keeps only one
     * entry.
     */
    fun addFailedRegistration(serialNumber: String, emailAddress: String, isOnMailingList: Boolean) {
        val registrationInfoList = HashSet<String>(
                preferences?.getStringSet(failedRegistrationListKey, HashSet()) ?: HashSet<String>())

        val registrationInfoJson = Gson().toJson(RegistrationInformation(serialNumber, emailAddress, isOnMailingList))
        registrationInfoList.add(registrationInfoJson)
        Timber.d("Add failed registration info: Serial Number: $serialNumber, Email Address: $emailAddress, Is On Mailing List: $isOnMailingList")
        preferences?.edit()?.run {
            putStringSet(failedRegistrationListKey, registrationInfoList)
            apply()
        }
    }

    /**
     * A null serial number is ignored and nothing is written.
     */
    fun addFirstTimeConnectedSerial(serialNumber: String?) {
        serialNumber?.let {
            val serialNumberList = HashSet<String>(
                    preferences?.getStringSet(firstTimeConnectedListKey, HashSet()) ?: HashSet<String>())

            serialNumberList.add(it)
            Timber.d("Add Serial Number to First time connected list: $it")
            preferences?.edit()?.run {
                putStringSet(firstTimeConnectedListKey, serialNumberList)
                apply()
            }
        }
    }

    /**
     * A missing set gives null, which makes the result false.
     */
    fun hasFirstTimeConnectedSerial(serialNumber: String): Boolean =
            preferences?.getStringSet(firstTimeConnectedListKey, null)?.contains(serialNumber) == true

    /**
     * The string is stored exactly as passed, with no parsing.
     */
    fun setLegalAcceptanceDate(acceptanceDateString: String) {

        Timber.d("Save to preferences Legal Acceptance Date: $acceptanceDateString")
        preferences?.edit()?.run {
            putString(legalAcceptanceDateStringKey, acceptanceDateString)
            apply()
        }
    }

    /**
     * Writes a JSON array that getLocationsOrder reads back with IntArrayTypeToken.
     */
    fun setLocationsOrder(locationsOrder: IntArray) {
        val json = Gson().toJson(locationsOrder)
        Timber.d("Save to preferences Locations Order: $json")
        preferences?.edit()?.run {
            putString(presetOrderIndexKey, json)
            apply()
        }
    }

    /**
     * Writes false because the key tracks whether first-time setup is still pending;
     * isSetupComplete turns false into true.
     */
    fun setSetupComplete() {
        Timber.d("Save to preferences setup complete")
        preferences?.edit()?.run {
            putBoolean(isFirstTimeSetupKey, false)
            apply()
        }
    }

    fun setShowWorldCardPeekHint(show: Boolean) {
        Timber.d("Save show world card peek to preferences $show")
        preferences?.edit()?.run {
            putBoolean(showWorldCardPeekHintKey, show)
            apply()
        }
    }

    fun setShowLiveEqOverview(show: Boolean) {
        Timber.d("Save show world EQ help preferences $show")
        preferences?.edit()?.run {
            putBoolean(showLiveEqOverviewKey, show)
            apply()
        }
    }

    fun setShowWorldSincHelp(show: Boolean) {
        Timber.d("Save show world sinc help preferences $show")
        preferences?.edit()?.run {
            putBoolean(showWorldSincHelpKey, show)
            apply()
        }
    }

    fun setShowHomeOverview(show: Boolean) {
        Timber.d("Save show world tutorial to preferences $show")
        preferences?.edit()?.run {
            putBoolean(showHomeOverviewKey, show)
            apply()
        }
    }

    fun setShowWorldVolumeHelp(show: Boolean) {
        Timber.d("Save show world volume help preferences $show")
        preferences?.edit()?.run {
            putBoolean(showWorldVolumeHelpKey, show)
            apply()
        }
    }

    /**
     * Uses the same composed key as isPermissionShown, so the two must build it the same way.
     */
    fun setPermissionShown(permissionName: String) {
        val fullKey = "$shownPermissionKey$permissionName"
        Timber.d("Save shown permission: $permissionName")
        preferences?.edit()?.run {
            putBoolean(fullKey, true)
            apply()
        }
    }

    /**
     * Stored as a JSON string inside the failed-registration set, with field names kept as JSON
     * keys so stored entries parse back into this class.
     */
    data class RegistrationInformation(
            @SerializedName("serialNumber")
            val serialNumber: String,
            @SerializedName("emailAddress")
            val emailAddress: String,
            @SerializedName("isOnMailingList")
            val isOnMailingList: Boolean
    )

    // Stored JSON uses the keys "a" and "b"
    data class SupportArticleVoteStorage(
            @SerializedName("a")
            val articleId: Long,
            @SerializedName("b")
            val articleVote: ArticleVote
    )

    /**
     * Getters and setters share these keys, and values already stored on a device are found only
     * under the exact same strings, so changing a key loses them.
     */
    companion object {
        private const val Namespace = "shared_preferences_key"
        const val firstTimeConnectedListKey = "first_time_connected_list"
        const val failedRegistrationListKey = "failed_registration_list"
        const val presetOrderIndexKey = "preset_order_index"
        const val isFirstTimeSetupKey = "isFirstTimeSetup"
        const val supportArticleVoteKey = "support_article_vote"
        const val showWorldCardPeekHintKey = "show_world_card_peek_hint"
        const val showLiveEqOverviewKey = "show_live_eq_overview"
        const val showWorldSincHelpKey = "show_world_sinc_help"
        const val showHomeOverviewKey = "show_home_overview"
        const val showWorldVolumeHelpKey = "show_world__volume_help"
        const val legalAcceptanceDateStringKey = "legal_acceptance_date_string"
        /**
         * The escaped backslash means the stored prefix ends with a backslash followed by an
         * underscore.
         */
        const val shownPermissionKey = "shown_permission\\_"
    }
}
