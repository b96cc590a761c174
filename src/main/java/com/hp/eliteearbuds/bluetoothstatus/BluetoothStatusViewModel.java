/*
 * Exposes three LiveData streams to the UI, built from the device controller and Bluetooth status
 * monitor passed to the constructor. The constructor wires all three. The connecting event
 * re-reads the controller's connected flag each time its connecting flag changes. The Bluetooth
 * flag is seeded once and then updated by a Kotlin callback registered with the monitor. The
 * connected state mirrors the controller's connected flag, and mediator sources are only observed
 * while the mediator has active observers.
 */
package com.hp.eliteearbuds.bluetoothstatus;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.nuhear.DeviceController;

import kotlin.jvm.functions.Function1;

/**
 * BluetoothStatusViewModel tracks connection and Bluetooth status
 */
public final class BluetoothStatusViewModel extends ViewModel {

    /**
     * Carries the controller's connected value, not its connecting value, each time the connecting
     * source changes.
     */
    private final DistinctMutableLiveData<Boolean> connectingEvent =
            new DistinctMutableLiveData<>();

    private final MutableLiveData<Boolean> bluetoothEnabled = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getBluetoothEnabled() {
        return this.bluetoothEnabled;
    }

    private final MediatorLiveData<Boolean> connectedState = new MediatorLiveData<>();

    public final MediatorLiveData<Boolean> getConnectedState() {
        return this.connectedState;
    }

    public BluetoothStatusViewModel(
            DeviceController iqBudsManager,
            BluetoothStatusMonitor bluetoothStatusManager) {
        super();
        // Whenever the connecting state changes, publish the current connection state
        this.connectingEvent.addSource(iqBudsManager.isConnecting(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean param) {
                Boolean isConnected = iqBudsManager.isConnected().getValue();
                // A missing connected value counts as false, so this event is never set to null.
                if (isConnected == null) {
                    isConnected = false;
                }
                boolean connected = isConnected;
                BluetoothStatusViewModel.this.getConnectingEvent().setValue(connected);
            }
        });

        // Seeding here lets observers see a value before the monitor reports any change.
        this.bluetoothEnabled.setValue(bluetoothStatusManager.isBluetoothEnabled());

         // Adapts the monitor's Kotlin callback: Lambda(1) declares an arity of one, and invoke
         // unboxes its argument, so the monitor must pass a non-null Boolean.
         class BluetoothStatusListener extends kotlin.jvm.internal.Lambda implements Function1 {
            public void onStatusChanged(boolean param) {
                BluetoothStatusViewModel.this.getBluetoothEnabled().setValue(param);
            }

            @Override
            public Object invoke(Object param) {
                 onStatusChanged((Boolean) param);
                 // A Kotlin function type that returns Unit must hand back the Unit singleton.
                 return kotlin.Unit.INSTANCE;
            }

            BluetoothStatusListener() {
                super(1);
            }
        }

        bluetoothStatusManager.startStatusChangeListening((Function1)(new BluetoothStatusListener()));
        // No initial value is set for this mediator, so it stays empty until the source emits, and
        // emitted values, null included, are copied as they are.
        this.connectedState.addSource(iqBudsManager.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean param) {
                getConnectedState().setValue(param);
            }
        });
    }

    public final DistinctMutableLiveData<Boolean> getConnectingEvent() {
        return this.connectingEvent;
    }
}
