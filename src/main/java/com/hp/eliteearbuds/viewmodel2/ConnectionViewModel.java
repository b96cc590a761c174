package com.hp.eliteearbuds.viewmodel2;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.DeviceController;

import g.l_2;
import g.q.d.i_2;

public final class ConnectionViewModel extends x {
    private final p<Boolean> connectionState;

    public ConnectionViewModel(DeviceController budsManager) {
        i_2.f(budsManager, "budsManager");
        p<Boolean> state = new p<>();
        Boolean connected = (Boolean) budsManager.isConnected().d();
        // A null from isConnected() counts as not connected, so the state starts as false rather
        // than null.
        state.n(connected != null ? connected.booleanValue() : false);
        l_2 unit = l_2.a;
        this.connectionState = state;
        this.connectionState.o(budsManager.isConnected(), new s<Boolean>() {
            @Override
            public final void a(Boolean value) {
                ConnectionViewModel.getConnectionStateOf(ConnectionViewModel.this).n(value);
            }
        });
    }

    /**
     * Static so the anonymous callback can reach the private field.
     */
    public static final p getConnectionStateOf(ConnectionViewModel viewModel) {
        return viewModel.connectionState;
    }
}
