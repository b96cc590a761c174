package com.hp.eliteearbuds.connection;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * ViewModel that manages the view state for connection status
 */
public final class ConnectionViewModel extends x {

    /**
     * Holds the last connected value; starts from the controller's current value, so it is never
     * null before the first update.
     */
    private final p<Boolean> connectedState;

    public ConnectionViewModel(DeviceController budsManager) {
        super();

        connectedState =  new p<>();
        Boolean isConnected = budsManager.isConnected().d();
        // A null current value is published as false.
        connectedState.n(isConnected != null ? isConnected : false);

        connectedState.o(budsManager.isConnected(), new s<Boolean>() {
            @Override
            public final void a(Boolean param) {
                // Later values are copied unchanged, so a null here stays null, unlike the seed
                // above.
                connectedState.n(param);
            }
        });
    }

}
