/*
 * Keeps a single connected flag that mirrors the device controller's connected LiveData. The
 * constructor seeds it with the controller's current value, falling back to false, then adds that
 * LiveData as a source so later changes are copied in while the mediator is observed.
 */
package com.hp.eliteearbuds.connection;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * ViewModel that manages the view state for connection status
 */
public final class ConnectionViewModel extends ViewModel {

    private final MediatorLiveData<Boolean> connectedState;

    public ConnectionViewModel(DeviceController budsManager) {
        super();

        connectedState =  new MediatorLiveData<>();
        Boolean isConnected = budsManager.isConnected().getValue();
        // The seed gives observers a non-null value at once; later emissions overwrite it
        // unchanged, null included.
        connectedState.setValue(isConnected != null ? isConnected : false);

        connectedState.addSource(budsManager.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean param) {
                connectedState.setValue(param);
            }
        });
    }

}
