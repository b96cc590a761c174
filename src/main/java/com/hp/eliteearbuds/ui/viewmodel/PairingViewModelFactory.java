/*
 * Builds PairingViewModel instances from three injected providers: connection state, status
 * monitor and scanner. Each get call resolves all three anew and passes them, in that order, to
 * newInstance. As a result, every call yields a separate view model with its own handler and
 * flags.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.bluetooth.BudsScanner;
import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class PairingViewModelFactory implements Provider {
    private final Provider<BluetoothStatusMonitor> bluetoothStatusManagerProvider;
    private final Provider<BudsConnectionState> budsSettingsProvider;
    private final Provider<BudsScanner> budsScannerProvider;

    /**
     * The argument order is connection state, status monitor, scanner, which differs from the
     * order the fields are declared in.
     */
    public PairingViewModelFactory(Provider<BudsConnectionState> provider, Provider<BluetoothStatusMonitor> provider2, Provider<BudsScanner> provider3) {
        budsSettingsProvider = provider;
        bluetoothStatusManagerProvider = provider2;
        budsScannerProvider = provider3;
    }

    public static PairingViewModelFactory create(Provider<BudsConnectionState> provider, Provider<BluetoothStatusMonitor> provider2, Provider<BudsScanner> provider3) {
        return new PairingViewModelFactory(provider, provider2, provider3);
    }

    /**
     * Builds directly from ready objects without touching the providers.
     */
    public static PairingViewModel newInstance(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager, BudsScanner budsScanner) {
        return new PairingViewModel(budsSettings, bluetoothStatusManager, budsScanner);
    }

    @Override
    public PairingViewModel get() {
        return newInstance(budsSettingsProvider.get(), bluetoothStatusManagerProvider.get(), budsScannerProvider.get());
    }
}
