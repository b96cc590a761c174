package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.device.BudsConnectionState;

public final class BluetoothStatusViewModel extends x {
    private final BudsConnectionState budsSettings;
    private final BluetoothStatusMonitor bluetoothStatusManager;
    private final p<Boolean> connectedStatus;

    public BluetoothStatusViewModel(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager) {
        super();
        this.budsSettings = budsSettings;
        this.bluetoothStatusManager = bluetoothStatusManager;
        this.connectedStatus = new p<>();
        // connectedStatus follows budsSettings.isConnected(): each value the callback receives is
        // passed on unchanged.
        this.connectedStatus.o(this.budsSettings.isConnected(), new s<Boolean>() {
            @Override
            public final void a(Boolean it) {
                BluetoothStatusViewModel.this.getConnectedStatus().n(it);
            }
        });
    }

    public final boolean isBluetoothEnabled() {
        return this.bluetoothStatusManager.isBluetoothEnabled();
    }

    public final boolean isConnected() {
        // This reads the source value directly rather than connectedStatus, so it does not depend
        // on connectedStatus having received anything yet.
        Boolean v = this.budsSettings.isConnected().d();
        // A null value is reported as not connected.
        return v != null ? v.booleanValue() : false;
    }

    public final p<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }

    public final boolean isLocationEnabled() {
        return this.bluetoothStatusManager.isLocationEnabled();
    }
}
