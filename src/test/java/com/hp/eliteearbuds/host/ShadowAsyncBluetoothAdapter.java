package com.hp.eliteearbuds.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Robolectric's Bluetooth adapter as Android behaves (robolectric.properties names this shadow):
 * a profile proxy reaches its listener later on the main looper, not inside getProfileProxy.
 */
@Implements(BluetoothAdapter.class)
public class ShadowAsyncBluetoothAdapter extends ShadowBluetoothAdapter {
    @Implementation
    @Override
    protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        Handler main = new Handler(Looper.getMainLooper());
        return super.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int p, BluetoothProfile proxy) {
                main.post(() -> listener.onServiceConnected(p, proxy));
            }

            @Override
            public void onServiceDisconnected(int p) {
                listener.onServiceDisconnected(p);
            }
        }, profile);
    }
}
