/*
 * Builds TapTouchActionsViewModel instances from three injected providers. get asks each provider
 * for a value on every call and passes the values to newInstance, so each call returns a new view
 * model. create and newInstance are static shortcuts for the two constructors.
 */
package com.hp.eliteearbuds.taptouch;

import android.content.Context;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class TapTouchActionsViewModelFactory implements Provider {

    private final Provider<Context> contextProvider;
    private final Provider<DeviceController> iqBudsManagerProvider;
    private final Provider<BudsConnectionState> iqBudsSettingsProvider;

    public TapTouchActionsViewModelFactory(Provider<Context> contextProvider, Provider<DeviceController> iqBudsManagerProvider, Provider<BudsConnectionState> iqBudsSettingsProvider) {
        super();
        this.contextProvider = contextProvider;
        this.iqBudsManagerProvider = iqBudsManagerProvider;
        this.iqBudsSettingsProvider = iqBudsSettingsProvider;
    }

    public static TapTouchActionsViewModelFactory create(Provider<Context> contextProvider, Provider<DeviceController> iqBudsManagerProvider, Provider<BudsConnectionState> iqBudsSettingsProvider) {
        return new TapTouchActionsViewModelFactory(contextProvider, iqBudsManagerProvider, iqBudsSettingsProvider);
    }

    public static TapTouchActionsViewModel newInstance(Context context, DeviceController iqBudsManager, BudsConnectionState iqBudsSettings) {
        return new TapTouchActionsViewModel(context, iqBudsManager, iqBudsSettings);
    }

    @Override
    public TapTouchActionsViewModel get() {
        // Providers are read in constructor order: context, device controller, connection state.
        return newInstance(this.contextProvider.get(), this.iqBudsManagerProvider.get(), this.iqBudsSettingsProvider.get());
    }
}
