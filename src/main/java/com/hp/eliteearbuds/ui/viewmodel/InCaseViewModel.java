/*
 * Gives the UI two pieces of earbud state from the shared connection state: whether the earbuds
 * sit in their case, and whether they are connected. Each is mirrored into an observable mediator,
 * and each can also be read once through isInCase or isConnected.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.device.BudsConnectionState;

public final class InCaseViewModel extends ViewModel {
    private final BudsConnectionState budsSettings;
    private final MediatorLiveData<Boolean> connectedStatus;
    private final MediatorLiveData<Boolean> inCaseStatus;

    public InCaseViewModel(BudsConnectionState budsSettings) {
        super();
        this.budsSettings = budsSettings;
        this.connectedStatus = new MediatorLiveData<>();
        this.inCaseStatus = new MediatorLiveData<>();
        // Both sources are observed only while their mediator has active observers.
        this.inCaseStatus.addSource(this.budsSettings.getInCase(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                InCaseViewModel.this.getInCaseStatus().setValue(it);
            }
        });
        this.connectedStatus.addSource(this.budsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                InCaseViewModel.this.getConnectedStatus().setValue(it);
            }
        });
    }

    public final MediatorLiveData<Boolean> getInCaseStatus() {
        return this.inCaseStatus;
    }

    public final boolean isConnected() {
        Boolean v = this.budsSettings.isConnected().getValue();
        // A missing connection value counts as not connected.
        return v != null ? v.booleanValue() : false;
    }

    public final boolean isInCase() {
        Boolean v = this.budsSettings.getInCase().getValue();
        // With no in-case value yet, the earbuds are treated as being in the case, unlike
        // isConnected, which defaults to false.
        return v != null ? v.booleanValue() : true;
    }

    public final MediatorLiveData<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }
}
