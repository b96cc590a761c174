/*
 * Builds BluetoothStatusViewModel instances from two injected providers. Each get call asks both
 * providers for their current instances and passes them to newInstance, which only calls the view
 * model constructor, while create is a static shorthand for this factory's constructor. Nothing is
 * cached here, so every get yields a new view model that registers its own listener with the
 * monitor it receives.
 */
package com.hp.eliteearbuds.bluetoothstatus;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class BluetoothStatusViewModelFactory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;
    private final Provider<BluetoothStatusMonitor> bluetoothStatusManagerProvider;

    public BluetoothStatusViewModelFactory(Provider<DeviceController> budsManagerProvider1,
            Provider<BluetoothStatusMonitor> bluetoothStatusManagerProvider1) {
        budsManagerProvider = budsManagerProvider1;
        bluetoothStatusManagerProvider = bluetoothStatusManagerProvider1;
    }

    public static BluetoothStatusViewModelFactory create(Provider<DeviceController> budsManagerProvider,
            Provider<BluetoothStatusMonitor> bluetoothStatusManagerProvider) {
        return new BluetoothStatusViewModelFactory(budsManagerProvider, bluetoothStatusManagerProvider);
    }

    public static BluetoothStatusViewModel newInstance(DeviceController budsManager,
            BluetoothStatusMonitor bluetoothStatusManager) {
        return new BluetoothStatusViewModel(budsManager, bluetoothStatusManager);
    }

    @Override
    public BluetoothStatusViewModel get() {
        // The controller provider is queried before the monitor provider, and both are queried
        // again on every call.
        return newInstance(budsManagerProvider.get(), bluetoothStatusManagerProvider.get());
    }
}
