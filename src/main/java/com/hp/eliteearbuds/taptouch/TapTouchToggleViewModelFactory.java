/*
 * Builds TapTouchToggleViewModel from injected providers of the connection state and the device
 * controller. get reads both providers on every call and returns a new view model. create and
 * newInstance are static shortcuts, and the providers are read in constructor order, settings
 * first.
 */
package com.hp.eliteearbuds.taptouch;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class TapTouchToggleViewModelFactory implements Provider {

    private final Provider<BudsConnectionState> iqBudsSettingsProvider;
    private final Provider<DeviceController> iqBudsManagerProvider;

    public TapTouchToggleViewModelFactory(Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<DeviceController> iqBudsManagerProvider) {
        super();
        this.iqBudsSettingsProvider = iqBudsSettingsProvider;
        this.iqBudsManagerProvider = iqBudsManagerProvider;
    }

    public static TapTouchToggleViewModelFactory create(Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<DeviceController> iqBudsManagerProvider) {
        return new TapTouchToggleViewModelFactory(iqBudsSettingsProvider, iqBudsManagerProvider);
    }

    public static TapTouchToggleViewModel newInstance(BudsConnectionState iqBudsSettings, DeviceController iqBudsManager) {
        return new TapTouchToggleViewModel(iqBudsSettings, iqBudsManager);
    }

    @Override
    public TapTouchToggleViewModel get() {
        return newInstance(this.iqBudsSettingsProvider.get(), this.iqBudsManagerProvider.get());
    }
}
