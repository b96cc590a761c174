/*
 * Mirrors world-listening settings from a DeviceController into LiveData for the settings screen
 * and forwards edits to it. The mirrored settings are volume, EQ index, speech clarification (the
 * sinc flag and level), focus, location and the enabled flag. Volume, sinc and EQ are re-read on
 * worldReset, on reconnect and on every change of current location. Each mediator re-reads the
 * controller through a refresh method instead of using the emitted value. The situations list
 * holds only the device locations, with no ANC entry, so its indices match the locations list.
 */
package com.hp.eliteearbuds.connection

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.hp.eliteearbuds.nuhear.DeviceController
import com.hp.eliteearbuds.situation.SoundSituationOption
import timber.log.Timber

class WorldSettingsViewModel(private val appContext: Context, private val buds: DeviceController) : ViewModel() {

    private val volume: MediatorLiveData<Int> = MediatorLiveData()
    private val eqIndex: MediatorLiveData<Int> = MediatorLiveData()

    private val situations: ArrayList<SoundSituationOption> = ArrayList()
    private val location: MediatorLiveData<String> = MediatorLiveData()

    private val focusEnabled: MediatorLiveData<Boolean> = MediatorLiveData()
    private val sincEnabled: MediatorLiveData<Boolean> = MediatorLiveData()
    private val sincLevel: MediatorLiveData<Int> = MediatorLiveData()

    private val enabledState: MediatorLiveData<Boolean> = MediatorLiveData()

    init {
        // Only worldEnabled feeds this mirror, and it has no initial refresh, so it stays unset
        // until that source emits.
        enabledState.addSource(buds.worldEnabled) { refreshEnabled() }

        volume.addSource(buds.worldReset) { refreshVolume() }
        volume.addSource(buds.isConnected) { if (it) refreshVolume() }
        volume.addSource(buds.currentLocationName) { refreshVolume() }

        sincLevel.addSource(buds.worldReset) { refreshSinc() }
        sincLevel.addSource(buds.isConnected) { if (it) refreshSinc() }
        sincLevel.addSource(buds.currentLocationName) { refreshSinc() }
        // refreshSinc writes both sincEnabled and sincLevel, so any of these four sources updates
        // both mirrors.
        sincEnabled.addSource(buds.worldSincEnabled) { refreshSinc() }

        eqIndex.addSource(buds.worldReset) { refreshEqIndex() }
        eqIndex.addSource(buds.isConnected) { if (it) refreshEqIndex() }
        eqIndex.addSource(buds.currentLocationName) { refreshEqIndex() }

        // Initial reads for volume, sinc and EQ; location, focus and enabled get values only once
        // their sources emit.
        refreshVolume()
        refreshSinc()
        refreshEqIndex()

        location.addSource(buds.worldReset) { refreshLocation() }
        location.addSource(buds.isConnected) { if (it) refreshLocation() }
        location.addSource(buds.currentLocationName) { refreshLocation() }
        // Rebuilt in place like the situation screen's list, but without the ANC entry.
        location.addSource(buds.locations) {
            // Refresh Situations
            situations.clear()
            // Icons are looked up by the location's lower-case name
            for (location in it) {
                val displayStr: String = location.name
                val resourceId = appContext.resources.getIdentifier("situation_${location.name.lowercase()}", "drawable",
                        appContext.packageName)
                val resourceActiveId = appContext.resources.getIdentifier("situation_${location.name.lowercase()}_active", "drawable",
                        appContext.packageName)
                situations.add(SoundSituationOption(displayStr, resourceId, resourceActiveId))
            }
            refreshLocation()
        }

        focusEnabled.addSource(buds.worldFocusEnabled) { refreshFocus() }
    }

    private fun refreshEnabled() {
        enabledState.value = buds.worldEnabled.value
        Timber.d("Anchor")
    }

    private fun refreshFocus() {
        focusEnabled.value = buds.worldFocusEnabled.value
    }

    private fun refreshEqIndex() {
        // A missing EQ index is shown as 0.
        eqIndex.value = buds.worldEQIndex.value ?: 0
        Timber.d("Get EQ Index: ${eqIndex.value}")
    }

    private fun refreshSinc() {
        // sincEnabled copies the controller value as is and may be null; the level falls back to
        // 0.
        sincEnabled.value = buds.worldSincEnabled.value
        sincLevel.value = buds.worldSincLevel.value ?: 0
        Timber.d("Get Sinc Level: ${sincLevel.value}")
    }

    private fun refreshLocation() {
        val name = buds.currentLocationName.value ?: ""
        location.value = name
        Timber.d("Get Situation: $name")
    }

    private fun refreshVolume() {
        volume.value = DeviceController.calculateWorldVolumeForUI(buds.worldVolume.value ?: 0)
        Timber.d("Get Volume: ${volume.value}")
    }

    fun getVolume(): MediatorLiveData<Int> {
        return volume
    }

    fun getEqIndex(): MediatorLiveData<Int> {
        return eqIndex
    }

    fun getLocation(): MediatorLiveData<String> {
        return location
    }

    fun getSincEnabled(): MediatorLiveData<Boolean> {
        return sincEnabled
    }

    fun getSituations(): ArrayList<SoundSituationOption> {
        return situations
    }

    fun getSincLevel(): MediatorLiveData<Int> {
        return sincLevel
    }

    fun getFocusEnabled(): MediatorLiveData<Boolean> {
        return focusEnabled
    }

    fun getEnabledState(): MediatorLiveData<Boolean> {
        return enabledState
    }

    fun setVolume(v: Int) {
        Timber.d("Set Volume: $v")
        buds.setWorldVolume(v)
    }

    fun setEqIndex(e: Int) {
        Timber.d("Set EQ Index: $e")
        buds.setWorldEQIndex(e)
    }

    fun setLocation(l: String) {
        buds.setCurrentLocationName(l)
    }

    /**
     * Folds on/off and level into one slider position, where positions below steps mean off. With
     * steps 2, position 1 turns sinc off, position 2 turns it on at level 0, and position 5 turns
     * it on at level 3.
     */
    fun setSpeechClarification(enabled: Int, steps: Int) {
        Timber.d("Set Speech Clarification: $enabled")
        if (enabled < steps) {
            buds.setWorldSincEnabled(false)
        } else {
            buds.setWorldSincEnabled(true)
            buds.setWorldSincLevel(enabled - steps)
        }
    }

    fun setFocusEnabled(focusEnabled: Boolean) {
        buds.setWorldFocusEnabled(focusEnabled)
    }

    /**
     * The mirrors here refresh only when the controller's worldReset source emits afterward.
     */
    fun resetSettings() {
        buds.resetWorldSettings()
    }
}
