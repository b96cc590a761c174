/*
 * Holds the A2DP profile proxy and the event receiver for one context, and answers which bonded
 * devices are connected over A2DP. The constructor wraps the given listener in a
 * BluetoothEventReceiver, asks the adapter for the A2DP proxy asynchronously, and registers the
 * receiver. When the proxy arrives, a buds device that is already connected is reported through
 * the same listener. Every connection query goes through isConnected, which needs that proxy, so
 * until onServiceConnected runs the queries return false, null or empty. Both registrations are
 * released through unregisterBluetoothProxy and unregisterBroadcastReceiver.
 */
package com.hp.eliteearbuds.communication.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.hp.eliteearbuds.device.BudsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BluetoothProxyManager {

    private static final String TAG = "f";

    /*
     * Private variables
     * */
    private BluetoothAdapter mBtAdapter;
    private Context mContext;
    /**
     * Set only in the proxy callback. While null, isConnected treats every device as disconnected.
     */
    private BluetoothA2dp mBluetoothA2dp;
    private BroadcastReceiver mBroadcastReceiver;
    private BluetoothEventReceiver.BluetoothEventListener mBluetoothConnectionListener;
    /**
     * Cached device set by setCurrentlyConnectedDevice. getCurrentlyConnectedDevice tries it
     * before scanning bonded devices.
     */
    private BluetoothDevice bluetoothDevice;

    BluetoothProxyManager(Context context, BluetoothEventReceiver.BluetoothEventListener connectionListener) {
        mContext = context;

        mBluetoothConnectionListener = connectionListener;
        mBroadcastReceiver = new BluetoothEventReceiver(mBluetoothConnectionListener);

        final BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = manager.getAdapter();

        BluetoothProfile.ServiceListener bServiceListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {

                if (profile == BluetoothProfile.A2DP) {
                    if (proxy != null) {
                        mBluetoothA2dp = (BluetoothA2dp) proxy;
                        // Covers a device that was connected before listening began, for which no
                        // ACL broadcast would arrive.
                        final BluetoothDevice device = getBluetoothDeviceFromProxy(mBluetoothA2dp);
                        if (device != null && device.getName() != null && BudsType.isBuds(device.getName())) {
                            mBluetoothConnectionListener.onBluetoothDeviceConnected(device);
                        }

                    }
                }

            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        };

        // With no adapter, neither the proxy nor the receiver is set up, and both unregister
        // methods use the same check to skip teardown.
        if (mBtAdapter != null) {
            mBtAdapter.getProfileProxy(mContext, bServiceListener, BluetoothProfile.A2DP);
            registerBroadcastReceiver();
        }
    }

    /**
     * With exactly one connected device it is returned unchecked. With several, the first that the
     * proxy reports as STATE_CONNECTED is returned. With none, the result is null.
     */
    private BluetoothDevice getBluetoothDeviceFromProxy(BluetoothA2dp bluetoothA2dp) {
        BluetoothDevice device = null;
        final List<BluetoothDevice> bluetoothDeviceList = bluetoothA2dp.getConnectedDevices();
        if (bluetoothDeviceList.size() == 1) {
            device = bluetoothDeviceList.get(0);
        } else if (bluetoothDeviceList.size() > 1) {
            for (BluetoothDevice currentDevice : bluetoothDeviceList) {
                if (isConnected(currentDevice)) {
                    device = currentDevice;
                    break;
                }
            }
        }
        return device;
    }

    /**
     * Returns an empty set instead of null when there is no adapter, so callers can take size()
     * straight away.
     */
    private Set<BluetoothDevice> getBondedDevices() {
        Set<BluetoothDevice> budsBondedDevices = null;

        //Getting all devices that are bonded to this adapter
        if (mBtAdapter == null) {
            return Collections.emptySet();
        }
        budsBondedDevices = mBtAdapter.getBondedDevices();

        return budsBondedDevices;
    }

    private void registerBroadcastReceiver() {
        // Each action gets its own filter, all on the same receiver.
        // ACTION_ACL_DISCONNECT_REQUESTED reaches onReceive but matches no case there, so it
        // causes no callback.
        IntentFilter bluetoothEvent = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter a2dpCurrent = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter a2dpByInd = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        IntentFilter a2dpByAdapter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        IntentFilter headsetCurrent = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(mBroadcastReceiver, bluetoothEvent);
        mContext.registerReceiver(mBroadcastReceiver, a2dpCurrent);
        mContext.registerReceiver(mBroadcastReceiver, a2dpByInd);
        mContext.registerReceiver(mBroadcastReceiver, a2dpByAdapter);
        mContext.registerReceiver(mBroadcastReceiver, headsetCurrent);
    }

    /**
     * If the cached device is no longer connected, bonded devices are scanned in set iteration
     * order and the first A2DP-connected one is returned. For example, with bonded devices A (off)
     * and B (on), the result is B. The result is null when none is connected or the proxy is not
     * yet bound.
     */
    public BluetoothDevice getCurrentlyConnectedDevice() {
        BluetoothDevice deviceConnected = null;
        if (bluetoothDevice != null && isConnected(bluetoothDevice)) {
            deviceConnected = bluetoothDevice;
        } else {
            BluetoothDevice[] bondedDevices = new BluetoothDevice[getBondedDevices().size()];
            //Copy to array
            getBondedDevices().toArray(bondedDevices);
            for (BluetoothDevice device : bondedDevices) {
                if (isConnected(device)) {
                    deviceConnected = device;
                    break;
                }
            }
        }
        return deviceConnected;
    }

    /**
     * Ignores the cached device and returns every bonded device connected over A2DP, or an empty
     * list when there is none.
     */
    List<BluetoothDevice> getCurrentlyConnectedDevices() {
        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        BluetoothDevice[] bondedDevices = new BluetoothDevice[getBondedDevices().size()];
        //Copy to array
        getBondedDevices().toArray(bondedDevices);
        for (BluetoothDevice device : bondedDevices) {
            if (isConnected(device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    public boolean isConnected(BluetoothDevice device) {
        boolean isConnected = false;
        if (mBluetoothA2dp != null && device != null && mBluetoothA2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            isConnected = true;
        }
        return isConnected;
    }

    void setCurrentlyConnectedDevice(BluetoothDevice currentlyConnectedDevice) {
        this.bluetoothDevice = currentlyConnectedDevice;
    }

    void unregisterBluetoothProxy() {
        if (mBtAdapter != null) {
            mBtAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
        }
    }

    /**
     * Paired with the registration in the constructor. The adapter check matches the condition
     * under which registration happened, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    void unregisterBroadcastReceiver() {
        if (mBtAdapter != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }
}
