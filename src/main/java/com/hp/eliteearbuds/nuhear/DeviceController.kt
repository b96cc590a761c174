/*
 * Keeps the app's observable buds state in step with a NuhearaConfiguration and turns user actions
 * into BudsCommand requests sent through NuhearaCommander. updateSettings copies the configuration
 * into the LiveData held by BudsConnectionState and then attaches a listener, so later
 * configuration callbacks refresh the same LiveData. Each world setter detaches that listener,
 * edits the shared LiveBasicPayload or LiveEQPayload, mirrors the value into the current
 * location's LiveData, sends the command and reattaches the listener. Read methods send a request
 * and report through an onComplete callback, and the tap touch code gathers its items over several
 * replies before pushing them into the settings.
 */
package com.hp.eliteearbuds.nuhear

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.base.DistinctLiveData
import com.hp.eliteearbuds.device.BudsConnectionState
import com.hp.eliteearbuds.device.BudsType
import com.hp.eliteearbuds.device.Location
import com.hp.eliteearbuds.payload.BudsDatabaseType
import com.hp.eliteearbuds.payload.DatabasePayload
import com.hp.eliteearbuds.payload.IntegerPayload
import com.hp.eliteearbuds.payload.LiveBasicPayload
import com.hp.eliteearbuds.payload.LiveEQPayload
import com.hp.eliteearbuds.payload.MultipleTapTouchItemsPayload
import com.hp.eliteearbuds.payload.ReminderPayload
import com.hp.eliteearbuds.payload.StateContext
import com.hp.eliteearbuds.payload.TapTouchFunction
import com.hp.eliteearbuds.payload.TapTouchItemPayload
import com.hp.eliteearbuds.payload.TapTouchKey
import com.hp.eliteearbuds.payload.TapTouchSide
import com.hp.eliteearbuds.payload.TapTouchType
import com.hp.eliteearbuds.payload.ToggleStatePayload
import java.nio.ByteBuffer
import java.util.Date
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * budsMasterSide equal to this value means the local unit is the left bud, so local firmware and
 * serial values go to the left fields and remote ones to the right.
 */
private const val  BUDS_MASTER_LEFT = 0

/**
 * Links NuhearaConfiguration to the LiveData in BudsConnectionState and sends BudsCommand
 * requests through commandHandler. Setters update configuration and LiveData first, then send
 * without waiting for a reply.
 */
class DeviceController(val context: Context, val configuration: NuhearaConfiguration, private val settings: BudsConnectionState, internal val commandHandler: NuhearaCommander) {
    /**
     * World volume uses two linear scales joined at UI step 10, starting from raw 42 at step 0:
     * below the joint each step is 6.4 raw units, above it each step is 2.1.
     */
    companion object {
        /**
         * Maps a UI step to the raw bud value. Step 5 gives 42 + 5 × 6.4 = 74; step 10 gives 106;
         * step 20 gives 106 + 10 × 2.1 = 127. No upper clamp is applied, so larger steps keep
         * growing.
         */
        @JvmStatic
        fun calculateWorldVolumeForBuds(worldVolume: Int) : Int =
            if (worldVolume > NO_OF_STEPS_PER_SIDE) {
                (RAW_MIN_VALUE + NO_OF_STEPS_PER_SIDE * LEFT_STEP +
                        (worldVolume - NO_OF_STEPS_PER_SIDE) * RIGHT_STEP).roundToInt()
            } else {
                (RAW_MIN_VALUE + worldVolume * LEFT_STEP).roundToInt()
            }

        /**
         * Inverts calculateWorldVolumeForBuds: raw 127 is above 106, so (127 − 106) / 2.1 + 10 =
         * 20; raw 74 gives (74 − 42) / 6.4 = 5. Results are rounded, so raw values between steps
         * land on the nearest step.
         */
        @JvmStatic
        fun calculateWorldVolumeForUI(worldVolume: Int) : Int =
            if (worldVolume > (RAW_MIN_VALUE + NO_OF_STEPS_PER_SIDE * LEFT_STEP).roundToInt()) {
                ((worldVolume - RAW_MIN_VALUE - LEFT_STEP * NO_OF_STEPS_PER_SIDE) / RIGHT_STEP + NO_OF_STEPS_PER_SIDE).roundToInt()
            } else {
                // Raw values under the floor of 42 map to step 0 instead of a negative step.
                if (worldVolume < RAW_MIN_VALUE) 0 else ((worldVolume - RAW_MIN_VALUE) / LEFT_STEP).roundToInt()
            }

        private const val RAW_MIN_VALUE = 42f
        private const val NO_OF_STEPS_PER_SIDE = 10f
        private const val LEFT_STEP = 6.4f
        private const val RIGHT_STEP = 2.1f
        private val PRESETS_ARRAY_ID = R.array.live_eq_presets
    }

    /**
     * Receives change callbacks from configuration once updateSettings has attached it, and routes
     * each one into the matching LiveData or location settings.
     */
    private val configurationListener = object : NuhearaConfiguration.NuhearaConfigurationListener {
        // Each payload callback passes only the changed part to updateLocations as a named
        // argument, leaving its other parameters at their defaults.
        override fun onLiveBasicChanged(payload: LiveBasicPayload?) {
            Timber.d("Live Basic Updated")
            settings.locationSettings.updateLocations(liveBasicPayload = payload)
        }

        override fun onLiveEQChanged(payload: LiveEQPayload?) {
            Timber.d("Live EQ Updated")
            settings.locationSettings.updateLocations(liveEQPayload = payload)
        }

        // NFMI state lives in this controller's own LiveData, not in settings.
        override fun onNFMIChanged(connected: Boolean) {
            nfmiConnected.value = connected
        }
        override fun onCurrentLocationChanged(location: Int) {
            Timber.d("Current Location Changed")
            settings.locationSettings.updateLocations(integer = location)
        }
        override fun onTapTouchUpdated() {
            updateTapTouch()
        }

        // Overall, left and right levels are written together, one after another, from the same
        // callback.
        override fun onBatteryLevelChanged(levelOverall: Int, levelLeft: Int, levelRight: Int) {
            settings.batteryLevel.value = levelOverall
            settings.batteryLevelLeft.value = levelLeft
            settings.batteryLevelRight.value = levelRight
        }

        // Firmware text reported here is stored for the master side only; the other side's version
        // comes from updateSettings.
        override fun onFirmwareVersionChanged(text: String) {
            if (configuration.budsMasterSide == BUDS_MASTER_LEFT)  {
                settings.leftFirmwareVersion.value = text
            } else {
                settings.rightFirmwareVersion.value = text
            }
        }
    }

    /**
     * From here to lastEarIdCompletedDate, every value except firmwareVersion, nfmiConnected and
     * worldReset is the same LiveData object that settings holds, so writes made through settings
     * reach observers of these.
     */
    val isConnected: DistinctLiveData<Boolean> = settings.isConnected
    val isConnecting: DistinctLiveData<Boolean> = settings.isConnecting
    val deviceType: MutableLiveData<BudsType?> = settings.type
    val batteryLevel: DistinctLiveData<Int> = settings.batteryLevel
    val batteryLevelLeft: DistinctLiveData<Int> = settings.batteryLevelLeft
    val batteryLevelRight: DistinctLiveData<Int> = settings.batteryLevelRight
    val protocolVersion: MutableLiveData<Int?> = settings.protocolVersion
    val inCase: MutableLiveData<Boolean> = settings.inCase
    /**
     * Holds the local unit's firmware version and is written only in updateSettings.
     */
    val firmwareVersion: DistinctLiveData<String?> = DistinctLiveData()
    val leftFirmwareVersion: DistinctLiveData<String?> = settings.leftFirmwareVersion
    val leftSerialNumber: DistinctLiveData<String?> = settings.leftSerialNumber
    val rightFirmwareVersion: DistinctLiveData<String?> = settings.rightFirmwareVersion
    val rightSerialNumber: DistinctLiveData<String?> = settings.rightSerialNumber

    val nfmiConnected: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set to true once both the basic and EQ payloads have been reloaded from the buds after a
     * reset or a location change.
     */
    val worldReset: MutableLiveData<Boolean> = MutableLiveData()

    val earidReminderData:  DistinctLiveData<ReminderPayload?> = settings.earIdReminderData
    val lastEarIdCompletedDate: DistinctLiveData<Date?> = settings.lastEarIdCompletedDate

    /**
     * Snapshots every field from configuration into LiveData, fills the locations and tap touch
     * settings, and only then assigns configurationListener, so later callbacks arrive on top of a
     * complete state.
     */
    fun updateSettings() {
        Timber.d("Updating Settings")
        settings.type.value = configuration.deviceType
        settings.protocolVersion.value = configuration.protocolVersion
        settings.inCase.value = configuration.isBudsInCase
        settings.batteryLevel.value = configuration.batteryLevel
        settings.batteryLevelLeft.value = configuration.batteryLevelLeft
        settings.batteryLevelRight.value = configuration.batteryLevelRight
        firmwareVersion.value = configuration.localSTMversion
        // Configuration speaks of local and remote units; this check turns them into left and
        // right by which side is master.
        if (configuration.budsMasterSide == BUDS_MASTER_LEFT) {
            settings.leftFirmwareVersion.value = configuration.localSTMversion
            settings.leftSerialNumber.value = configuration.localSerial
            settings.rightFirmwareVersion.value = configuration.remoteSTMversion
            settings.rightSerialNumber.value = configuration.remoteSerial
        } else {
            settings.rightFirmwareVersion.value = configuration.localSTMversion
            settings.rightSerialNumber.value = configuration.localSerial
            settings.leftFirmwareVersion.value = configuration.remoteSTMversion
            settings.leftSerialNumber.value = configuration.remoteSerial
        }
        updateCurrentLocation()
        updateTapTouch()
        configuration.nuhearaConfigurationListener = configurationListener
    }

    /**
     * Works like the world setters, but mutes the IQ volume, turns ANC off and marks both world
     * and ANC as disabled in the current location.
     */
    fun disableAnc() {
        Timber.d("ANC enabled changed: false")
        // Detached while the payload is written back below, so any callback configuration raises
        // for that write does not reach configurationListener; it is reattached after sending.
        configuration.nuhearaConfigurationListener = null
        // The payload object from configuration is edited in place; if it is null every edit is
        // skipped, and null is still stored and passed to sendCommand.
        val liveBasicPayload = configuration.liveBasicPayload
        liveBasicPayload?.isMuteIQvolume = true
        liveBasicPayload?.ancEnabled = false
        configuration.liveBasicPayload = liveBasicPayload
        settings.locationSettings.currentLocation.worldEnabled.value = false
        settings.locationSettings.currentLocation.ancEnabled.value = false
        commandHandler.sendCommand(BudsCommand.SET_LIVE_BASIC, liveBasicPayload)
        configuration.nuhearaConfigurationListener = configurationListener
    }

    /**
     * Reads the hearing profile database record. Only the reply's type decides the outcome: a
     * DatabasePayload is parsed into a ReminderPayload and stored, anything else reports false;
     * the success flag is not read.
     */
    fun getEaridReminderData(onComplete: (result: Boolean) -> Unit) {
        commandHandler.sendCommand(BudsCommand.GET_DATABASE, DatabasePayload(BudsDatabaseType.HEARING_PROFILE)) { success, payload ->
            if (payload is DatabasePayload) {
                settings.earIdReminderData.value = ReminderPayload(payload.payloadWithoutHeader)
                onComplete(true)
            } else {
                onComplete(false)
            }
        }
    }

    /**
     * Reads when the hearing profile record was last completed, using the same type-only check on
     * the reply as getEaridReminderData.
     */
    fun getLastEaridTimestamp(onComplete: (result: Boolean) -> Unit) {
        commandHandler.sendCommand(BudsCommand.GET_DATABASE_TIMESTAMP, DatabasePayload(BudsDatabaseType.HEARING_PROFILE)) { success, payload ->
            if (payload is DatabasePayload) {
                // ByteBuffer reads big-endian by default, so the first four bytes after the header
                // form a signed count of seconds; the body needs at least four bytes.
                val buffer = ByteBuffer.wrap(payload.payloadWithoutHeader)
                val intTimestamp = buffer.int
                // Seconds are widened to Long before multiplying, so 2,000,000,000 s becomes
                // 2,000,000,000,000 ms without Int overflow.
                settings.lastEarIdCompletedDate.value = Date(intTimestamp * 1000L)
                onComplete(true)
            } else {
                onComplete(false)
            }
        }
    }

    /**
     * Edits the cached ReminderPayload in place and writes it to the buds; when
     * getEaridReminderData has loaded nothing, nothing is sent. The LiveData value is not
     * reassigned, so observers get no new notification.
     */
    fun sendEaridData(newDate: Date, newType: ReminderPayload.ReminderType, neverShowAgain: Boolean) {
        val reminder = earidReminderData.value
        reminder?.let {
            it.type = newType
            it.reminderDate = newDate
            it.neverShowAgain = neverShowAgain

            val payload = DatabasePayload(it.generatePayload(), BudsDatabaseType.HEARING_PROFILE)
            commandHandler.sendCommand(BudsCommand.SET_DATABASE, payload)
        }
    }

    /**
     * Copies eleven preset values into the EQ bands in ascending frequency order, index 0 to 125
     * Hz through index 10 to 8 kHz; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private fun populateEQPayload(rawValues: IntArray, liveEQPayload: LiveEQPayload) {
        liveEQPayload.freq_125_Hz = rawValues[0]
        liveEQPayload.freq_250_Hz = rawValues[1]
        liveEQPayload.freq_500_Hz = rawValues[2]
        liveEQPayload.freq_750_Hz = rawValues[3]
        liveEQPayload.freq_1_KHz = rawValues[4]
        liveEQPayload.freq_1_5_KHz = rawValues[5]
        liveEQPayload.freq_2_KHz = rawValues[6]
        liveEQPayload.freq_3_KHz = rawValues[7]
        liveEQPayload.freq_4_KHz = rawValues[8]
        liveEQPayload.freq_6_KHz = rawValues[9]
        liveEQPayload.freq_8_KHz = rawValues[10]
    }

    /**
     * Applies a preset to the configuration's EQ payload and sends it; a null preset or a
     * configuration without an EQ payload sends nothing.
     */
    private fun sendPresetLevels(rawValues: IntArray?) {
        rawValues ?: return

        val liveEQPayload = configuration.liveEQPayload
        liveEQPayload?.let {
            populateEQPayload(rawValues, liveEQPayload)
            configuration.liveEQPayload = liveEQPayload
            commandHandler.sendCommand(BudsCommand.SET_LIVE_EQ, it)
        }
    }

    /**
     * These getters read through settings on each access, so they return whatever currentLocation
     * settings holds at that moment.
     */
    val worldEQEnabled: DistinctLiveData<Boolean?>
        get() = settings.locationSettings.currentLocation.eqEnabled
    val worldEQIndex: DistinctLiveData<Int>
        get() = settings.locationSettings.currentLocation.eqIndex
    val currentLocationName: DistinctLiveData<String>
        get() = settings.locationSettings.currentLocation.name
    val worldEnabled: DistinctLiveData<Boolean?>
        get() = settings.locationSettings.currentLocation.worldEnabled
    val worldSincEnabled: DistinctLiveData<Boolean?>
        get() = settings.locationSettings.currentLocation.sincEnabled
    val worldFocusEnabled: DistinctLiveData<Boolean?>
        get() = settings.locationSettings.currentLocation.focusEnabled
    val worldSincLevel: DistinctLiveData<Int?>
        get() = settings.locationSettings.currentLocation.sincLevel
    val worldVolume: DistinctLiveData<Int?>
        get() = settings.locationSettings.currentLocation.worldVolume
    val locations : MutableLiveData<ArrayList<Location>>
        get() = settings.locationSettings.locations

    /**
     * Disabling sends preset 7 while leaving eqIndex untouched, because setWorldEQIndex never
     * stores 7; enabling again resends the stored index, or 0 if none was set.
     */
    fun setWorldEQEnabled(enabled: Boolean) {
        val currentIndex = settings.locationSettings.currentLocation.eqIndex.value ?: 0
        settings.locationSettings.currentLocation.eqEnabled.value = enabled
        setWorldEQIndex(if (!enabled) 7 else currentIndex)
    }

    /**
     * Presets are looked up by the current location name. Indices outside the array are ignored;
     * inside it, the index is stored unless it is 7, and the matching levels are sent.
     */
    fun setWorldEQIndex(index: Int) {
        val presets = SoundProfiles.getArrayForName(settings.locationSettings.currentLocation.name.value)
        if (index > -1 && index < presets.size) {
            if (index != 7) settings.locationSettings.currentLocation.eqIndex.value = index
            sendPresetLevels(presets[index])
        }
    }


    /**
     * Turning world on unmutes the IQ volume and turning it off mutes it. ANC is set on in both
     * cases, the opposite of what disableAnc writes.
     */
    fun setWorldEnabled(enabled: Boolean) {
        Timber.d("World enabled changed: $enabled")
        configuration.nuhearaConfigurationListener = null
        val liveBasicPayload = configuration.liveBasicPayload
        liveBasicPayload?.isMuteIQvolume = !enabled
        liveBasicPayload?.ancEnabled = true
        configuration.liveBasicPayload = liveBasicPayload
        settings.locationSettings.currentLocation.worldEnabled.value = enabled
        settings.locationSettings.currentLocation.ancEnabled.value = true
        commandHandler.sendCommand(BudsCommand.SET_LIVE_BASIC, liveBasicPayload)
        configuration.nuhearaConfigurationListener = configurationListener
    }

    /**
     * isMuteSinc is the inverse of the enabled flag, so enabling SINC clears the mute.
     */
    fun setWorldSincEnabled(enabled: Boolean) {
        Timber.d("SINC enabled changed: $enabled")
        configuration.nuhearaConfigurationListener = null
        val liveBasicPayload = configuration.liveBasicPayload
        liveBasicPayload?.isMuteSinc = !enabled
        configuration.liveBasicPayload = liveBasicPayload
        settings.locationSettings.currentLocation.sincEnabled.value = enabled
        commandHandler.sendCommand(BudsCommand.SET_LIVE_BASIC, liveBasicPayload)
        configuration.nuhearaConfigurationListener = configurationListener
    }

    /**
     * Focus is sent as an integer, 1 for on and 0 for off. Unlike the other setters, the LiveData
     * is written before the payload goes back to configuration.
     */
    fun setWorldFocusEnabled(enabled: Boolean) {
        Timber.d("Focus enabled changed: $enabled")
        configuration.nuhearaConfigurationListener = null
        val liveBasicPayload = configuration.liveBasicPayload
        liveBasicPayload?.focus = if (enabled) 1 else 0
        settings.locationSettings.currentLocation.focusEnabled.value = enabled
        configuration.liveBasicPayload = liveBasicPayload
        commandHandler.sendCommand(BudsCommand.SET_LIVE_BASIC, liveBasicPayload)
        configuration.nuhearaConfigurationListener = configurationListener
    }

    /**
     * The level is stored and sent unchanged; no range check is applied here.
     */
    fun setWorldSincLevel(level: Int) {
        Timber.d("Sinc Level changed: $level")
        configuration.nuhearaConfigurationListener = null
        val liveBasicPayload = configuration.liveBasicPayload
        liveBasicPayload?.sincLevel = level
        configuration.liveBasicPayload = liveBasicPayload
        settings.locationSettings.currentLocation.sincLevel.value = level
        commandHandler.sendCommand(BudsCommand.SET_LIVE_BASIC, liveBasicPayload)
        configuration.nuhearaConfigurationListener = configurationListener
    }

    /**
     * Takes a UI step, converts it with calculateWorldVolumeForBuds and stores the raw value in
     * both the payload and the worldVolume LiveData, so readers of worldVolume convert back with
     * calculateWorldVolumeForUI. Step 5 is stored as 74.
     */
    fun setWorldVolume(volume: Int) {
        Timber.d("World volume changed: $volume")
        configuration.nuhearaConfigurationListener = null
        val budsWorldVolume = calculateWorldVolumeForBuds(volume)
        val liveBasicPayload = configuration.liveBasicPayload
        liveBasicPayload?.iqVolume = budsWorldVolume
        configuration.liveBasicPayload = liveBasicPayload
        settings.locationSettings.currentLocation.worldVolume.value = budsWorldVolume
        commandHandler.sendCommand(BudsCommand.SET_LIVE_BASIC, liveBasicPayload)
        configuration.nuhearaConfigurationListener = configurationListener
    }

    /**
     * Asks the buds to reset the current location; only a successful reply leads to
     * reloadLocation, and a failure reports nothing.
     */
    fun resetWorldSettings() {
        commandHandler.sendCommand(BudsCommand.RESET_LOCATION, configuration.currentLocation) {success, _ ->
            if (success) {
                reloadLocation()
            }
        }
    }

    /**
     * Reloads basic then EQ settings in sequence: the EQ request is sent only after a
     * LiveBasicPayload arrives, and worldReset is raised only after both payloads are stored in
     * configuration. A reply of any other type ends the chain with no signal.
     */
    private fun reloadLocation() {
        commandHandler.sendCommand(BudsCommand.GET_LIVE_BASIC) { basicPayload ->
            if (basicPayload is LiveBasicPayload) {
                configuration.liveBasicPayload = basicPayload
                commandHandler.sendCommand(BudsCommand.GET_LIVE_EQ) { eqPayload ->
                    if (eqPayload is LiveEQPayload) {
                        configuration.liveEQPayload = eqPayload
                        worldReset.value = true
                    }
                }
            }
        }
    }

    /**
     * The name LiveData changes at once; the buds are told the new index only when locations has a
     * value, and settings refresh through reloadLocation after a successful reply.
     */
    fun setCurrentLocationName(name: String) {
        val index = locations.value?.indexOfFirst { it.name == name }
        settings.locationSettings.currentLocation.name.value = name
        index?.let {
            // The shared currentLocation object is edited in place and then sent as the command
            // payload.
            configuration.currentLocation?.intValue = it
            commandHandler.sendCommand(BudsCommand.SET_LOCATION, configuration.currentLocation) { success, _ ->
                if (success) {
                    reloadLocation()
                }
            }
        }
    }

    /**
     * Returns early if settings has no favourites list or locations has no value.
     */
    fun setLocationFavourite(name: String, favourite: Boolean) {
        val favourites = settings.locationSettings.favourites ?: return
        val index = locations.value?.indexOfFirst { it.name == name } ?: return
        locations.value?.get(index)?.favourite = favourite
        // Favourites hold location indices; adding skips an index already present, so this path
        // never adds duplicates.
        if (favourite) {
            if (!favourites.contains(index)) favourites.add(index)
        } else {
            favourites.remove(index)
        }
        // The whole favourites list replaces the payload's array, so the buds receive the full set
        // rather than a single change.
        val favouritePayload = configuration.favouritePayload
        favouritePayload.favourites = favourites.toIntArray()
        commandHandler.sendCommand(BudsCommand.SET_LOCATION_FAVOURITES, favouritePayload)
    }

    /**
     * Fills the locations list, favourites and current location in one call; does nothing if
     * configuration has no current location yet.
     */
    private fun updateCurrentLocation() {
        Timber.d("Updating Locations and Current Location")
        configuration.currentLocation?.let {
            settings.locationSettings.updateLocations(it.intValue, configuration.locationNames, configuration.favouritePayload, liveBasicPayload = configuration.liveBasicPayload, liveEQPayload = configuration.liveEQPayload)
        }
    }

    /**
     * An unknown global state counts as enabled.
     */
    val tapTouchEnabled: Boolean
        get() = configuration.tapTouchGlobalEnabled ?: true

    /**
     * The command is sent before configuration is updated and without waiting for a reply;
     * hasTimeout is cleared on the payload.
     */
    fun setTapTouchEnabled(enabled: Boolean) {
        val payload = ToggleStatePayload()
        payload.enabled = enabled
        payload.hasTimeout = false
        commandHandler.sendCommand(BudsCommand.SET_TAP_TOUCH_GLOBAL_ENABLE, payload)
        configuration.setTapTouchGlobalEnabled(enabled)
        Timber.d("Tap Touch Enabled: $enabled")
    }

    /**
     * Reads every tap touch item from the buds and needs protocol version 3 or later. With no
     * known version, an older one, or a count of zero, the method returns without calling
     * onComplete.
     */
    fun getTapTouchConfigurationItems(onComplete: (result: Boolean) -> Unit) {
        val protocolVersion = settings.protocolVersion.value
        if (protocolVersion == null || protocolVersion < 3) return
        commandHandler.sendCommand(BudsCommand.GET_TAP_TOUCH_CONFIGURATION_ITEM_COUNT) { success, payload ->
            if (success) {
                // A reply that is not an IntegerPayload counts as zero items.
                val configurationsCount = (payload as? IntegerPayload)?.intValue ?: 0
                if (configurationsCount > 0) {
                    val tapTouchItemPayloads = ArrayList<TapTouchItemPayload>()
                    // The list counts every item received and is compared with the expected count;
                    // the map keyed by side, type and context is what gets stored, so an item
                    // repeating a key replaces the earlier one there.
                    val tapTouchItemPayloadHashMap = HashMap<TapTouchKey, TapTouchItemPayload>()
                    getTapTouchConfigurationItem(true) {success, firstPayload ->
                        if (success && firstPayload != null) {
                            for (payloadItem in firstPayload.payloads) {
                                tapTouchItemPayloadHashMap[TapTouchKey(payloadItem.side, payloadItem.type, payloadItem.context)] = payloadItem
                                tapTouchItemPayloads.add(payloadItem)
                            }

                            // When the first reply already holds every item, the else branch below
                            // stores them at once.
                            if (tapTouchItemPayloads.size != configurationsCount) {
                                // the remaining items come in further responses of up to 7 items each
                                val iterations = (configurationsCount - 1) / 7
                                var currentIteration = 0
                                // All next requests are sent in this loop without waiting for
                                // earlier replies; currentIteration counts replies as they arrive,
                                // so the mismatch check below runs only on the last one.
                                for (i in 0 until iterations) {
                                    getTapTouchConfigurationItem(false) { success2, payload2 ->
                                        currentIteration++
                                        if (success2 && payload2 != null) {
                                            for (item in payload2.payloads) {
                                                tapTouchItemPayloadHashMap[TapTouchKey(item.side, item.type, item.context)] = item
                                                tapTouchItemPayloads.add(item)
                                            }
                                            // Completion depends on the running total, so the map
                                            // is stored and pushed to settings on whichever reply
                                            // brings the total to the count.
                                            if (tapTouchItemPayloads.size == configurationsCount) {
                                                configuration.tapTouchItemPayloadHashMap = tapTouchItemPayloadHashMap
                                                updateTapTouch()
                                                onComplete(true)
                                            } else if (currentIteration == iterations) {
                                                Timber.e("tapTouchItemPayloads.size = ${tapTouchItemPayloads.size} configurationsCount = $configurationsCount")
                                                Timber.e("Tap Touch Configuration count should be " +
                                                        "$configurationsCount but returned ${tapTouchItemPayloads.size}")
                                                onComplete(false)
                                            }
                                        } else {
                                            onComplete(false)
                                        }
                                    }
                                }
                            } else {
                                // The map replaces configuration's map and is pushed to settings
                                // before onComplete reports success.
                                configuration.tapTouchItemPayloadHashMap = tapTouchItemPayloadHashMap
                                updateTapTouch()
                                onComplete(true)
                            }
                        } else {
                            onComplete(false)
                        }
                    }
                }
            } else {
                onComplete(false)
            }
        }
    }

    /**
     * Picks the first or next item request; the outcome depends only on whether the reply is a
     * MultipleTapTouchItemsPayload, not on the command's success flag.
     */
    internal fun getTapTouchConfigurationItem(first: Boolean, callback: (result: Boolean, payload: MultipleTapTouchItemsPayload?) -> Unit) {
        val cmd = if (first) BudsCommand.GET_FIRST_TAP_TOUCH_CONFIGURATION_ITEM else BudsCommand.GET_NEXT_TAP_TOUCH_CONFIGURATION_ITEM
        commandHandler.sendCommand(cmd) { success, payload ->
            val multiplePayload = payload as? MultipleTapTouchItemsPayload
            if (multiplePayload != null)
                callback(true, multiplePayload)
            else
                callback(false, null)
        }
    }

    /**
     * Pushes configuration's item map into the tap touch settings; a null map leaves them
     * unchanged.
     */
    internal fun updateTapTouch() {
        Timber.d("Updating Tap Touch config")
        configuration.tapTouchItemPayloadHashMap?.let { settings.tapTouchSettings.updateTapTouch(it) }
    }

    /**
     * After a successful reset the items are read again, so onComplete follows the rules of
     * getTapTouchConfigurationItems, including its protocol version check.
     */
    fun resetTapTouchConfigurationItems(onComplete: (result: Boolean) -> Unit) {
        commandHandler.sendCommand(BudsCommand.RESET_TAP_TOUCH_CONFIGURATION) { result, _ ->
            if (result) {
                getTapTouchConfigurationItems(onComplete)
            } else {
                onComplete(false)
            }
        }
    }

    /**
     * Builds and sends the item changes for one gesture on one side. Which state contexts receive
     * the function depends on the protocol version and on whether the old and new functions are
     * world functions.
     */
    fun setTapTouchConfiguration(side: TapTouchSide, type: TapTouchType, preFunction: TapTouchFunction?, newFunction: TapTouchFunction?) {

        if (newFunction == null) {
            Timber.e("New function is null: $side $type")
            return
        }
        // An unknown version counts as 0 and takes the older path, where preFunction is not read.
        val protocolVersion = settings.protocolVersion.value ?: 0
        if (protocolVersion < 4) {
            // On older protocols these two functions are set for ANY, and every other function for
            // IDLE and AUDIO_PLAYING.
            if (newFunction == TapTouchFunction.WORLD_ON_AND_PAUSE_MUSIC || newFunction == TapTouchFunction.WORLD_ON_OFF)
                sendTapTouchConfigurationPayloads(side, type, newFunction, arrayOf(StateContext.ANY))
            else
                sendTapTouchConfigurationPayloads(side, type, newFunction, arrayOf(StateContext.IDLE, StateContext.AUDIO_PLAYING))
            return
        }
        // Protocol Version > 3 - also should check to see if pre-Function is null
        if (preFunction == null) {
            Timber.e("Previous function is null: $side $type")
            return
        }

        val isNewFunctionWorld = TapTouchFunction.isWorldFunction(newFunction)
        val isPreFunctionWorld = TapTouchFunction.isWorldFunction(preFunction)

        // Exactly one of the four checks below matches. When the group changes, the old group's
        // contexts are set to NONE in the same message: a non-world to world change sends NONE for
        // IDLE and AUDIO_PLAYING plus the new function for ANY, three items in all.
        if (!isPreFunctionWorld && isNewFunctionWorld) {
            val list = ArrayList<TapTouchItemPayload>()
            list.addAll(prepareTapTouchConfigurationPayloadsList(side, type, TapTouchFunction.NONE, arrayOf(StateContext.IDLE, StateContext.AUDIO_PLAYING)))
            list.addAll(prepareTapTouchConfigurationPayloadsList(side, type, newFunction, arrayOf(StateContext.ANY)))
            sendTapTouchConfigurationPayloads(list)
        }
        if (isPreFunctionWorld && !isNewFunctionWorld) {
            val list = ArrayList<TapTouchItemPayload>()
            list.addAll(prepareTapTouchConfigurationPayloadsList(side, type, newFunction, arrayOf(StateContext.IDLE, StateContext.AUDIO_PLAYING)))
            list.addAll(prepareTapTouchConfigurationPayloadsList(side, type, TapTouchFunction.NONE, arrayOf(StateContext.ANY)))
            sendTapTouchConfigurationPayloads(list)

        }
        if (isPreFunctionWorld && isNewFunctionWorld) {
            sendTapTouchConfigurationPayloads(side, type, newFunction, arrayOf(StateContext.ANY))
        }
        if (!isPreFunctionWorld && !isNewFunctionWorld) {
            sendTapTouchConfigurationPayloads(side, type, newFunction, arrayOf(StateContext.IDLE, StateContext.AUDIO_PLAYING))
        }
    }

    /**
     * Builds one key and one item per context in the same order, so the key at each position
     * matches the item at that position; an empty context array sends nothing.
     */
    private fun sendTapTouchConfigurationPayloads(side: TapTouchSide,
                                          type: TapTouchType,
                                          function: TapTouchFunction,
                                          contexts : Array<StateContext>) {
        if (contexts.isEmpty()) return

        Timber.d("Preparing to send commands for setting TapTouch at: $side $type $function")
        val keys = ArrayList<TapTouchKey>()
        val list = ArrayList<TapTouchItemPayload>()
        for (context in contexts) {
            keys.add(TapTouchKey(side, type, context))
            list.add(prepareTapTouchConfigurationPayload(side, type, function, context))
        }

        val payload = MultipleTapTouchItemsPayload(list)
        sendMultipleTapTouchConfigurationPayload(payload, keys, list)
    }

    /**
     * Starts from a two-byte buffer and sets side, type, context and function through the
     * payload's setters.
     */
    private fun prepareTapTouchConfigurationPayload(side: TapTouchSide,
                                            type: TapTouchType,
                                            function: TapTouchFunction,
                                            context: StateContext) : TapTouchItemPayload {
        val payload = TapTouchItemPayload(ByteArray(2))
        payload.side = side
        payload.type = type
        payload.context = context
        payload.function = function
        return payload
    }

    /**
     * Builds the same items as the per-context sender but returns them, so callers can join
     * several groups into one message.
     */
    private fun prepareTapTouchConfigurationPayloadsList(side: TapTouchSide,
                                           type: TapTouchType,
                                           function: TapTouchFunction,
                                           contexts : Array<StateContext>) : ArrayList<TapTouchItemPayload> {
        Timber.d("Preparing payloads for TapTouch at: $side, $type, $function, Contexts ${contexts.contentToString()}")
        val list = ArrayList<TapTouchItemPayload>()
        if (contexts.isEmpty()) {
            Timber.d("Couldn't prepare payloads for TapTouch at: $side, $type, $function, Contexts list is empty")
            return list
        }
        for (context in contexts) {
            list.add(prepareTapTouchConfigurationPayload(side, type, function, context))
        }
        return list
    }

    /**
     * Derives each key from the item's own side, type and context, then sends all items as one
     * message.
     */
    private fun sendTapTouchConfigurationPayloads(list: ArrayList<TapTouchItemPayload>) {
        if (list.isEmpty()) return

        Timber.d("Preparing to send commands for setting TapTouch with payloads count: ${list.size}")
        val keys = ArrayList<TapTouchKey>()
        for (payload in list) {
            keys.add(TapTouchKey(payload.side, payload.type, payload.context))
        }

        val payload = MultipleTapTouchItemsPayload(list)
        Timber.d("Preparing to send: $payload")
        sendMultipleTapTouchConfigurationPayload(payload, keys, list)
    }

    /**
     * Updates the local map and the tap touch settings before sending, so the settings change
     * without waiting for any reply. Keys and items must have the same length, or nothing is
     * changed or sent.
     */
    private fun sendMultipleTapTouchConfigurationPayload(payload: MultipleTapTouchItemsPayload,
                                                         keys: ArrayList<TapTouchKey>,
                                                         list: ArrayList<TapTouchItemPayload>) {
        Timber.d("Preparing to send: $payload")
        if (list.size != keys.size) return
        val tapTouchItemPayloadHashMap = configuration.tapTouchItemPayloadHashMap
        for ((index, key) in keys.withIndex()) {
            // An existing entry keeps its object and only its function changes; a new key stores
            // the prepared item itself.
            if (tapTouchItemPayloadHashMap.containsKey(key)) {
                tapTouchItemPayloadHashMap[key]?.function = list[index].function
            } else {
                tapTouchItemPayloadHashMap[key] = list[index]
            }
        }
        updateTapTouch()
        commandHandler.sendCommand(BudsCommand.SET_TAP_TOUCH_CONFIGURATION_ITEMS, payload)
    }
}
