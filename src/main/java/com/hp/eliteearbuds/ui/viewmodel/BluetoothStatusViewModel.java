/*
 * Gives the UI Bluetooth and location availability, queried from the status monitor on each call,
 * and the earbuds' connection state. The connection state is offered both as a one-off read and as
 * observable data that mirrors the shared state's stream.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.device.BudsConnectionState;

public final class BluetoothStatusViewModel extends ViewModel {
    private final BudsConnectionState budsSettings;
    private final BluetoothStatusMonitor bluetoothStatusManager;
    private final MediatorLiveData<Boolean> connectedStatus;

    public BluetoothStatusViewModel(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager) {
        super();
        this.budsSettings = budsSettings;
        this.bluetoothStatusManager = bluetoothStatusManager;
        this.connectedStatus = new MediatorLiveData<>();
        // A MediatorLiveData only observes its source while it has active observers, so
        // getConnectedStatus holds no value until something observes it.
        this.connectedStatus.addSource(this.budsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                BluetoothStatusViewModel.this.getConnectedStatus().setValue(it);
            }
        });
    }

    public final boolean isBluetoothEnabled() {
        return this.bluetoothStatusManager.isBluetoothEnabled();
    }

    public final boolean isConnected() {
        // Reads the source rather than the mediator, so the answer is current even without
        // observers; a missing value counts as not connected.
        Boolean v = this.budsSettings.isConnected().getValue();
        return v != null ? v.booleanValue() : false;
    }

    public final MediatorLiveData<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }

    public final boolean isLocationEnabled() {
        return this.bluetoothStatusManager.isLocationEnabled();
    }
}
