/*
 * Drives pairing: it watches Bluetooth and location, scans for earbuds, starts pairing and gives
 * up after a fixed wait. startScan's callback fills deviceName and sets scanStatus. startPairing
 * sets pairingStarted, arms the timeout and asks the scanner to pair. The scanning and
 * pairingStarted flags turn repeated scan starts and stops into no-ops. Every LiveData write uses
 * setValue, so callers must be on the main thread.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.bluetooth.BudsScanner;
import com.hp.eliteearbuds.device.BudsConnectionState;

import timber.log.Timber;

public final class PairingViewModel extends ViewModel {
    private final BudsScanner budsScanner;
    private final MediatorLiveData<Boolean> connectedStatus;
    private final MutableLiveData<String> deviceName;
    private final MutableLiveData<Boolean> bluetoothEnabledStatus;
    private final BluetoothStatusMonitor bluetoothStatusManager;
    /**
     * True from startScan until stopScan; startScan returns early while it is set, and stopScan
     * does nothing while it is clear.
     */
    private boolean scanning;
    /**
     * Set only by startPairing and never cleared here; once true, startScan and
     * startStatusListening return without doing anything.
     */
    private boolean pairingStarted;
    private MutableLiveData<Boolean> scanStatus;
    private MutableLiveData<Boolean> timeoutStatus;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread, where setValue is
     * allowed.
     */
    private final Handler mainHandler;

    public final MutableLiveData<Boolean> getTimeoutStatus() {
        return this.timeoutStatus;
    }

    public final MutableLiveData<String> getDeviceName() {
        return this.deviceName;
    }

    public final MutableLiveData<Boolean> getBluetoothEnabledStatus() {
        return this.bluetoothEnabledStatus;
    }

    public PairingViewModel(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager, BudsScanner budsScanner) {
        super();
        this.bluetoothStatusManager = bluetoothStatusManager;
        this.budsScanner = budsScanner;
        this.connectedStatus = new MediatorLiveData<>();
        this.scanStatus = new MutableLiveData<>();
        this.timeoutStatus = new MutableLiveData<>();
        this.deviceName = new MutableLiveData<>();
        this.bluetoothEnabledStatus = new MutableLiveData<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.connectedStatus.addSource(budsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                PairingViewModel.this.getConnectedStatus().setValue(it);
            }
        });
    }

    /**
     * Cancels first so only one timeout is pending. For example, calling startPairing at 0 s and
     * again at 10 s ends the search at 40 s, not at 30 s.
     */
    private final void startPairingTimeout() {
        cancelPairingTimeout();
        Timber.d("Starting Pairing Search Timeout");
        // Gives up the search after 30 seconds
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PairingViewModel.this.cancelPairingTimeout();
                // stopScan acts only if a scan is still flagged as running; timeoutStatus becomes
                // true either way.
                PairingViewModel.this.stopScan();
                PairingViewModel.this.getTimeoutStatus().setValue(true);
            }
        }, 30000L);
    }

    private final void cancelPairingTimeout() {
        Timber.d("Clearing Pairing Search Timeout");
        // A null token removes every pending callback and message on this handler, and the only
        // thing posted to it is the timeout runnable.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public final boolean isBonded() {
        return this.budsScanner.isBonded();
    }

    public final MediatorLiveData<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }

    public final MutableLiveData<Boolean> getScanStatus() {
        return this.scanStatus;
    }

    public final boolean isLocationEnabled() {
        return this.bluetoothStatusManager.isLocationEnabled();
    }

    public final void startPairing() {
        this.pairingStarted = true;
        startPairingTimeout();
        this.budsScanner.pairBuds();
    }

    public final void startStatusListening() {
        // Nothing is done once pairing has begun or the earbuds already report connected; a null
        // connected value does not count as connected.
        if ((this.pairingStarted || Boolean.TRUE.equals(this.connectedStatus.getValue()))) {
            return;
        }
        // Without location services the search cannot run, so report it as failed
        if (!this.bluetoothStatusManager.isLocationEnabled()) {
            this.timeoutStatus.setValue(true);
            return;
        }
        // Seeds the current Bluetooth state before registering, so observers have a value even if
        // no change arrives.
        this.bluetoothEnabledStatus.setValue(this.bluetoothStatusManager.isBluetoothEnabled());
        // The callback pushes each later on or off change; returning Unit satisfies the Kotlin
        // function type.
        this.bluetoothStatusManager.startStatusChangeListening(new kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(Boolean enabled) {
                PairingViewModel.this.getBluetoothEnabledStatus().setValue(enabled);
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    public final void startScan() {
        if ((this.scanning || this.pairingStarted)) {
            return;
        }
        // Clears any earlier timeout result so a new scan does not start out marked as failed.
        this.timeoutStatus.setValue(false);
        this.scanning = true;
        // Each name the scanner reports replaces deviceName and marks the scan as having found a
        // device.
        this.budsScanner.startScan(new kotlin.jvm.functions.Function1<String, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(String name) {
                PairingViewModel.this.getDeviceName().setValue(name);
                PairingViewModel.this.getScanStatus().setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    public final void stopScan() {
        if (!this.scanning) {
            return;
        }
        this.scanning = false;
        this.budsScanner.stopScan();
        this.scanStatus.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes a pending timeout so its runnable cannot touch this view model after it is
        // cleared.
        cancelPairingTimeout();
        // The scanner's own stop ends a running scan and also releases the bond receiver, which
        // this view model's stopScan skips once pairing has begun.
        this.budsScanner.stopScan();
        this.bluetoothStatusManager.stopStatusChangeListening();
    }
}
