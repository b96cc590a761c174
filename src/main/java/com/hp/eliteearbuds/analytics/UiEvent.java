/*
 * Action events reported through logAction, logActionLabel and logActionNamed. Each one is given a
 * snake_case event name and an EventGroup for its area of the app. EventGroup is a nested enum
 * that gives each area its own snake_case group name. Constants of the same group are kept
 * together in the declaration.
 */
package com.hp.eliteearbuds.analytics;

public enum UiEvent {
    MY_BUDS_APP_UPDATE("my_buds_app_update_click", EventGroup.MY_BUDS),
    MY_BUDS_OTA("my_buds_ota_click", EventGroup.MY_BUDS),

    WORLD_ON("world_on_click", EventGroup.WORLD),
    WORLD_OFF("world_off_click", EventGroup.WORLD),
    WORLD_ANC_OFF("world_anc_off_click", EventGroup.WORLD),
    WORLD_VOLUME_CHANGE("world_volume_change", EventGroup.WORLD),
    /**
     * Its event name is "focus_change", without the world_ prefix or a _click suffix, though it
     * belongs to the WORLD group.
     */
    FOCUS_CHANGE("focus_change", EventGroup.WORLD),
    SINC_ON("sinc_on_click", EventGroup.WORLD),
    SINC_OFF("sinc_off_click", EventGroup.WORLD),
    /**
     * The event name is "sinc_change", which does not contain "level".
     */
    SINC_LEVEL_CHANGE("sinc_change", EventGroup.WORLD),
    WORLD_EQ_ON("world_eq_on_click", EventGroup.WORLD),
    WORLD_EQ_OFF("world_eq_off_click", EventGroup.WORLD),
    /**
     * The event name is "world_eq_change", not a name built from PRESET_SELECTED.
     */
    WORLD_EQ_PRESET_SELECTED("world_eq_change", EventGroup.WORLD),
    LOCATION_CHANGED("location_change", EventGroup.WORLD),
    LOCATION_ADDED_TO_FAVOURITES("location_add_favourite_click", EventGroup.WORLD),
    LOCATION_REMOVED_FROM_FAVOURITES("location_remove_favourite_click", EventGroup.WORLD),
    LOCATION_RESET("location_reset_click", EventGroup.WORLD),

    /**
     * A function assignment is sent as "tap_touch_change_click".
     */
    TAP_TOUCH_TAP_FUNCTION_ASSIGNMENT("tap_touch_change_click", EventGroup.TAP_TOUCH),
    TAP_TOUCH_TAP_FUNCTION_DEFAULTS_RESET("tap_touch_reset_click", EventGroup.TAP_TOUCH),
    TAP_TOUCH_TAP_DISABLE("tap_touch_disable_click", EventGroup.TAP_TOUCH),

    EAR_ID_TURN_EAR_ID_ON("ear_id_on_click", EventGroup.EAR_ID),
    EAR_ID_TURN_EAR_ID_OFF("ear_id_off_click", EventGroup.EAR_ID),
    EAR_ID_TURN_WORLD_ON_FROM_EAR_ID_ON_OFF_SCREEN("ear_id_world_on_click", EventGroup.EAR_ID),
    /**
     * The event name adds "_start", which the constant name does not have.
     */
    EAR_ID_FAMILIAR("ear_id_familiar_start", EventGroup.EAR_ID),
    EAR_ID_START("ear_id_start", EventGroup.EAR_ID),
    EAR_ID_FIT_CHECK_FAIL("ear_id_fit_check_fail", EventGroup.EAR_ID),
    EAR_ID_PROCEED_ANYWAY("ear_id_proceed_anyway", EventGroup.EAR_ID),
    EAR_ID_TEST_START("ear_id_test_start", EventGroup.EAR_ID),
    EAR_ID_SUCCESS("ear_id_success", EventGroup.EAR_ID),
    EAR_ID_TEST_REMINDER_CLICK("ear_id_test_reminder", EventGroup.EAR_ID),
    EAR_ID_RETEST_REMINDER_CLICK("ear_id_retest_reminder", EventGroup.EAR_ID),

    /**
     * This is the only event in the UPDATE group.
     */
    FIRMWARE_UPDATE_POP_UP_SELECTION("update_selection", EventGroup.UPDATE),

    CONNECTION_DEVICE_CONNECTED("connect_device", EventGroup.CONNECTION),
    CONNECTION_FW_VERSION_CONNECTED("connect_fw_version", EventGroup.CONNECTION),
    CONNECTION_CONNECT_AGAIN("connect_again_click", EventGroup.CONNECTION),

    IQ_BUDS_OTA_START_CLICK("iqbuds_ota_start_click", EventGroup.OTA),
    IQ_BUDS_OTA_CANCEL_CLICK("iqbuds_ota_cancel_click", EventGroup.OTA),
    IQ_BUDS_OTA_ERROR_CLICK("iqbuds_ota_error_click", EventGroup.OTA),
    IQ_BUDS_OTA_SUCCESS_CLICK("iqbuds_ota_success_click", EventGroup.OTA);

    UiEvent(String name, EventGroup group) {}

    public enum EventGroup {
        WORLD("world_ux"),
        TAP_TOUCH("tap_touch_ux"),
        EAR_ID("ear_id_ux"),
        UPDATE("update_ux"),
        CONNECTION("connection_ux"),
        MY_BUDS("my_buds_ux"),
        /**
         * This group name is "iqbuds_ota" and has no _ux suffix, unlike every other group.
         */
        OTA("iqbuds_ota");
        EventGroup(String group) {}
    }
}
