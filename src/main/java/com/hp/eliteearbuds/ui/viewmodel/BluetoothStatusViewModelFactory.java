package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.device.BudsConnectionState;

public final class BluetoothStatusViewModelFactory implements f.a.a {
    private final f.a.a<BluetoothStatusMonitor> bluetoothStatusManagerProvider;
    private final f.a.a<BudsConnectionState> budsSettingsProvider;

    /**
     * The constructor takes the connection state first and the status monitor second, while the
     * fields are declared in the opposite order; match call sites to the parameters.
     */
    public BluetoothStatusViewModelFactory(f.a.a<BudsConnectionState> provider, f.a.a<BluetoothStatusMonitor> provider2) {
        budsSettingsProvider = provider;
        bluetoothStatusManagerProvider = provider2;
    }

    public static BluetoothStatusViewModelFactory create(f.a.a<BudsConnectionState> provider, f.a.a<BluetoothStatusMonitor> provider2) {
        return new BluetoothStatusViewModelFactory(provider, provider2);
    }

    public static BluetoothStatusViewModel newInstance(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager) {
        return new BluetoothStatusViewModel(budsSettings, bluetoothStatusManager);
    }

    @Override
    public BluetoothStatusViewModel get() {
        // Both providers are asked on each get(), so every new view model receives whatever
        // instances they return at that moment.
        return newInstance(budsSettingsProvider.get(), bluetoothStatusManagerProvider.get());
    }
}
