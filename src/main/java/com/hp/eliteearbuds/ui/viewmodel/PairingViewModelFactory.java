package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.bluetooth.BudsScanner;
import com.hp.eliteearbuds.device.BudsConnectionState;

public final class PairingViewModelFactory implements f.a.a {
    private final f.a.a<BluetoothStatusMonitor> bluetoothStatusManagerProvider;
    private final f.a.a<BudsConnectionState> budsSettingsProvider;
    private final f.a.a<BudsScanner> budsScannerProvider;

    /**
     * The constructor takes state, monitor and scanner in that order, while the fields are
     * declared monitor, state, scanner; match call sites to the parameters.
     */
    public PairingViewModelFactory(f.a.a<BudsConnectionState> provider, f.a.a<BluetoothStatusMonitor> provider2, f.a.a<BudsScanner> provider3) {
        budsSettingsProvider = provider;
        bluetoothStatusManagerProvider = provider2;
        budsScannerProvider = provider3;
    }

    public static PairingViewModelFactory create(f.a.a<BudsConnectionState> provider, f.a.a<BluetoothStatusMonitor> provider2, f.a.a<BudsScanner> provider3) {
        return new PairingViewModelFactory(provider, provider2, provider3);
    }

    public static PairingViewModel newInstance(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager, BudsScanner budsScanner) {
        return new PairingViewModel(budsSettings, bluetoothStatusManager, budsScanner);
    }

    @Override
    public PairingViewModel get() {
        // All three providers are asked on each get(), so every new view model receives whatever
        // instances they return at that moment.
        return newInstance(budsSettingsProvider.get(), bluetoothStatusManagerProvider.get(), budsScannerProvider.get());
    }
}
