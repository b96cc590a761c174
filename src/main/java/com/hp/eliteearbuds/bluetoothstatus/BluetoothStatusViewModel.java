package com.hp.eliteearbuds.bluetoothstatus;

import androidx.lifecycle.p;
import androidx.lifecycle.r;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.nuhear.DeviceController;

import g.q.c.l_2;

/**
 * BluetoothStatusViewModel tracks connection and Bluetooth status
 */
public final class BluetoothStatusViewModel extends x {

    private final DistinctMutableLiveData<Boolean> connectingEvent =
            new DistinctMutableLiveData<>();

    private final r<Boolean> bluetoothEnabled = new r<>();

    public final r<Boolean> getBluetoothEnabled() {
        return this.bluetoothEnabled;
    }

    private final p<Boolean> connectedState = new p<>();

    public final p<Boolean> getConnectedState() {
        return this.connectedState;
    }

    public BluetoothStatusViewModel(
            DeviceController iqBudsManager,
            BluetoothStatusMonitor bluetoothStatusManager) {
        super();
        // Whenever the connecting state changes, publish the current connection state
        this.connectingEvent.o(iqBudsManager.isConnecting(), new s<Boolean>() {
            @Override
            public final void a(Boolean param) {
                // The isConnecting value in param is ignored; the event carries the connected
                // state instead, with null treated as false.
                Boolean isConnected = iqBudsManager.isConnected().d();
                if (isConnected == null) {
                    isConnected = false;
                }
                boolean connected = isConnected;
                BluetoothStatusViewModel.this.getConnectingEvent().n(connected);
            }
        });

        // Seeded with the current value before the listener is registered, so observers get a
        // value without waiting for a change.
        this.bluetoothEnabled.n(bluetoothStatusManager.isBluetoothEnabled());

         class BluetoothStatusListener extends g.q.d.j_2 implements l_2<Boolean, g.l_2> {
            public void onStatusChanged(boolean param) {
                BluetoothStatusViewModel.this.getBluetoothEnabled().n(param);
            }

            @Override
            public Object invoke(Object param) {
                 // Unboxing to boolean means a null param throws NullPointerException here.
                 onStatusChanged((Boolean) param);
                 return g.l_2.a;
            }

            BluetoothStatusListener() {
                super(1);
            }
        }

        // The listener is an inner class, so it keeps a reference to this view model.
        bluetoothStatusManager.startStatusChangeListening((l_2)(new BluetoothStatusListener()));
        this.connectedState.o(iqBudsManager.isConnected(), new s<Boolean>() {
            @Override
            public final void a(Boolean param) {
                // Connected values are copied unchanged, including null.
                getConnectedState().n(param);
            }
        });
    }

    public final DistinctMutableLiveData<Boolean> getConnectingEvent() {
        return this.connectingEvent;
    }
}
