/*
 * Translates system Bluetooth broadcasts into calls on the BluetoothEventListener given at
 * construction. Adapter on and off changes are passed on whatever device the broadcast names.
 * Connect and disconnect events come either from ACL link broadcasts or from adapter
 * connection-state broadcasts, and are forwarded only when the broadcast carries a device whose
 * non-null name BudsType.isBuds accepts. The receiver keeps no state beyond its listener, so one
 * instance can be registered under several filters.
 */
package com.hp.eliteearbuds.communication.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hp.eliteearbuds.device.BudsType;

public class BluetoothEventReceiver extends BroadcastReceiver {

    /**
     * Two different broadcast actions lead to each of the device callbacks, so an implementation
     * may get more than one call for a single change.
     */
    interface BluetoothEventListener {

        /**
         * it is called when Bluetooth is on
         */
        void onBluetoothEnabled();

        /**
         * it is called when Bluetooth is off
         */
        void onBluetoothDisabled();

        /**
         * it is called when Bluetooth device is connected
         */
        void onBluetoothDeviceConnected(BluetoothDevice connecteddevice);

        /**
         * it is called when Bluetooth device is disconnected
         */
        void onBluetoothDeviceDisconnected(BluetoothDevice disconnecteddevice);
    }

    /*
     * Private variables
     * */
    private final BluetoothEventListener mListener;

    public BluetoothEventReceiver(BluetoothEventListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The device extra is read before the action is known, but it is only used in the
        // non-state branch below.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra defaults to ERROR, which matches neither branch. Intermediate states
            // such as TURNING_ON or TURNING_OFF are dropped the same way.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                mListener.onBluetoothDisabled();
            } else if (state == BluetoothAdapter.STATE_ON) {
                mListener.onBluetoothEnabled();
            }
        } else {
            // Broadcasts about any other device are ignored. A null name is rejected before isBuds
            // is called.
            if (device != null && device.getName() != null && BudsType.isBuds(device.getName())) {
                // Connection events of the buds
                switch (action) {
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        mListener.onBluetoothDeviceConnected(device);
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        mListener.onBluetoothDeviceDisconnected(device);
                        break;
                    // This broadcast reports its state in EXTRA_CONNECTION_STATE rather than in
                    // its action. Connecting and disconnecting values fall through without a
                    // callback.
                    case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                        int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR);
                        if (connectionState == BluetoothAdapter.STATE_DISCONNECTED) {
                            mListener.onBluetoothDeviceDisconnected(device);
                        } else if (connectionState == BluetoothAdapter.STATE_CONNECTED){
                            mListener.onBluetoothDeviceConnected(device);
                        }
                        break;
                }
            }
        }
    }
}
