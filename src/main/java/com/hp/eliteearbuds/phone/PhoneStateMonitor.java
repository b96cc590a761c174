/*
 * Listens for the system phone-state broadcast and passes each one on to a single listener that
 * can be replaced. register creates a receiver on first use and registers it with the context.
 * unregister removes the receiver and drops the reference, so the next register builds a new one.
 */
package com.hp.eliteearbuds.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneStateMonitor {

    private final Context context;
    private final IntentFilter intentFilter;

    private PhoneStateListener listener;

    private BroadcastReceiver phoneStateReceiver;

    public PhoneStateMonitor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
    }

    private final void createReceiver() {
        // The listener is read at each event rather than captured here, so setListener takes
        // effect whether it is called before or after register, and a null listener simply ignores
        // events.
        phoneStateReceiver = new PhoneStateReceiver() {
            @Override 
            public void onPhoneStateChanged() {
                PhoneStateListener phoneStateListener;
                phoneStateListener = PhoneStateMonitor.this.getListener();
                if (phoneStateListener != null) {
                    phoneStateListener.onPhoneStateChanged();
                }
            }
        };
    }

    public final PhoneStateListener getListener() {
        return listener;
    }

    /**
     * Calling register twice without unregister registers the same receiver with the context a
     * second time.
     */
    public final void register() {
        if (phoneStateReceiver == null) {
            createReceiver();
        }
        context.registerReceiver(phoneStateReceiver, intentFilter);
    }

    public final void setListener(PhoneStateListener listener) {
        this.listener = listener;
    }

    public final void unregister() {
        BroadcastReceiver broadcastReceiver = phoneStateReceiver;
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            phoneStateReceiver = null;
        }
    }
    
    public interface PhoneStateListener {
        void onPhoneStateChanged();
    }
}
