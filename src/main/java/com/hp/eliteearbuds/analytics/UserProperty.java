/*
 * User-level settings such as text size and display density, each given a snake_case key, passed
 * to AnalyticsLogger.INSTANCE.setUserProperty.
 */
package com.hp.eliteearbuds.analytics;

public enum UserProperty {
    VOICE_ASSISTANCE("voice_assistance"),
    TEXT_SIZE("text_size"),
    TEXT_SCALE("text_scale"),
    DISPLAY_DEFAULT_DPI("display_default_dpi"),
    DISPLAY_DPI("display_dpi"),
    DISPLAY_SIZE("display_size");

    UserProperty(String displaySize) {
    }
}
