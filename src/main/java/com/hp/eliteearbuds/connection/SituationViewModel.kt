/*
 * Mirrors the earbuds' world-listening state from a DeviceController into LiveData for the
 * situation screen, and passes user changes back to the controller. In init, each mediator
 * subscribes to controller sources. On any emission, a refresh method re-reads the controller's
 * current values rather than using the emitted one. Setters only call the controller, so the
 * mirrors change when a subscribed source emits or refreshAll runs. The situations list is rebuilt
 * whenever the locations source emits, and an ANC entry always comes first.
 */
package com.hp.eliteearbuds.connection

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.nuhear.DeviceController
import com.hp.eliteearbuds.situation.SoundSituationOption
import timber.log.Timber

class SituationViewModel(private val appContext: Context, private val buds: DeviceController) : ViewModel() {

    private val volume: MediatorLiveData<Int> = MediatorLiveData()
    private val location: MediatorLiveData<String> = MediatorLiveData()
    private val situations: ArrayList<SoundSituationOption> = ArrayList()
    private val enabled: MediatorLiveData<Boolean> = MediatorLiveData()
    private val leftBattery: MediatorLiveData<Int> = MediatorLiveData()
    private val rightBattery: MediatorLiveData<Int> = MediatorLiveData()

    /**
     * Read from the controller's configuration on every access, not cached.
     */
    val isSelfFitProfile: Boolean
        get() = buds.configuration.selfFitProfileMode == 1

    init {
        volume.addSource(buds.worldReset) { refreshVolume() }
        // A false emission is ignored, so a disconnect leaves the last volume in place.
        volume.addSource(buds.isConnected) { if (it) refreshVolume() }
        volume.addSource(buds.currentLocationName) { refreshVolume() }
        // Gives volume a value at construction; location, enabled and battery get none until a
        // source emits or refreshAll runs.
        refreshVolume()

        location.addSource(buds.worldReset) { refreshEnabledAndLocation() }
        location.addSource(buds.isConnected) { if (it) refreshEnabledAndLocation() }
        location.addSource(buds.currentLocationName) { refreshEnabledAndLocation() }
        // situations is a plain list changed in place, so holders of getSituations() see new
        // entries without a notification; the following location refresh is the only signal that
        // it changed.
        location.addSource(buds.locations) {
            // Refresh Situations
            situations.clear()

            // Add ANC manually
            var displayStr = appContext.getString(R.string.sound_situation_anc)
            // Because ANC is always entry 0, each situation index is one more than its index in
            // the locations list.
            situations.add(SoundSituationOption(displayStr, R.drawable.situation_anc, R.drawable.situation_anc_active))

            // Icons are looked up by the location's lower-case name
            for (location in it) {
                displayStr = location.name
                // getIdentifier returns 0 when no drawable matches. For example, a location named
                // "Office" looks up situation_office and situation_office_active.
                val resourceId = appContext.resources.getIdentifier("situation_${location.name.lowercase()}", "drawable",
                        appContext.packageName)
                val resourceActiveId = appContext.resources.getIdentifier("situation_${location.name.lowercase()}_active", "drawable",
                        appContext.packageName)
                situations.add(SoundSituationOption(displayStr, resourceId, resourceActiveId))
            }
            refreshEnabledAndLocation()
        }

        leftBattery.addSource(buds.batteryLevelLeft) { refreshLeftBattery() }
        rightBattery.addSource(buds.batteryLevelRight) { refreshRightBattery() }

        // refreshEnabledAndLocation also writes enabled, so location and connection events update
        // it as well.
        enabled.addSource(buds.worldEnabled) { refreshEnabled() }
        enabled.addSource(buds.worldReset) { refreshEnabled() }
    }

    private fun refreshEnabled() {
        enabled.value = buds.worldEnabled.value
    }

    private fun refreshLeftBattery() {
        // A missing battery reading is shown as 0.
        leftBattery.value = buds.batteryLevelLeft.value ?: 0
    }

    private fun refreshRightBattery() {
        rightBattery.value = buds.batteryLevelRight.value ?: 0
    }

    /**
     * World listening is switched off first, then ANC is disabled as well.
     */
    fun turnOffWorld() {
        buds.setWorldEnabled(false)
        buds.disableAnc()
    }

    private fun refreshEnabledAndLocation() {
        enabled.value = buds.worldEnabled.value
        val name = buds.currentLocationName.value ?: ""
        location.value = name
        Timber.d("Get Situation: $name")
    }

    private fun refreshVolume() {
        // The raw controller value is converted for display, and a missing value is passed in as
        // 0.
        volume.value = DeviceController.calculateWorldVolumeForUI(buds.worldVolume.value ?: 0)
        Timber.d("Get Volume: ${volume.value}")
    }

    fun getVolume(): MediatorLiveData<Int> {
        return volume
    }

    fun getLeftBattery(): MediatorLiveData<Int> {
        return leftBattery
    }

    fun getRightBattery(): MediatorLiveData<Int> {
        return rightBattery
    }

    fun getLocation(): MediatorLiveData<String> {
        return location
    }

    /**
     * Returns the same mutable list the locations observer rebuilds, not a copy.
     */
    fun getSituations(): ArrayList<SoundSituationOption> {
        return situations
    }

    fun getEnabled(): MediatorLiveData<Boolean> {
        return enabled
    }

    fun refreshAll() {
        refreshVolume()
        refreshEnabledAndLocation()
        refreshLeftBattery()
        refreshRightBattery()
    }

    fun setVolume(v: Int) {
        Timber.d("Set Volume: $v")
        buds.setWorldVolume(v)
    }

    fun setLocation(l: String) {
        buds.setCurrentLocationName(l)
    }

    fun setEnabled(e: Boolean) {
        buds.setWorldEnabled(e)
    }
}
