/*
 * Instance-based counterpart of AnalyticsLogger's action and screen methods, with the same null
 * checks on required parameters. logAction reaches logActionParams through the static
 * logActionParams$default, which takes the receiver as an explicit argument and applies the same
 * mask bits before making the call.
 */
package com.hp.eliteearbuds.analytics;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTracker {
    // Applies defaults by mask: bit 2 drops the name, bit 4 supplies an empty Bundle.
    public static void logActionParams$default(AnalyticsTracker analyticsTracker, UiEvent uiEvent, String name, Bundle bundle, int mask, Object marker) {
        if ((mask & 2) != 0) {
            name = null;
        }
        if ((mask & 4) != 0) {
            bundle = new Bundle();
        }
        // The call is made on the instance that was passed in, so a null analyticsTracker fails
        // here before any parameter check runs.
        analyticsTracker.logActionParams(uiEvent, name, bundle);
    }

    /**
     * The name may be null, but params must not be, so callers without a Bundle must go through
     * the mask-4 path.
     */
    public final void logActionParams(UiEvent action, String name, Bundle params) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(params, "params");
    }

    public final void logAction(UiEvent action) {
        // Mask 6: no name and an empty Bundle, as AnalyticsLogger.logAction does.
        logActionParams$default(this, action, null, null, 6, null);
    }

    public final void logActionLabel(UiEvent action, EventLabel label) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(label, "label");
    }

    public final void logScreen(Activity activity, Fragment fragment, ScreenName screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
    }

    public final void logScreenName(Activity activity, Fragment fragment, String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
    }
}
