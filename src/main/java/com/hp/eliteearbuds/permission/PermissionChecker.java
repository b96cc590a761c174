/*
 * Tells whether a runtime permission counts as permanently refused. It combines a flag in the
 * app's preference store, which records that the request was shown before, with the system's
 * rationale check. Devices below API level 23 have no runtime permissions and get true at once.
 */
package com.hp.eliteearbuds.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hp.eliteearbuds.storage.AppPreferenceStore;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionChecker {

    private final AppPreferenceStore preferences;

    public PermissionChecker(Context context, AppPreferenceStore preferencesManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        AppPreferenceStore appPreferenceStore = preferencesManager;
        this.preferences = appPreferenceStore;
    }

    // True when the system no longer offers a rationale for the permission.
    private final boolean isPermissionPermanentlyDenied(String permission, Activity activity) {
        return !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private final boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public final boolean checkLocationPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!isMarshmallowOrLater()) {
            return true;
        }
        // Both parts are needed: the rationale check is also false before the permission was ever
        // requested, so the stored flag tells "never asked" apart from "refused for good".
        return this.preferences.isPermissionShown("android.permission.ACCESS_FINE_LOCATION") && isPermissionPermanentlyDenied("android.permission.ACCESS_FINE_LOCATION", activity);
    }

    public final boolean checkPhoneStatePermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!isMarshmallowOrLater()) {
            return true;
        }
        // Same rule as the location check, applied to the phone state permission.
        return this.preferences.isPermissionShown("android.permission.READ_PHONE_STATE") && isPermissionPermanentlyDenied("android.permission.READ_PHONE_STATE", activity);
    }
}
