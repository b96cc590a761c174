/*
 * Fixed labels that go with a UiEvent in logActionLabel, which rejects a null label in both
 * AnalyticsLogger and AnalyticsTracker.
 */
package com.hp.eliteearbuds.analytics;

public enum EventLabel {
    TAP_TOUCH_FUNCTION_MISSING("Missing Function"),
    YES("yes"),
    NO("no"),
    NEUTRAL("neutral"),
    IQ_STREAM_OVERLAY("overlay"),
    IQ_STREAM_INFO("info"),
    IQ_STREAM_SOURCE_PHONE("phone"),
    IQ_STREAM_SOURCE_IQ_STREAM("iqstream"),
    FOCUS_ON("Front"),
    FOCUS_OFF("Off"),
    TAP_TOUCH_ON("on"),
    TAP_TOUCH_OFF("off");

    EventLabel(String label) {}
}
