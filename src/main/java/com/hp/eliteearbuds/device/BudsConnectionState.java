/*
 * Holds the observable state of one earbud connection: its name, three connection flags, model
 * type, protocol version, case status, per-side firmware and serial strings, battery levels, and
 * nested equalizer, tap-touch and ear-id reminder holders. Producers write through the returned
 * holders or the two update methods, and UI code observes the same holders through the getters.
 * updateConnectionState turns an integer state code into the flags. It then resets firmware and
 * case status whenever the buds are not connected, and finally passes the change to the optional
 * OTA listener.
 */
package com.hp.eliteearbuds.device;

import androidx.lifecycle.MutableLiveData;

import com.hp.eliteearbuds.base.DistinctLiveData;
import com.hp.eliteearbuds.payload.ReminderPayload;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class BudsConnectionState {

    private final MutableLiveData<String> name;

    /**
     * After updateConnectionState, at most one of these three flags is true; a code outside 0 to 3
     * leaves all three false.
     */
    private final DistinctLiveData<Boolean> isConnected;
    private final DistinctLiveData<Boolean> isDisconnected;
    private final DistinctLiveData<Boolean> isConnecting;
    private final MutableLiveData<BudsType> type;
    private final MutableLiveData<Integer> protocolVersion;
    private final MutableLiveData<Boolean> inCase;

    private final DistinctLiveData<String> leftFirmwareVersion;
    private final DistinctLiveData<String> leftSerialNumber;
    private final DistinctLiveData<String> rightFirmwareVersion;
    private final DistinctLiveData<String> rightSerialNumber;
    private final DistinctLiveData<Integer> batteryLevel;
    private final DistinctLiveData<Integer> batteryLevelLeft;
    private final DistinctLiveData<Integer> batteryLevelRight;



    /**
     * This holder and tapTouchSettings are built once in the constructor and never replaced, so
     * any caller holding a reference keeps the live instance.
     */
    private final EqualizerViewModel locationSettings;
    private final TapTouchSettings tapTouchSettings;
    private final DistinctLiveData<ReminderPayload> earIdReminderData;
    private final DistinctLiveData<Date> lastEarIdCompletedDate;

    /**
     * Optional; while it is null, updateConnectionState still updates the flags but notifies no
     * one.
     */
    private ConnectionListener otaConnectionListener;

    public BudsConnectionState() {
        name = new MutableLiveData<>();

        isConnected = new DistinctLiveData<>();
        isDisconnected = new DistinctLiveData<>();
        isConnecting = new DistinctLiveData<>();
        type = new MutableLiveData<>();
        protocolVersion = new MutableLiveData<>();
        inCase = new MutableLiveData<>();

        leftFirmwareVersion = new DistinctLiveData<>();
        leftSerialNumber = new DistinctLiveData<>();
        rightFirmwareVersion = new DistinctLiveData<>();
        rightSerialNumber = new DistinctLiveData<>();
        batteryLevel = new DistinctLiveData<>();
        batteryLevelLeft = new DistinctLiveData<>();
        batteryLevelRight = new DistinctLiveData<>();

        locationSettings = new EqualizerViewModel();
        tapTouchSettings = new TapTouchSettings();
        earIdReminderData = new DistinctLiveData<>();
        lastEarIdCompletedDate = new DistinctLiveData<>();
    }

    public final DistinctLiveData<Integer> getBatteryLevel() {
        return batteryLevel;
    }

    public final DistinctLiveData<Integer> getBatteryLevelLeft() {
        return batteryLevelLeft;
    }

    public final DistinctLiveData<Integer> getBatteryLevelRight() {
        return batteryLevelRight;
    }

    public final DistinctLiveData<ReminderPayload> getEarIdReminderData() {
        return earIdReminderData;
    }

    public final MutableLiveData<Boolean> getInCase() {
        return inCase;
    }

    public final DistinctLiveData<Date> getLastEarIdCompletedDate() {
        return lastEarIdCompletedDate;
    }

    public final DistinctLiveData<String> getLeftFirmwareVersion() {
        return leftFirmwareVersion;
    }

    public final DistinctLiveData<String> getLeftSerialNumber() {
        return leftSerialNumber;
    }

    public final EqualizerViewModel getLocationSettings() {
        return locationSettings;
    }

    public final MutableLiveData<String> getName() {
        return name;
    }

    public final ConnectionListener getOtaConnectionListener() {
        return otaConnectionListener;
    }

    public final MutableLiveData<Integer> getProtocolVersion() {
        return protocolVersion;
    }

    public final DistinctLiveData<String> getRightFirmwareVersion() {
        return rightFirmwareVersion;
    }

    public final DistinctLiveData<String> getRightSerialNumber() {
        return rightSerialNumber;
    }

    public final TapTouchSettings getTapTouchSettings() {
        return tapTouchSettings;
    }

    public final MutableLiveData<BudsType> getType() {
        return type;
    }

    public final DistinctLiveData<Boolean> isConnected() {
        return isConnected;
    }

    public final DistinctLiveData<Boolean> isConnecting() {
        return isConnecting;
    }

    public final DistinctLiveData<Boolean> isDisconnected() {
        return isDisconnected;
    }

    public final void setOtaConnectionListener(ConnectionListener connectionListener) {
        this.otaConnectionListener = connectionListener;
    }

    public final void updateBudsName(String name) {
        // Throws on a null name before touching the holder, so this path never writes null into
        // it.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name.setValue(name);
    }

    /**
     * Maps the code as follows: 0 is connected, 2 is disconnected, and 1 and 3 are both
     * connecting. For example, 3 sets connected false, disconnected false and connecting true,
     * then clears both firmware versions, sets inCase true and calls onConnecting.
     */
    public final void updateConnectionState(int state) {
        isConnected.setValue(state == 0);
        isDisconnected.setValue(state == 2);
        isConnecting.setValue(state == 1 || state == 3);

        // Runs for every code except 0, including the connecting codes, so a reconnect starts with
        // no firmware versions and the buds marked as in the case until new values arrive.
        if (Intrinsics.areEqual(isConnected.getValue(), Boolean.FALSE)) {
            leftFirmwareVersion.setValue(null);
            rightFirmwareVersion.setValue(null);
            inCase.setValue(true);
        }
        if (Intrinsics.areEqual(isConnecting.getValue(), Boolean.TRUE)) {
            // The field is read once into a local so the null check and the call use the same
            // reference. Because the flags are exclusive, at most one of the three callbacks fires
            // per call.
            ConnectionListener otaConnectionListener = this.otaConnectionListener;
            if (otaConnectionListener != null) {
                otaConnectionListener.onConnecting();
            }
        }
        if (Intrinsics.areEqual(isConnected.getValue(), Boolean.TRUE)) {
            ConnectionListener otaConnectionListener = this.otaConnectionListener;
            if (otaConnectionListener != null) {
                otaConnectionListener.onConnect();
            }
        }
        if (Intrinsics.areEqual(isDisconnected.getValue(), Boolean.TRUE)) {
            ConnectionListener otaConnectionListener = this.otaConnectionListener;
            if (otaConnectionListener != null) {
                otaConnectionListener.onDisconnect();
            }
        }
    }

    /**
     * Called synchronously from updateConnectionState, only after all three flags and the reset
     * values have been written.
     */
    public interface ConnectionListener {
        void onConnect();

        void onConnecting();

        void onDisconnect();
    }
}
