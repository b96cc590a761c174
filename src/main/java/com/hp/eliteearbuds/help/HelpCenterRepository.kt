package com.hp.eliteearbuds.help

import android.content.Context
import android.os.Handler
import com.hp.eliteearbuds.storage.AppPreferenceStore
import timber.log.Timber
import zendesk.support.Article
import zendesk.support.ArticleVote
import zendesk.support.CategoryItem
import zendesk.support.KnowledgeBase
import zendesk.support.SearchArticle

/**
 * The help centre behind the help screens: categories, the articles of a section, search, one
 * article with the user's vote on it, and voting. Each callback runs later on the main thread; its
 * flag is false, with no result, when the help centre cannot answer or has no such item. The user's
 * votes are also kept in AppPreferenceStore, which is where the article screen reads them from.
 */
class HelpCenterRepository(context: Context, private val preferencesManager: AppPreferenceStore) {

    private val mainHandler = Handler(context.mainLooper)

    /** Categories with their sections; each section lists its first articles and a see-all entry. */
    fun getHelpCategories(callback: (Boolean, List<CategoryItem>?) -> Unit) {
        request({ it.categories }, callback)
    }

    /** All articles of the section, in order. */
    fun getArticles(sectionId: Long, callback: (Boolean, List<Article>?) -> Unit) {
        request({ it.getSectionArticles(sectionId) }, callback)
    }

    /** Articles holding every word of the query in the title or body; empty when none does. */
    fun searchArticles(query: String, callback: (Boolean, List<SearchArticle>?) -> Unit) {
        request({ it.search(query) }, callback)
    }

    /** The article and the user's stored vote on it (null when they have not voted). */
    fun getArticle(id: Long, callback: (Boolean, Article?, ArticleVote?) -> Unit) {
        request({ it.getArticle(id) }) { success, article ->
            callback(success, article, if (success) preferencesManager.getSupportArticleVote(id) else null)
        }
    }

    fun upvoteArticle(id: Long) {
        vote(id, helpCentre()?.upvote(id))
    }

    fun downvoteArticle(id: Long) {
        vote(id, helpCentre()?.downvote(id))
    }

    /** Withdraws the user's vote on the article. */
    fun deleteVote(id: Long) {
        helpCentre()?.deleteVote(id)
        preferencesManager.removeSupportArticleVote(id)
    }

    private fun vote(id: Long, vote: ArticleVote?) {
        if (vote != null) {
            preferencesManager.addSupportArticleVote(id, vote)
        } else {
            Timber.w("Vote on article $id not recorded")
        }
    }

    private fun <T> request(query: (KnowledgeBase) -> T?, callback: (Boolean, T?) -> Unit) {
        val result = helpCentre()?.let(query)
        mainHandler.post { callback(result != null, result) }
    }

    private fun helpCentre(): KnowledgeBase? = HelpCenterSetup.helpCentreOrNull()
}
