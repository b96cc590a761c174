/*
 * Exposes the device controller's connection flag as a MediatorLiveData that does not start out
 * null: it is seeded with the current value, or with false when there is none, and then follows
 * each later change.
 */
package com.hp.eliteearbuds.viewmodel2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionViewModel extends ViewModel {
    private final MediatorLiveData<Boolean> connectionState;

    public ConnectionViewModel(DeviceController budsManager) {
        Intrinsics.checkNotNullParameter(budsManager, "budsManager");
        MediatorLiveData<Boolean> state = new MediatorLiveData<>();
        Boolean connected = (Boolean) budsManager.isConnected().getValue();
        // For example, if isConnected() holds null at construction, the state starts at false; a
        // null delivered later by the source is passed through unchanged.
        state.setValue(connected != null ? connected.booleanValue() : false);
        Unit unit = Unit.INSTANCE;
        this.connectionState = state;
        this.connectionState.addSource(budsManager.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean value) {
                ConnectionViewModel.getConnectionStateOf(ConnectionViewModel.this).setValue(value);
            }
        });
    }

    public static final MediatorLiveData getConnectionStateOf(ConnectionViewModel viewModel) {
        return viewModel.connectionState;
    }
}
