package com.hp.eliteearbuds.bluetoothstatus;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * Builds a BluetoothStatusViewModel from a DeviceController and a BluetoothStatusMonitor.
 */
public final class BluetoothStatusViewModelFactory implements f.a.a {
    private final f.a.a<DeviceController> budsManagerProvider;
    private final f.a.a<BluetoothStatusMonitor> bluetoothStatusManagerProvider;

    public BluetoothStatusViewModelFactory(f.a.a<DeviceController> budsManagerProvider1,
            f.a.a<BluetoothStatusMonitor> bluetoothStatusManagerProvider1) {
        budsManagerProvider = budsManagerProvider1;
        bluetoothStatusManagerProvider = bluetoothStatusManagerProvider1;
    }

    public static BluetoothStatusViewModelFactory create(f.a.a<DeviceController> budsManagerProvider,
            f.a.a<BluetoothStatusMonitor> bluetoothStatusManagerProvider) {
        return new BluetoothStatusViewModelFactory(budsManagerProvider, bluetoothStatusManagerProvider);
    }

    public static BluetoothStatusViewModel newInstance(DeviceController budsManager,
            BluetoothStatusMonitor bluetoothStatusManager) {
        // Argument order matters: the controller comes first, then the status monitor.
        return new BluetoothStatusViewModel(budsManager, bluetoothStatusManager);
    }

    @Override
    public BluetoothStatusViewModel get() {
        // Both providers are read on each call, and each call builds a new view model.
        return newInstance(budsManagerProvider.get(), bluetoothStatusManagerProvider.get());
    }
}
