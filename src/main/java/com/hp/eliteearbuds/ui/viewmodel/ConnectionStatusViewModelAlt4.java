package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.device.BudsConnectionState;

public final class ConnectionStatusViewModelAlt4 extends x {
    private final p<Boolean> connectedStatus;

    public final p<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }

    public ConnectionStatusViewModelAlt4(BudsConnectionState budsSettings) {
        super();
        this.connectedStatus = new p<>();
        // connectedStatus follows budsSettings.isConnected(): each value the callback receives is
        // passed on to connectedStatus unchanged.
        this.connectedStatus.o(budsSettings.isConnected(), new s<Boolean>() {
            @Override
            public final void a(Boolean it) {
                ConnectionStatusViewModelAlt4.this.getConnectedStatus().n(it);
            }
        });
    }
}
