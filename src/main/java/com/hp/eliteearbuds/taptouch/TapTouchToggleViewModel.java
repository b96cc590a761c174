/*
 * Backs the tap-touch on/off screen. It decides once whether the device supports the feature,
 * mirrors the connection state into its own live data, and forwards enable and reset requests to
 * the device controller. resetting is true from a reset request until the controller's callback
 * runs, so the UI can show progress.
 */
package com.hp.eliteearbuds.taptouch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.device.BudsConnectionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TapTouchToggleViewModel extends ViewModel {

    private final MutableLiveData<Boolean> resetting;
    private final DeviceController manager;
    /**
     * Read from the protocol version at construction; a null version counts as 0. Support needs
     * version 8 or more, and later version changes are not picked up.
     */
    private final boolean tapTouchEnabled;
    private final DistinctMutableLiveData<Boolean> connected;

    public TapTouchToggleViewModel(BudsConnectionState iqBudsSettings, DeviceController iqBudsManager) {
        super();
        Intrinsics.checkNotNullParameter(iqBudsSettings, "iqBudsSettings");
        Intrinsics.checkNotNullParameter(iqBudsManager, "iqBudsManager");
        this.manager = iqBudsManager;
        this.connected = new DistinctMutableLiveData<>();
        Integer version = (Integer) iqBudsSettings.getProtocolVersion().getValue();
        this.tapTouchEnabled = (version == null ? 0 : version) >= 8;
        MutableLiveData<Boolean> resettingData = new MutableLiveData<>();
        resettingData.setValue(false);
        Unit unit = Unit.INSTANCE;
        this.resetting = resettingData;
        // Each later change of the settings' connection value is copied into connected; the check
        // throws if a null value arrives.
        this.connected.addSource(iqBudsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                DistinctMutableLiveData<Boolean> connectedData = TapTouchToggleViewModel.this.getConnected();
                Intrinsics.checkNotNullExpressionValue(connected, "connected");
                connectedData.setValue(connected);
            }
        });
        // The current value is also set directly, so connected has a value from the start; null
        // becomes false.
        Boolean isConnected = (Boolean) iqBudsSettings.isConnected().getValue();
        if (isConnected == null) {
            isConnected = false;
        }

        Intrinsics.checkNotNullExpressionValue(isConnected, "iqBudsSettings.isConnected.value ?: false");
        this.connected.setValue(isConnected);
    }

    public final boolean isTapTouchEnabledValue() {
        return this.manager.getTapTouchEnabled();
    }

    public final boolean isSupported() {
        return this.tapTouchEnabled;
    }

    public final DistinctMutableLiveData<Boolean> getConnected() {
        return this.connected;
    }

    public final MutableLiveData<Boolean> getResetting() {
        return this.resetting;
    }

    /**
     * resetting turns true before the request and returns to false in the callback, whatever
     * result the callback receives.
     */
    public final void resetTapTouchConfiguration() {
        this.resetting.setValue(true);
        this.manager.resetTapTouchConfigurationItems(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean result) {
                TapTouchToggleViewModel.this.getResetting().setValue(false);
                return Unit.INSTANCE;
            }
        });
    }

    public final void setTapTouchEnabled(boolean isEnabled) {
        this.manager.setTapTouchEnabled(isEnabled);
    }
}
