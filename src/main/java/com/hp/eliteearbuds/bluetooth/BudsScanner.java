/*
 * Finds nearby earbuds with classic Bluetooth discovery and pairs with the most recent match.
 * startScan stores the callback, registers DiscoveryReceiver and starts discovery. That receiver
 * keeps the last device whose name maps to a known BudsType and does not contain "App", reports
 * its name, and restarts discovery whenever it finishes while continueScanning is set. pairBuds
 * registers BondStateReceiver and calls createBond; that receiver retries pairing when the state
 * drops back to none and unregisters itself once bonded. stopScan unregisters the discovery
 * receiver only when continueScanning is true, so it has that effect only after startScan.
 */
package com.hp.eliteearbuds.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import com.hp.eliteearbuds.device.BudsType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

public final class BudsScanner {

    private final Context context;
    private final IntentFilter budsDiscoveryFilter = new IntentFilter();
    private final IntentFilter budsBondStateFilter = new IntentFilter();
    private final DiscoveryReceiver bluetoothDiscoveryReceiver = new DiscoveryReceiver();
    private final BondStateReceiver bluetoothBondStateReceiver = new BondStateReceiver();
    /**
     * Set by startScan and cleared by stopScan. It decides whether stopScan unregisters the
     * discovery receiver and whether a finished discovery is restarted.
     */
    private boolean continueScanning = false;

    /**
     * Null until discovery finds a match, then replaced by each later match; pairBuds and isBonded
     * both act on it.
     */
    private BluetoothDevice currentBluetoothDevice;
    private Function1<? super String, Unit> onIQBudsFound;

    public BudsScanner(Context context) {
        this.context = context;
        budsDiscoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        budsDiscoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        budsDiscoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        budsBondStateFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    }

    public Context getContext() {
        return context;
    }

    /**
     * A bond still in progress counts as bonded; with no matched device the boxed state is null
     * and the result is false.
     */
    public boolean isBonded() {
        BluetoothDevice device = currentBluetoothDevice;
        Integer bondState = device != null ? device.getBondState() : null;
        return (bondState != null && bondState == BluetoothDevice.BOND_BONDING)
                || (bondState != null && bondState == BluetoothDevice.BOND_BONDED);
    }

    public void pairBuds() {
        // Pairing starts only from BOND_NONE, so calls made while bonding or already bonded do
        // nothing. The bond receiver is registered before createBond so the first state change is
        // not missed.
        if (currentBluetoothDevice != null && currentBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            bluetoothBondStateReceiver.register(context, budsBondStateFilter);
            // The createBond result is only logged, never acted on.
            Boolean created = currentBluetoothDevice != null ? currentBluetoothDevice.createBond() : null;
            Timber.d("Attempting pairing to bluetooth device: "
                    + (currentBluetoothDevice != null ? currentBluetoothDevice.getName() : null) + " " + created);
        }
    }

    public void startScan(Function1<? super String, Unit> onIQBudsFound) {
        this.onIQBudsFound = onIQBudsFound;
        continueScanning = true;
        context.registerReceiver(bluetoothDiscoveryReceiver, budsDiscoveryFilter);
        startDiscovery();
        Timber.d("Start Scanning");
    }

    /**
     * Releases the bond receiver; otherwise does nothing unless a scan is running. The callback is
     * cleared so matches after this point are not reported.
     */
    public void stopScan() {
        // Called unconditionally because unregister does nothing when the receiver is not
        // registered.
        bluetoothBondStateReceiver.unregister(context);
        if (continueScanning) {
            onIQBudsFound = null;
            continueScanning = false;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The flag is cleared and the receiver removed before cancelDiscovery, so the
            // resulting finished broadcast cannot restart discovery.
            context.unregisterReceiver(bluetoothDiscoveryReceiver);
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            Timber.d("Stop Scanning");
        }
    }

    /**
     * Does nothing on a device without a Bluetooth adapter.
     */
    private void startDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    /**
     * Keeps its own registration flag so that register and unregister can be called repeatedly
     * across retries and stopScan.
     */
    private final class BondStateReceiver extends BroadcastReceiver {

        private boolean isRegistered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Timber.d("Bond state update to "
                        + getBondState(bondedDevice != null ? bondedDevice.getBondState() : null));

                // A fall back to BOND_NONE calls pairBuds again, which bonds
                // currentBluetoothDevice rather than the broadcast device; this repeats until
                // bonded or stopScan. BOND_BONDING updates are only logged.
                if (bondedDevice != null && bondedDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    Timber.d("Bond state of none, retry to create bond");
                    pairBuds();
                } else if (bondedDevice != null && bondedDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    unregister(context);
                }
            }
        }

        public void register(Context context, IntentFilter filter) {
            Timber.d("Registering bond state receiver");
            // Skips a second registration, so repeated pairing attempts leave a single
            // registration.
            if (context != null && !isRegistered) {
                context.registerReceiver(this, filter);
            }
            isRegistered = true;
        }

        public void unregister(Context context) {
            if (isRegistered) {
                Timber.d("Unregistering bond state receiver");
                if (context != null) {
                    context.unregisterReceiver(this);
                }
                isRegistered = false;
            }
        }

        /**
         * Turns a bond state into a log label; null and any unlisted value both read "Unknown".
         */
        private String getBondState(Integer state) {
            if (state == null) {
                return "Unknown";
            }
            switch (state) {
                case BluetoothDevice.BOND_BONDED:
                    return "Bonded";
                case BluetoothDevice.BOND_BONDING:
                    return "Bonding";
                case BluetoothDevice.BOND_NONE:
                    return "None";
                default:
                    return "Unknown";
            }
        }
    }


    private final class DiscoveryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothDevice.ACTION_FOUND: {
                    Parcelable extra = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // An extra that is not a BluetoothDevice is treated as no device.
                    BluetoothDevice device = extra instanceof BluetoothDevice ? (BluetoothDevice) extra : null;
                    // The name, possibly null, goes to the BudsType lookup first; a match then
                    // also needs a non-null device and a name without "App", so a name such as
                    // "Buds App" is skipped.
                    if (BudsType.Companion.getBudsTypeFromName(device != null ? device.getName() : null) != BudsType.UNKNOWN
                            && device != null) {
                        String name = device.getName();
                        if (name != null && !name.contains("App")) {
                            currentBluetoothDevice = device;
                            BluetoothDevice found = currentBluetoothDevice;
                            // The callback is null after stopScan, so late matches still update
                            // the device but are not reported.
                            if (found != null && onIQBudsFound != null) {
                                onIQBudsFound.invoke(found.getName());
                            }
                        }
                    }
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Timber.d("IQbuds discovery started");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    // Discovery stops on its own; restart it while a scan is still requested
                    if (continueScanning) {
                        startDiscovery();
                    }
                    Timber.d("IQbuds discovery finished");
                    break;
                default:
                    break;
            }
        }
    }
}
