/*
 * On every activity resume, reads the spoken-feedback accessibility state, font scale and screen
 * density of that activity and sends them to AnalyticsLogger as user properties. The other
 * lifecycle callbacks do nothing, so the values refresh each time any activity comes to the front.
 * The tracker must be registered with the Application to run.
 */
package com.hp.eliteearbuds.application;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.UserProperty;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class ActivityDisplayTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityPaused(Activity activity) {
        // intentionally blank
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // intentionally blank
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // intentionally blank
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // intentionally blank
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // intentionally blank
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // intentionally blank
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The manager is looked up from the resumed activity's context.
        Object systemService = activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Any result that is not an AccessibilityManager, including null, becomes null, so later
        // steps report "off".
        AccessibilityManager accessibilityManager =(AccessibilityManager)(systemService instanceof AccessibilityManager ?
                systemService:
                null);
        // Only services that give spoken feedback count; an empty list and a null list both give
        // "off".
        Collection<AccessibilityServiceInfo> enabledServices = accessibilityManager != null ? accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN) : null;
        String voiceAssistanceState = enabledServices != null && !enabledServices.isEmpty() ? "on" : "off";

        Resources resources = activity.getResources();
        Configuration configuration = resources != null ? resources.getConfiguration(): null;
        // Configuration values are boxed, so a missing Configuration passes null through to each
        // property.
        Integer displayDpi = configuration != null ?  configuration.densityDpi: null;
        Float textScaleValue = configuration != null ?  configuration.fontScale: null;

        // Example: fontScale 1.3 gives "larger", 0.85 gives "smaller", and exactly 1.0 gives
        // "default"; areEqual compares the boxed Float with equals.
        String textScaleType = textScaleValue != null ? (Intrinsics.areEqual(textScaleValue,1.0f)?"default": (textScaleValue>1.0f? "larger":"smaller")): null;

        AnalyticsLogger.INSTANCE.setUserProperty(UserProperty.VOICE_ASSISTANCE, voiceAssistanceState);
        // String.valueOf prints the float as is, so a scale of 1.3 is sent as "1.3".
        AnalyticsLogger.INSTANCE.setUserProperty(UserProperty.TEXT_SCALE, textScaleValue!=null ? String.valueOf(textScaleValue):null);
        AnalyticsLogger.INSTANCE.setUserProperty(UserProperty.TEXT_SIZE, textScaleType);
        AnalyticsLogger.INSTANCE.setUserProperty(UserProperty.DISPLAY_DPI, displayDpi != null ? String.valueOf(displayDpi):null);

        // DENSITY_DEVICE_STABLE exists only from API 24, so older devices get no default-DPI or
        // display-size properties.
        if(Build.VERSION.SDK_INT >= 24){
            final int DEFAULT_DPI = DisplayMetrics.DENSITY_DEVICE_STABLE;
            // Example: a densityDpi of 480 against a stable 420 gives "larger", while 420 gives
            // "default".
            String displaySizeType = displayDpi != null ? (displayDpi == DEFAULT_DPI ? "default" : (displayDpi > DEFAULT_DPI ? "larger": "smaller")) : null;
            AnalyticsLogger.INSTANCE.setUserProperty(UserProperty.DISPLAY_DEFAULT_DPI, String.valueOf(DEFAULT_DPI));
            AnalyticsLogger.INSTANCE.setUserProperty(UserProperty.DISPLAY_SIZE, displaySizeType);
        }
    }
}
