/*
 * Static entry points for analytics calls keyed by the UiEvent, ScreenName, EventLabel,
 * UserProperty and BudsConnectionState types. Each method rejects null required parameters through
 * Kotlin's Intrinsics.checkNotNullParameter, which throws when one is null. logAction and
 * logActionNamed pass through logEventWithDefaults, whose mask fills in a missing name or Bundle
 * before logEvent runs its checks.
 */
package com.hp.eliteearbuds.analytics;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.device.BudsConnectionState;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsLogger {
    /**
     * This is the only instance, since the constructor is private; setUserProperty is an instance
     * method, so it is reached through INSTANCE.
     */
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {}

    public final void setUserProperty(UserProperty userProperty, String value) {
        Intrinsics.checkNotNullParameter(userProperty, "userProperty");
    }

    public static final void logScreenView(Activity activity, ScreenName screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
    }

    public static final void logScreenName(Activity activity, Fragment fragment, String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
    }

    public static final void logScreen(Activity activity, Fragment fragment, ScreenName screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
    }

    /**
     * Applies defaults by mask: bit 2 drops the name, bit 4 supplies an empty Bundle.
     */
    public static void logEventWithDefaults(UiEvent action, String name, Bundle bundle, int mask, Object marker) {
        if ((mask & 2) != 0) {
            name = null;
        }
        // Without bit 4, a null bundle from the caller reaches logEvent, whose params check
        // throws.
        if ((mask & 4) != 0) {
            bundle = new Bundle();
        }
        logEvent(action, name, bundle);
    }

    public static final void logAction(UiEvent uiEvent) {
        // Mask 6 is 2 | 4, so the name becomes null and a fresh Bundle is made, which lets
        // logEvent's params check pass; a null uiEvent still throws there as action.
        logEventWithDefaults(uiEvent, null, null, 6, null);
    }

    public static final void logActionLabel(UiEvent action, EventLabel label) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(label, "label");
    }

    public static final void logActionNamed(UiEvent uiEvent, String name) {
        // Mask 4 keeps the caller's name, which may be null, and supplies an empty Bundle.
        logEventWithDefaults(uiEvent, name, null, 4, null);
    }

    /**
     * The name may be null, but params may not, so callers without a Bundle should use logAction
     * or logActionNamed.
     */
    public static final void logEvent(UiEvent action, String name, Bundle params) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(params, "params");
    }

    public static final void logSettings(BudsConnectionState settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
    }
}
