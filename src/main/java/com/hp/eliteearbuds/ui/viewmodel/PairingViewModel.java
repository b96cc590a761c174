package com.hp.eliteearbuds.ui.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.p;
import androidx.lifecycle.r;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.bluetooth.BudsScanner;
import com.hp.eliteearbuds.device.BudsConnectionState;

public final class PairingViewModel extends x {
    private final BudsScanner budsScanner;
    private final p<Boolean> connectedStatus;
    private final r<String> deviceName;
    private final r<Boolean> bluetoothEnabledStatus;
    private final BluetoothStatusMonitor bluetoothStatusManager;
    private boolean scanning;
    private boolean pairingStarted;
    private r<Boolean> scanStatus;
    private r<Boolean> timeoutStatus;
    private final Handler mainHandler;

    public final r<Boolean> getTimeoutStatus() {
        return this.timeoutStatus;
    }

    public final r<String> getDeviceName() {
        return this.deviceName;
    }

    public final r<Boolean> getBluetoothEnabledStatus() {
        return this.bluetoothEnabledStatus;
    }

    public PairingViewModel(BudsConnectionState budsSettings, BluetoothStatusMonitor bluetoothStatusManager, BudsScanner budsScanner) {
        super();
        this.bluetoothStatusManager = bluetoothStatusManager;
        this.budsScanner = budsScanner;
        this.connectedStatus = new p<>();
        this.scanStatus = new r<>();
        this.timeoutStatus = new r<>();
        this.deviceName = new r<>();
        this.bluetoothEnabledStatus = new r<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.connectedStatus.o(budsSettings.isConnected(), new s<Boolean>() {
            @Override
            public final void a(Boolean it) {
                PairingViewModel.this.getConnectedStatus().n(it);
            }
        });
    }

    private final void startPairingTimeout() {
        // Clears any pending timeout first, so repeated calls to startPairing leave only one timer
        // running.
        cancelPairingTimeout();
        m.a.a.a("Starting Pairing Search Timeout");
        // Gives up the search after 30 seconds
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // stopScan returns early when no scan is running, so the timeout reports true even
                // if the search already ended.
                PairingViewModel.this.cancelPairingTimeout();
                PairingViewModel.this.stopScan();
                PairingViewModel.this.getTimeoutStatus().n(true);
            }
        }, 30000L);
    }

    private final void cancelPairingTimeout() {
        m.a.a.a("Clearing Pairing Search Timeout");
        // Passing null removes every pending callback on mainHandler. This handler only ever posts
        // the timeout, so that is all this clears.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public final boolean isBonded() {
        return this.budsScanner.isBonded();
    }

    public final p<Boolean> getConnectedStatus() {
        return this.connectedStatus;
    }

    public final r<Boolean> getScanStatus() {
        return this.scanStatus;
    }

    public final boolean isLocationEnabled() {
        return this.bluetoothStatusManager.isLocationEnabled();
    }

    public final void startPairing() {
        // pairingStarted is never set back to false here, so after this call startScan and
        // startStatusListening return early for the rest of this view model's life.
        this.pairingStarted = true;
        startPairingTimeout();
        this.budsScanner.pairBuds();
    }

    public final void startStatusListening() {
        // Skips listening once pairing has begun or the buds already report connected; a null
        // connected value does not count as connected.
        if ((this.pairingStarted || Boolean.TRUE.equals(this.connectedStatus.d()))) {
            return;
        }
        // Without location services the search cannot run, so report it as failed
        if (!this.bluetoothStatusManager.isLocationEnabled()) {
            this.timeoutStatus.n(true);
            return;
        }
        // Publishes the current Bluetooth state before listening, so observers have a value before
        // the first change arrives.
        this.bluetoothEnabledStatus.n(this.bluetoothStatusManager.isBluetoothEnabled());
        this.bluetoothStatusManager.startStatusChangeListening(new g.q.c.l_2<Boolean, g.l_2>() {
            @Override
            public g.l_2 invoke(Boolean enabled) {
                PairingViewModel.this.getBluetoothEnabledStatus().n(enabled);
                return g.l_2.a;
            }
        });
    }

    public final void startScan() {
        if ((this.scanning || this.pairingStarted)) {
            return;
        }
        // Clears an earlier timeout flag before a new search. The timeout timer itself is started
        // only by startPairing, not here.
        this.timeoutStatus.n(false);
        this.scanning = true;
        this.budsScanner.startScan(new g.q.c.l_2<String, g.l_2>() {
            @Override
            public g.l_2 invoke(String name) {
                PairingViewModel.this.getDeviceName().n(name);
                // Each name the scanner reports first updates deviceName, then marks the scan as
                // having found something.
                PairingViewModel.this.getScanStatus().n(Boolean.TRUE);
                return g.l_2.a;
            }
        });
    }

    public final void stopScan() {
        // The scanning flag keeps stopScan and startScan paired, so repeated calls neither stop
        // the scanner twice nor start a second scan.
        if (!this.scanning) {
            return;
        }
        this.scanning = false;
        this.budsScanner.stopScan();
        this.scanStatus.n(false);
    }
}
