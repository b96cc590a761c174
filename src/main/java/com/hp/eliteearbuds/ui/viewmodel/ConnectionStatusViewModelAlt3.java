/*
 * Holds an observable connected flag that tracks the shared earbuds connection state, updated each
 * time the source emits a new value.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.device.BudsConnectionState;

public final class ConnectionStatusViewModelAlt3 extends ViewModel {
    private final MediatorLiveData<Boolean> connectedStatus;

    public final MediatorLiveData<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }

    public ConnectionStatusViewModelAlt3(BudsConnectionState budsSettings) {
        super();
        this.connectedStatus = new MediatorLiveData<>();
        // No value arrives until the mediator gains an active observer, so early reads return
        // null.
        this.connectedStatus.addSource(budsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                ConnectionStatusViewModelAlt3.this.getConnectedStatus().setValue(it);
            }
        });
    }
}
