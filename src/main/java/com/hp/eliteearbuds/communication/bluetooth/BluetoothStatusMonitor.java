/*
 * Reports whether Bluetooth is supported and enabled and whether location services are on, and
 * passes adapter on and off changes to a Kotlin callback. startStatusChangeListening stores the
 * callback and registers an inner receiver for ACTION_STATE_CHANGED. That receiver invokes the
 * callback with true on STATE_ON and false on STATE_OFF. stopStatusChangeListening clears the
 * callback and unregisters at most once per registration. The Bluetooth checks look up the default
 * adapter on every call. The context may be null, in which case listening does nothing and
 * location reads as disabled.
 */
package com.hp.eliteearbuds.communication.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BluetoothStatusMonitor {

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Lets stop be called repeatedly, or without a start, without unregistering a receiver that is
     * not registered.
     */
    private boolean isStatusChangeReceiverRegistered;
    private final IntentFilter statusChangeFilter;

    private Function1<? super Boolean, Unit> onBluetoothStatusChanged;

    private final BroadcastReceiver bluetoothStatusChangeReceiver;

    public BluetoothStatusMonitor(Context context) {
        statusChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothStatusChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and other actions are ignored. Intrinsics.areEqual compares a null
                // action safely.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // TURNING_ON, TURNING_OFF and the ERROR default match no case, so the callback
                    // only ever sees the two settled states.
                    switch (state) {
                        case BluetoothAdapter.STATE_ON: {
                            if (onBluetoothStatusChanged != null) {
                                onBluetoothStatusChanged.invoke(true);
                            }
                            break;
                        }
                        case BluetoothAdapter.STATE_OFF: {
                            if (onBluetoothStatusChanged != null) {
                                onBluetoothStatusChanged.invoke(false);
                            }
                            break;
                        }
                    }
                }
            }
        };
        this.context = context;
        Object systemService = context != null ? context.getSystemService(Context.LOCATION_SERVICE) : null;
        // A null context, or a service that is not a LocationManager, leaves this null, and
        // isLocationEnabled then returns false.
        locationManager = (LocationManager) (systemService instanceof LocationManager ? systemService : null);
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isBluetoothSupported() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Needs both the Bluetooth system feature and a default adapter. A null context or package
        // manager gives false.
        return (context != null && context.getPackageManager() != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) && (adapter != null);
    }

    public final void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                // enable() only starts the switch, and the adapter turns on later. The change
                // arrives as a STATE_ON broadcast, which an active listener reports as true.
                adapter.enable();
            }
        }
    }

    public final boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return (adapter != null) && adapter.isEnabled();
    }

    public final boolean isLocationEnabled() {
        // From API 28 the manager reports location directly. Below that, either provider is
        // enough: for example, GPS off and network on gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager != null && locationManager.isLocationEnabled();
        } else {
            // Before API 28 either the GPS or the network provider must be on
            boolean isGpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return isGpsEnabled || isNetworkEnabled;
        }
    }

    public final void startStatusChangeListening(Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        onBluetoothStatusChanged = callback;
        // The flag is set even when context is null and nothing gets registered. In that case stop
        // also finds context null and skips unregistering.
        isStatusChangeReceiverRegistered = true;
        if (context != null) {
            context.registerReceiver(bluetoothStatusChangeReceiver, statusChangeFilter);
        }
    }

    public final void stopStatusChangeListening() {
        // The callback is cleared even when no receiver was registered, so a later broadcast
        // cannot reach an old callback.
        onBluetoothStatusChanged = null;
        if (isStatusChangeReceiverRegistered) {
            if (context != null) {
                context.unregisterReceiver(bluetoothStatusChangeReceiver);
            }
            isStatusChangeReceiverRegistered = false;
        }
    }
}
