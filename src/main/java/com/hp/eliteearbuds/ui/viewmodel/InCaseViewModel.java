package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.device.BudsConnectionState;

public final class InCaseViewModel extends x {
    private final BudsConnectionState budsSettings;
    private final p<Boolean> connectedStatus;
    private final p<Boolean> inCaseStatus;

    public InCaseViewModel(BudsConnectionState budsSettings) {
        super();
        this.budsSettings = budsSettings;
        this.connectedStatus = new p<>();
        this.inCaseStatus = new p<>();
        // Both inCaseStatus and connectedStatus pass their source values on unchanged.
        this.inCaseStatus.o(this.budsSettings.getInCase(), new s<Boolean>() {
            @Override
            public final void a(Boolean it) {
                InCaseViewModel.this.getInCaseStatus().n(it);
            }
        });
        this.connectedStatus.o(this.budsSettings.isConnected(), new s<Boolean>() {
            @Override
            public final void a(Boolean it) {
                InCaseViewModel.this.getConnectedStatus().n(it);
            }
        });
    }

    public final p<Boolean> getInCaseStatus() {
        return this.inCaseStatus;
    }

    public final boolean isConnected() {
        Boolean v = this.budsSettings.isConnected().d();
        // A null connected value is reported as not connected.
        return v != null ? v.booleanValue() : false;
    }

    public final boolean isInCase() {
        Boolean v = this.budsSettings.getInCase().d();
        // Unlike isConnected, a null value defaults to true, so an unknown state is treated as
        // being in the case.
        return v != null ? v.booleanValue() : true;
    }

    public final p<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }
}
