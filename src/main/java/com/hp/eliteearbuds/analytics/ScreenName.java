/*
 * Screens reported to analytics, grouped by app area: first-time setup, World, Tap Touch, Info,
 * Ear ID, pop-ups, My Buds, OTA and Help. Each constant keeps a human-readable label that getLabel
 * returns. The logScreen methods of AnalyticsLogger and AnalyticsTracker take these constants and
 * throw on null. Labels do not always follow the constant names, so search by label when matching
 * reported screen names back to code.
 */
package com.hp.eliteearbuds.analytics;

public enum ScreenName {
    // FTS
    FTS_INSERT("FTS Insert"),
    FTS_EARPLUG("FTS Earplug"),
    FTS_PICK_YOUR_EARTIPS("FTS Pick Your Eartips"),
    FTS_TIP_VIDEO("FTS Tip Video"),
    FTS_TOUCH_SENSOR("FTS Touch Sensor"),
    FTS_TAP_CONTROLS("FTS Tap Controls"),
    FTS_PAIRING("FTS Pairing"),
    FTS_BLUETOOTH("FTS Bluetooth"),
    FTS_CONNECTED("FTS Connected"),
    FTS_IQBUDS_CHARGE("FTS IQbuds Charge"),
    FTS_CHARGE_CASE("FTS Charge Case"),
    FTS_POLICIES("FTS Policies"),
    FTS_REGISTER("FTS Register"),
    /**
     * The label adds "Opt In", which the constant name does not have.
     */
    FTS_EMAIL("FTS Email Opt In"),
    FTS_CONGRATULATIONS("FTS Congratulations"),

    // World
    WORLD_VOLUME("World Volume"),
    WORLD_FOCUS("World Focus"),
    WORLD_SINC("World SINC"),
    WORLD_EQ("World EQ"),
    WORLD_LOCATION_PRESETS("World Location Presets"),

    // Tap Touch
    TAP_TOUCH("Tap Touch"),
    TAP_TOUCH_LEFT_TAP("Tap Touch Left Tap"),
    TAP_TOUCH_LEFT_DOUBLE_TAP("Tap Touch Left Double Tap"),
    TAP_TOUCH_LEFT_LONG_TAP("Tap Touch Left Long Tap"),
    TAP_TOUCH_RIGHT_TAP("Tap Touch Right Tap"),
    TAP_TOUCH_RIGHT_DOUBLE_TAP("Tap Touch Right Double Tap"),
    TAP_TOUCH_RIGHT_LONG_TAP("Tap Touch Right Long Tap"),

    // Info
    INFO_IQBUDS_INFO("Info IQbuds Info"),
    INFO_USER_MANUAL("Info User Manual"),
    INFO_FIRMWARE_UPDATE_MANUAL("Info Firmware Update Manual"),
    INFO_LEGAL("Info Legal"),
    INFO_PRIVACY_POLICY("Info Privacy Policy"),
    INFO_TERMS("Info Terms"),

    // Ear ID
    EAR_ID_ON_OFF("Ear ID On Off"),
    EAR_ID_RESULT_EXPLANATION("Ear ID Result Explanation"),
    EAR_ID_INTRO("Ear ID Intro"),
    EAR_ID_FIRST_TIME("Ear ID First Time"),
    EAR_ID_STEP_PROCESS("Ear ID Step Process"),
    EAR_ID_NOISE_METER("Ear ID Noise Meter"),
    EAR_ID_EAR_SELECTION("Ear ID Ear Selection"),
    EAR_ID_FAMILIARISATION_START("Ear ID Familiarisation Start"),
    EAR_ID_FAMILIARISATION_TONE("Ear ID Familiarisation Tone"),
    EAR_ID_FAMILIARISATION_FAIL("Ear ID Familiarisation Fail"),
    EAR_ID_HEARTBEAT("Ear ID Heartbeat"),
    EAR_ID_FAMILIARISATION_COMPLETE("Ear ID Familiarisation Complete"),
    EAR_ID_TEST_START("Ear ID Test Start"),
    EAR_ID_TEST_TONE("Ear ID Test Tone"),
    EAR_ID_TEST_COMPLETE("Ear ID Test Complete"),
    EAR_ID_AGE("Ear ID Age"),
    EAR_ID_HEARING_AID("Ear ID Hearing Aid"),
    EAR_ID_HEARING_TEST("Ear ID Hearing Test"),
    EAR_ID_GENDER("Ear ID Gender"),
    EAR_ID_PERSONALIZING("Ear ID Personalizing"),
    EAR_ID_RESULT("Ear ID Result"),
    EAR_ID_POP_WORLD_OFF("Ear ID Pop World Off"),
    EAR_ID_POP_LOW_BATTERY("Ear ID Pop Low Battery"),
    EAR_ID_POP_TOO_LOUD("Ear ID Pop Too Loud"),
    EAR_ID_POP_PAUSED("Ear ID Pop Paused"),
    EAR_ID_POP_EXIT("Ear ID Pop Exit"),
    EAR_ID_POP_FAMILIARISATION_FAIL("Ear ID Pop Familiarisation Fail"),
    EAR_ID_POP_NFMI("Ear ID Pop NFMI"),
    EAR_ID_POP_INTERRUPTED("Ear ID Pop Interrupted"),
    EAR_ID_POP_DISCONNECTED("Ear ID Pop Disconnected"),
    /**
     * The label reads "Take Test Reminder" although the constant name says POP_TAKE_TEST.
     */
    EAR_ID_POP_TAKE_TEST("Ear ID Take Test Reminder"),
    EAR_ID_POP_RETAKE_TEST("Ear ID Re-Take Test Reminder"),

    //PopUps
    POPUP_FIRMWARE_UPDATE("Popup Firmware Update"),
    POPUP_APP_TOO_OLD("Popup App Too Old"),
    /**
     * The doubled POPUP in the name is not in the label, which reads "Popup Update Policies".
     */
    POPUP_POPUP_UPDATE_POLICIES("Popup Update Policies"),
    POPUP_POPUP_NEW_BUDS_DETECTED("Popup New Buds Detected"),

    // My Buds
    MY_BUDS("My Buds"),
    /**
     * Unlike the other My Buds entries, this label has no "My Buds" prefix.
     */
    MY_BUDS_LEARN("Learn"),

    // IQ Buds OTA
    IQ_BUDS_OTA_BENEFITS("IQbuds OTA Benefits"),
    IQ_BUDS_OTA_CHARGE_CASE("IQbuds OTA Charge Case"),
    IQ_BUDS_OTA_PROGRESS("IQbuds OTA Progress"),
    IQ_BUDS_OTA_ERROR("IQbuds OTA Error"),
    IQ_BUDS_OTA_SUCCESS("IQbuds OTA Success"),

    // Help
    HELP_VIEW("Help View");

    /**
     * Set once by the constructor; renaming a constant leaves this reported text unchanged.
     */
    private final String label;

    ScreenName(String label) {
        this.label = label;
    }

    /**
     * Returns the display text rather than name(), so it is the value to use wherever a readable
     * screen name is wanted.
     */
    public final String getLabel() {
        return this.label;
    }
}
