/*
 * Builds BluetoothStatusViewModel instances from two injected providers. Each get call asks both
 * providers for their current objects and passes them to newInstance, so every call yields a
 * separate view model.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class BluetoothStatusViewModelFactory implements Provider {
    private final Provider<BluetoothStatusMonitor> bluetoothStatusManagerProvider;
    private final Provider<BudsConnectionState> budsSettingsProvider;

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public BluetoothStatusViewModelFactory(Provider<BudsConnectionState> provider, Provider<BluetoothStatusMonitor> provider2) {
        budsSettingsProvider = provider;
        bluetoothStatusManagerProvider = provider2;
    }

    public static BluetoothStatusViewModelFactory create(Provider<BudsConnectionState> provider, Provider<BluetoothStatusMonitor> provider2) {
        return new BluetoothStatusViewModelFactory(provider, provider2);
    }

    /**
     * Builds the view model directly from objects the caller already holds, without consulting the
     * providers.
     */
    public static BluetoothStatusViewModel newInstance(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager) {
        return new BluetoothStatusViewModel(budsSettings, bluetoothStatusManager);
    }

    @Override
    public BluetoothStatusViewModel get() {
        return newInstance(budsSettingsProvider.get(), bluetoothStatusManagerProvider.get());
    }
}
