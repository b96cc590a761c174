/*
 * Watches network connectivity and runs a caller-supplied callback when the device comes online.
 * On API 24 and above, a default-network callback feeds `updateConnection`, which tracks the
 * `connected` flag and fires the callback only when the state goes from offline to online. Below
 * API 24, a connectivity broadcast receiver fires the callback on every broadcast that finds an
 * active, connected network, and leaves `connected` untouched. `hasInternet` is separate from both
 * paths: it queries the active network's capabilities on demand.
 */
package com.hp.eliteearbuds.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NetworkMonitor {
    /**
     * Stays null when the system returns no `ConnectivityManager`, so every use below checks it
     * first.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Starts false. Within this class, only the API 24+ network callback updates it, through
     * `updateConnection`.
     */
    private boolean connected;
    private Function0<Unit> callback;
    private final ConnectivityManager.NetworkCallback networkCallback;

    public NetworkMonitor(Context context) {
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                updateConnection(NetworkMonitor.this, true);
            }

            @Override
            public void onLost(Network network) {
                updateConnection(NetworkMonitor.this, false);
            }
        };
        Object systemService = context.getSystemService("connectivity");
        // A failed type check yields null rather than a `ClassCastException`.
        this.connectivityManager = (ConnectivityManager) (systemService instanceof ConnectivityManager ? systemService : null);
        // `registerDefaultNetworkCallback` exists only from API 24, so older releases fall back to
        // the broadcast below.
        if (Build.VERSION.SDK_INT >= 24) {
            if (this.connectivityManager != null) {
                ConnectivityManager manager = this.connectivityManager;
                manager.registerDefaultNetworkCallback(this.networkCallback);
            }
        } else {
            // This path has no transition check. Each broadcast seen while connected runs the
            // callback again, and `connected` is never set.
            BroadcastReceiver receiver = (BroadcastReceiver) (new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager manager = NetworkMonitor.getConnectivityManager(NetworkMonitor.this);
                    // getActiveNetworkInfo is deprecated, but is still needed below Nougat.
                    NetworkInfo activeNetworkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        Function0<Unit> currentCallback = NetworkMonitor.this.getCallback();
                        if (currentCallback != null) {
                            currentCallback.invoke();
                        }
                    }
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(receiver, filter);
        }
    }

    public final Function0<Unit> getCallback() {
        return this.callback;
    }

    /**
     * Returns true only when the active network's capabilities include `NET_CAPABILITY_INTERNET`.
     * It returns false when the manager or the capabilities are null.
     */
    public final boolean hasInternet() {
        ConnectivityManager connectivityManager = this.connectivityManager;
        boolean hasInternet = false;
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                hasInternet = true;
            }
        }
        return hasInternet;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    // Invokes the callback only on a transition from disconnected to connected
    private final void notifyConnectionChange(boolean now) {
        if (now && !this.connected) {
            Function0<Unit> currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.invoke();
            }
        }

        // Assigned after the check so the check compares against the previous state. For example,
        // two `onAvailable` calls in a row invoke the callback once, and `onLost` followed by
        // `onAvailable` invokes it again.
        this.connected = now;
    }

    public final void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    /**
     * Static bridge used by the anonymous network callback to reach the private
     * `notifyConnectionChange`.
     */
    public static final void updateConnection(NetworkMonitor monitor, boolean connected) {
        monitor.notifyConnectionChange(connected);
    }

    public static final ConnectivityManager getConnectivityManager(NetworkMonitor monitor) {
        return monitor.connectivityManager;
    }

}
