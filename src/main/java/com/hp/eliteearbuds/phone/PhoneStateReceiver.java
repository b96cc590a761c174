/*
 * Passes on only phone state change broadcasts, as a bare call to the subclass's
 * onPhoneStateChanged; the intent and its extras are not handed over.
 */
package com.hp.eliteearbuds.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Receiver for phone state broadcasts: each one is handed to onPhoneStateChanged.
 */
public abstract class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action cannot throw; broadcasts with any
        // other action are ignored.
        if (intent != null && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            onPhoneStateChanged();
        }
    }

    public abstract void onPhoneStateChanged();
}
