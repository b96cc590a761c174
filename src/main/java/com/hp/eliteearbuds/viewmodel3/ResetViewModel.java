/*
 * Exposes the earbuds' connection state as LiveData and clears four saved flags: home overview,
 * world volume help, world SINC help and live EQ overview.
 */
package com.hp.eliteearbuds.viewmodel3;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

public final class ResetViewModel extends ViewModel {
    private final AppPreferenceStore preferencesManager;
    private final MediatorLiveData<Boolean> connectedState;

    public ResetViewModel(AppPreferenceStore preferencesManager, BudsConnectionState iqBudsSettings) {
        super();
        this.preferencesManager = preferencesManager;
        this.connectedState = new MediatorLiveData<>();
        // Every connection update is copied through, including repeats and null; no filtering is
        // done here.
        this.connectedState.addSource(iqBudsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                ResetViewModel.this.getConnectedState().setValue(connected);
            }
        });
    }

    public final MediatorLiveData<Boolean> getConnectedState() {
        return this.connectedState;
    }

    /**
     * Only these four preference flags are written, each set to false.
     */
    public final void resetAll() {
        this.preferencesManager.setShowHomeOverview(false);
        this.preferencesManager.setShowWorldVolumeHelp(false);
        this.preferencesManager.setShowWorldSincHelp(false);
        this.preferencesManager.setShowLiveEqOverview(false);
    }
}
