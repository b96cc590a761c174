/*
 * Keeps the latest state reported by a connected pair of earbuds: versions, serials, battery
 * levels, locations, live and profile payloads, tap-touch settings and status flags. Each value is
 * stored by a setter and read back by a getter. Most setters only store their value. The battery,
 * current-location, live-basic, live-EQ and local STM version setters also call the registered
 * NuhearaConfigurationListener at once, on the caller's thread. NFMI status has its own path:
 * initNfmiStatus derives it from the remote STM version, and setNfmiStatus notifies both listeners
 * only when the value changes.
 */
package com.hp.eliteearbuds.nuhear;

import com.hp.eliteearbuds.payload.AudiogramPayload;
import com.hp.eliteearbuds.payload.BatteryPayload;
import com.hp.eliteearbuds.payload.FavouritesPayload;
import com.hp.eliteearbuds.payload.LiveBasicPayload;
import com.hp.eliteearbuds.payload.LiveEQPayload;
import com.hp.eliteearbuds.payload.LocationPayload;
import com.hp.eliteearbuds.payload.ProfilePayload;
import com.hp.eliteearbuds.payload.TapTouchItemPayload;
import com.hp.eliteearbuds.payload.TapTouchKey;

import com.hp.eliteearbuds.device.BudsType;

import hearing.fitting.FittingSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import timber.log.Timber;

public class NuhearaConfiguration {

    /**
     * Null until determineIQBudsDeviceType has run; no other setter assigns it.
     */
    private BudsType deviceType;
    private int protocolVersion;
    private int budsMasterSide;
    /**
     * Also read by initNfmiStatus, where a non-empty value other than "unknown" yields status 1.
     */
    private String remoteSTMversion; // "right"
    private String localSTMversion;  // "left"
    private String localNHXversion;
    private String remoteNHXversion;
    private String localSerial;
    private String remoteSerial;
    private String csrVersion;
    /**
     * Combined level taken from BatteryPayload; setBatteryLevel stores the per-side values below
     * from the same payload.
     */
    private int batteryLevel;
    private int batteryLevelLeft;
    private int batteryLevelRight;
    private int locationCount;
    private LocationPayload currentLocation;
    private ArrayList<String> locationNames;
    private LiveBasicPayload liveBasicPayload;
    private LiveEQPayload liveEQPayload;
    private ProfilePayload leftProfilePayload;
    private ProfilePayload rightProfilePayload;
    private FavouritesPayload favouritePayload;
    private int selfFitProfileMode;
    private AudiogramPayload audiogramDataPayload;
    /**
     * Printed through Arrays.toString in toString, so a null array prints as null instead of
     * throwing.
     */
    private int[] statisticsArray;
    private HashMap<TapTouchKey, TapTouchItemPayload> tapTouchItemPayloadHashMap;
    /**
     * Boxed, so it reads as null until setTapTouchGlobalEnabled is called, unlike the primitive
     * fields, which start at 0 or false.
     */
    private Boolean tapTouchGlobalEnabled;
    private boolean budsInCase;
    private int toneMode;
    /**
     * Single listener slot; every setter that fires an event skips the call while this is null.
     */
    private NuhearaConfigurationListener listener;
    /**
     * Starts at 0, so a first setNfmiStatus(0) produces no notification.
     */
    private int nfmiStatus;
    private NfmiStatusListener nfmiStatuslistener;

    /**
     * Maps the Bluetooth name to a BudsType, then turns on FittingSession alternate timing
     * whichever type was found, and logs the result at error level.
     */
    public void determineIQBudsDeviceType(String bluetoothDeviceName) {
        this.deviceType = BudsType.getBudsTypeFromName(bluetoothDeviceName);
        FittingSession.getInstance().setAlternateTiming(true);
        Timber.e("#1071 On connected with device name: %s determined device type %s", bluetoothDeviceName, deviceType.getValue());
    }

    public AudiogramPayload getAudiogramDataPayload() {
        return audiogramDataPayload;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryLevelLeft() {
        return batteryLevelLeft;
    }

    public int getBatteryLevelRight() {
        return batteryLevelRight;
    }

    public int getBudsMasterSide() {
        return budsMasterSide;
    }

    public String getCsrVersion() {
        return csrVersion;
    }

    public LocationPayload getCurrentLocation() {
        return currentLocation;
    }

    public BudsType getDeviceType() {
        return deviceType;
    }

    public FavouritesPayload getFavouritePayload() {
        return favouritePayload;
    }

    public ProfilePayload getLeftProfilePayload() {
        return leftProfilePayload;
    }

    public LiveBasicPayload getLiveBasicPayload() {
        return liveBasicPayload;
    }

    public LiveEQPayload getLiveEQPayload() {
        return liveEQPayload;
    }

    public String getLocalNHXversion() {
        return localNHXversion;
    }

    public String getLocalSTMversion() {
        return localSTMversion;
    }

    public String getLocalSerial() {
        return localSerial;
    }

    public int getLocationCount() {
        return locationCount;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<String> getLocationNames() {
        return locationNames;
    }

    public int getNfmiStatus() {
        return nfmiStatus;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getRemoteNHXversion() {
        return remoteNHXversion;
    }

    public String getRemoteSTMversion() {
        return remoteSTMversion;
    }

    public String getRemoteSerial() {
        return remoteSerial;
    }

    public ProfilePayload getRightProfilePayload() {
        return rightProfilePayload;
    }

    public int getSelfFitProfileMode() {
        return selfFitProfileMode;
    }

    /**
     * Returns the array held here rather than a copy.
     */
    public int[] getStatisticsArray() {
        return statisticsArray;
    }

    /**
     * Returns null when no value has been set yet.
     */
    public Boolean getTapTouchGlobalEnabled() {
        return tapTouchGlobalEnabled;
    }

    public HashMap<TapTouchKey, TapTouchItemPayload> getTapTouchItemPayloadHashMap() {
        return tapTouchItemPayloadHashMap;
    }

    public int getToneMode() {
        return toneMode;
    }

    /**
     * Example: "1.2" gives 1; null, "", "unknown" or "UNKNOWN" give 0. Call it after
     * setRemoteSTMversion, since it only reads the stored field.
     */
    public void initNfmiStatus(){
        if (remoteSTMversion != null && !remoteSTMversion.isEmpty() && !remoteSTMversion.equalsIgnoreCase("unknown"))
            setNfmiStatus(1);
        else
            setNfmiStatus(0);
    }

    public boolean isBudsInCase() {
        return budsInCase;
    }

    public void setAudiogramDataPayload(AudiogramPayload audiogramDataPayload) {
        this.audiogramDataPayload = audiogramDataPayload;
    }

    /**
     * Stores all three levels before notifying, so a listener that reads the getters sees the new
     * values; the merged level is passed straight from the payload.
     */
    public void setBatteryLevel(BatteryPayload batteryPayload) {
        batteryLevel = batteryPayload.getBatteryLevel();
        batteryLevelLeft = batteryPayload.getLeftBatteryLevel();
        batteryLevelRight = batteryPayload.getRightBatteryLevel();
        if (listener != null) {
            listener.onBatteryLevelChanged(batteryPayload.getBatteryLevel(), batteryLevelLeft, batteryLevelRight);
        }
    }

    public void setBudsInCase(boolean budsInCase) {
        this.budsInCase = budsInCase;
    }

    public void setBudsMasterSide(int budsMasterSide) {
        this.budsMasterSide = budsMasterSide;
    }

    public void setCsrVersion(String csrVersion) {
        this.csrVersion = csrVersion;

    }

    /**
     * The value must be non-null whenever a listener is set, because getIntValue is called on it
     * to pass the location as an int.
     */
    public void setCurrentLocation(LocationPayload currentLocation) {
        this.currentLocation = currentLocation;
        if (listener != null)
            listener.onCurrentLocationChanged(currentLocation.getIntValue());
    }

    public void setFavouritePayload(FavouritesPayload favouritePayload) {
        this.favouritePayload = favouritePayload;
    }

    public void setLeftProfilePayload(ProfilePayload leftProfilePayload) {
        this.leftProfilePayload = leftProfilePayload;
    }

    public void setLiveBasicPayload(LiveBasicPayload liveBasicPayload) {
        this.liveBasicPayload = liveBasicPayload;
        if (listener != null)
            listener.onLiveBasicChanged(liveBasicPayload);
    }

    public void setLiveEQPayload(LiveEQPayload liveEQPayload) {
        this.liveEQPayload = liveEQPayload;
        if (listener != null)
            listener.onLiveEQChanged(liveEQPayload);
    }

    public void setLocalNHXversion(String localNHXversion) {
        this.localNHXversion = localNHXversion;
    }

    /**
     * Only the local version fires onFirmwareVersionChanged; setRemoteSTMversion stores its value
     * without notifying.
     */
    public void setLocalSTMversion(String localSTMversion) {
        this.localSTMversion = localSTMversion;
        if (listener != null)
            listener.onFirmwareVersionChanged(localSTMversion);
    }

    public void setLocalSerial(String localSerial) {
        this.localSerial = localSerial;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    public void setLocationNames(ArrayList<String> locationNames) {
        this.locationNames = locationNames;
    }

    /**
     * Compares with the stored value first, so repeated reports of the same status are dropped.
     * Example: 0 then 1 notifies once, and 1 again notifies nothing. The NFMI listener gets the
     * raw int; the configuration listener gets true for any non-zero value.
     */
    public void setNfmiStatus(int status) {
        if (nfmiStatus != status) {
            nfmiStatus = status;
            Timber.d("NFMI Status changed: %d", status);
            if (nfmiStatuslistener != null)
                nfmiStatuslistener.onStatusChanged(status);
            if (listener != null)
                listener.onNFMIChanged(nfmiStatus != 0);
        }
    }

    public void setNfmiStatusListener(NfmiStatusListener listener) {
        this.nfmiStatuslistener = listener;
    }

    /**
     * Replaces any earlier listener; passing null stops all event callbacks from the setters.
     */
    public void setNuhearaConfigurationListener(NuhearaConfigurationListener listener) {
        this.listener = listener;
    }

    public NuhearaConfigurationListener getNuhearaConfigurationListener() {
        return listener;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setRemoteNHXversion(String remoteNHXversion) {
        this.remoteNHXversion = remoteNHXversion;
    }

    public void setRemoteSTMversion(String remoteSTMversion) {
        this.remoteSTMversion = remoteSTMversion;
    }

    public void setRemoteSerial(String remoteSerial) {
        this.remoteSerial = remoteSerial;
    }

    public void setRightProfilePayload(ProfilePayload rightProfilePayload) {
        this.rightProfilePayload = rightProfilePayload;
    }

    public void setSelfFitProfileMode(int selfFitProfileMode) {
        this.selfFitProfileMode = selfFitProfileMode;
    }

    public void setStatistics(int[] statisticsArray) {
        this.statisticsArray = statisticsArray;
    }

    public void setTapTouchGlobalEnabled(Boolean tapTouchGlobalEnabled) {
        this.tapTouchGlobalEnabled = tapTouchGlobalEnabled;
    }

    public void setTapTouchItemPayloadHashMap(HashMap<TapTouchKey, TapTouchItemPayload> tapTouchItemPayloadHashMap) {
        this.tapTouchItemPayloadHashMap = tapTouchItemPayloadHashMap;
    }

    public void setToneMode(int toneMode) {
        this.toneMode = toneMode;
    }

    /**
     * Labels local fields as left and remote fields as right. Device type, master side, per-side
     * battery, the in-case flag, the tap-touch enabled flag and NFMI status are not included.
     */
    @Override
    public String toString() {
        return "NuhearaConfiguration{" +
                "protocolVersion=" + protocolVersion +
                ", leftSTMversion='" + localSTMversion + '\'' +
                ", rightSTMversion='" + remoteSTMversion + '\'' +
                ", leftNHXversion='" + localNHXversion + '\'' +
                ", rightNHXversion='" + remoteNHXversion + '\'' +
                ", leftSerial='" + localSerial + '\'' +
                ", rightSerial='" + remoteSerial + '\'' +
                ", csrVersion='" + csrVersion + '\'' +
                ", batteryLevel=" + batteryLevel +
                ", locationCount=" + locationCount +
                ", currentLocation=" + currentLocation +
                ", locationNames=" + locationNames +
                ", liveBasicPayload=" + liveBasicPayload +
                ", liveEQPayload=" + liveEQPayload +
                ", leftProfilePayload=" + leftProfilePayload +
                ", rightProfilePayload=" + rightProfilePayload +
                ", favouritePayload=" + favouritePayload +
                ", selfFitProfileMode=" + selfFitProfileMode +
                ", audiogramDataPayload=" + audiogramDataPayload +
                ", statisticsArray=" + Arrays.toString(statisticsArray) +
                ", tapTouchItemPayloadHashMap=" + tapTouchItemPayloadHashMap +
                ", toneMode=" + toneMode +
                '}';
    }

    /**
     * Callbacks run synchronously inside the setters, on whatever thread called them, so a slow
     * handler delays the setter's return.
     */
    public interface NuhearaConfigurationListener {
        void onTapTouchUpdated();

        void onBatteryLevelChanged(int merged, int left, int right);

        void onLiveBasicChanged(final LiveBasicPayload payload);

        void onLiveEQChanged(final LiveEQPayload payload);

        void onCurrentLocationChanged(int currentLocation);

        void onFirmwareVersionChanged(String currentVersion);

        void onNFMIChanged(boolean status);
    }

    /**
     * Receives the raw NFMI status int from setNfmiStatus, alongside the boolean sent to
     * NuhearaConfigurationListener.
     */
    public interface NfmiStatusListener {
        void onStatusChanged(int status);
    }
}
