package com.hp.eliteearbuds.device

import androidx.lifecycle.MutableLiveData
import com.hp.eliteearbuds.nuhear.SoundProfiles
import com.hp.eliteearbuds.payload.FavouritesPayload
import com.hp.eliteearbuds.payload.LiveBasicPayload
import com.hp.eliteearbuds.payload.LiveEQPayload

class EqualizerViewModel {

    companion object {
        /**
         * A preset matched at this index is treated as EQ off and is never remembered in
         * previousEQIndex.
         */
        const val DEFAULT_PRESET_INDEX = 7

        /**
         * Null levels never match. levels must hold at least 11 values, ordered 125 Hz to 8 kHz. A
         * shorter array can throw once its earlier bands match.
         */
        fun areEQPresetLevelsTheSame(levels: IntArray?, liveEQPayload: LiveEQPayload): Boolean {
            return levels != null &&
                    levels[0] == liveEQPayload.freq_125_Hz &&
                    levels[1] == liveEQPayload.freq_250_Hz &&
                    levels[2] == liveEQPayload.freq_500_Hz &&
                    levels[3] == liveEQPayload.freq_750_Hz &&
                    levels[4] == liveEQPayload.freq_1_KHz &&
                    levels[5] == liveEQPayload.freq_1_5_KHz &&
                    levels[6] == liveEQPayload.freq_2_KHz &&
                    levels[7] == liveEQPayload.freq_3_KHz &&
                    levels[8] == liveEQPayload.freq_4_KHz &&
                    levels[9] == liveEQPayload.freq_6_KHz &&
                    levels[10] == liveEQPayload.freq_8_KHz

        }
    }
    /**
     * Device Settings
     */
    val currentLocation: DeviceSettingsState =
        DeviceSettingsState()
    /**
     * Holds the last preset index other than the default. It is restored when the device reports
     * the default preset and reset to 0 when the current location changes.
     */
    private var previousEQIndex:Int = 0
    val locations = MutableLiveData<ArrayList<Location>>()
    var favourites: ArrayList<Int>? = null

    /**
     * Each argument is optional, and a null one leaves its part of the state untouched. The EQ
     * step looks up presets by the current location name, so it comes after the name step.
     */
    fun updateLocations(
        integer: Int? = null,
        list: ArrayList<String>? = null,
        favouritesPayload: FavouritesPayload? = null,
        liveBasicPayload: LiveBasicPayload? = null,
        liveEQPayload: LiveEQPayload? = null
    ) {
        list?.let { items ->
            val locationList = ArrayList<Location>()

            // create a favourites list based on the incoming favourites payload, otherwise clear the favourites list
            favourites = favouritesPayload?.favourites?.toCollection(ArrayList())

            // iterate through all of the locations, creating a new entry sequentially using the location list item in the same location index.
            var number = 0
            // Favourites are matched by zero-based position. For example, favourites [0, 2] with
            // three names marks the first and third locations.
            for (item in items) {
                // create a new location entry.
                val location = Location(item)
                // the favourites received in the payload.
                val copyFavourites = favouritesPayload?.favourites

                // if we have favourites, check if this number is in it. If we don't have a favourite list, the location doesn't have a favourite entry
                location.favourite = copyFavourites?.contains(number) ?: false

                // increment location index
                number++

                // add the location to its local list.
                locationList.add(location)
            }
            locations.setValue(locationList)
        }

        // using the number of the current location to look up the name against the location list.
        locations.getValue()?.forEachIndexed { index, location ->
            integer?.let {
                // if this is the current location, update the device settings state for it
                if (index == it) {
                    // reset the remembered EQ preset for the current location
                    previousEQIndex = 0
                    // update the current location name
                    currentLocation.name.setValue(location.name)
                }
            }
        }

        // apply the basic payload to the current location state
        liveBasicPayload?.apply {
            // The device sends mute flags, so the enabled states are their negation. Any non-zero
            // focus value counts as enabled.
            currentLocation.worldEnabled.setValue(!isMuteIQvolume)
            currentLocation.sincEnabled.setValue(!isMuteSinc)
            currentLocation.worldVolume.setValue(iqVolume)
            currentLocation.sincLevel.setValue(sincLevel)
            currentLocation.ancEnabled.setValue(ancEnabled)
            currentLocation.focusEnabled.setValue(focus != 0)
        }

        // apply the eq payload to the current location state
        liveEQPayload?.let {
            // update the selected EQ based on the incoming payload.
            SoundProfiles.getArrayForName(currentLocation.name.getValue())
                .forEachIndexed { index, ints ->
                    // Check whether the EQ levels received from the device match this preset.
                    if (areEQPresetLevelsTheSame(ints, it)) {
                        // if the device is on the default preset, keep the previously selected EQ and turn the EQ off
                        if (index == DEFAULT_PRESET_INDEX) {
                            currentLocation.eqIndex.setValue(previousEQIndex)
                            currentLocation.eqEnabled.setValue(false)
                        } else {
                            // otherwise make this location's selected EQ preset the one which the device is currently set to, and turn on the EQ
                            previousEQIndex = index
                            currentLocation.eqIndex.setValue(index)
                            currentLocation.eqEnabled.setValue(true)
                        }
                    }
                }
        }
    }
}
