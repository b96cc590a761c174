/*
 * Shows the app's confirmation pop-ups as dialog fragments, each keyed by a fixed tag string. Each
 * show method first asks isDialogNotShown whether the activity's support fragment manager already
 * holds a fragment under that tag. It then builds the dialog with ConfirmDialogBuilder, makes it
 * non-cancelable, shows it under the same tag and, in every case except tapping-too-often, logs
 * the screen to analytics. Most methods also skip while the activity reports it is paused; the ear
 * ID reminder, ear ID test, new buds and test terminated dialogs do not check this. A skipped call
 * returns null, so callers must check the result before using it.
 */
package com.hp.eliteearbuds.util2;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.base.BaseActivity;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogBuilder;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogFragment;
import com.hp.eliteearbuds.base.dialog.HostContext;
import com.hp.eliteearbuds.base.dialog.ProgressSpinnerDialog;

public class PopupDialogs {

    /**
     * Returns true when no fragment is registered under tag, so the tag serves as the duplicate
     * guard for every show method. A fragment found under the tag is cast to DialogFragment, so
     * reusing one of these tags for a fragment of another type would throw ClassCastException. A
     * dialog whose show transaction has not run yet is not found by this lookup.
     */
    public static boolean isDialogNotShown(BaseActivity activity, String tag) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null;
    }

    /**
     * Builds a spinner dialog but does not show it; the caller shows and dismisses it. Returns
     * null when the host is paused, so the caller must check before showing.
     */
    public static ProgressSpinnerDialog createProgressDialog(
            HostContext host, String message, boolean cancelable) {
        if (!host.isPaused()) {
            ProgressSpinnerDialog progressDialog = new ProgressSpinnerDialog(host.getContext());
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            return progressDialog;
        }
        return null;
    }

    /**
     * Single OK button over the too-old message; like the others it is skipped while paused or
     * when a fragment with its tag already exists.
     */
    public static ConfirmDialogFragment showTooOldFirmwareDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "app_is_too_old")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.dialog_too_old_firmware));
            builder.setPositiveButton(R.string.button_ok);

            ConfirmDialogFragment dialog = builder.build("app_is_too_old");
            // setCancelable(false) stops back presses and outside taps from closing the dialog, so
            // only its buttons dismiss it; every dialog in this class is set up this way.
            dialog.setCancelable(false);
            // The tag given to show must match the one checked by isDialogNotShown above, or the
            // duplicate check would never find this dialog.
            dialog.show(activity.getSupportFragmentManager(), "app_is_too_old");
            // Logged after show, so the screen is recorded only when the dialog was actually
            // shown.
            AnalyticsLogger.logScreen(activity, dialog, ScreenName.POPUP_APP_TOO_OLD);

            return dialog;
        }
        return null;
    }

    /**
     * Message with a title and a single neutral dismiss button.
     */
    public static ConfirmDialogFragment showBatteryLowDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "battery_low")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.battery_low_dialog_message));
            builder.setNeutralButton(R.string.earid_popup_dismiss);
            builder.setTitle(activity.getString(R.string.battery_low_dialog_title));

            ConfirmDialogFragment dialog = builder.build("battery_low");
            dialog.setCancelable(false);
            // Requests a rebuild of the activity's options menu before the dialog is added; this
            // is the only dialog here that does so.
            activity.supportInvalidateOptionsMenu();
            dialog.show(activity.getSupportFragmentManager(), "battery_low");

            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_LOW_BATTERY);
            return dialog;
        }
        return null;
    }

    /**
     * Has no isPaused check, so unlike the low-battery dialog it is shown even while the activity
     * is paused.
     */
    public static ConfirmDialogFragment showEarIdReminderDialog(BaseActivity activity) {
        if (isDialogNotShown(activity, "ear_id_reminder")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.ear_id_reminder_dialog_message));
            builder.setTitle(activity.getString(R.string.ear_id_reminder_dialog_title));
            builder.setNegativeButton(R.string.ear_id_test_dialog_negative_button);
            builder.setNeutralButton(R.string.ear_id_test_dialog_neutral_button);
            // Same negative, neutral and positive labels as showEarIdTestDialog; only the message,
            // title, tag and analytics screen differ.
            builder.setPositiveButton(R.string.ear_id_test_dialog_positive_button);

            ConfirmDialogFragment dialog = builder.build("ear_id_reminder");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "ear_id_reminder");
            // Logged as the retake-test screen, which is how analytics tells it apart from the
            // otherwise matching test dialog.
            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_RETAKE_TEST);

            return dialog;
        }
        return null;
    }

    /**
     * Three-button prompt with a title; like the reminder, it shows without an isPaused check.
     */
    public static ConfirmDialogFragment showEarIdTestDialog(BaseActivity activity) {
        if (isDialogNotShown(activity, "ear_id_test")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.ear_id_test_dialog_message));
            builder.setTitle(activity.getString(R.string.ear_id_test_dialog_title));
            builder.setNegativeButton(R.string.ear_id_test_dialog_negative_button);
            builder.setNeutralButton(R.string.ear_id_test_dialog_neutral_button);
            builder.setPositiveButton(R.string.ear_id_test_dialog_positive_button);

            ConfirmDialogFragment dialog = builder.build("ear_id_test");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "ear_id_test");

            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_TAKE_TEST);
            return dialog;
        }
        return null;
    }

    public static ConfirmDialogFragment showLeaveTestDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "leave_test")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.self_fit_alert_leave_test));
            // Negative is labelled continue and positive exit, so a caller handling the result
            // must map the buttons the same way.
            builder.setNegativeButton(R.string.self_fit_alert_continue);
            builder.setPositiveButton(R.string.self_fit_alert_exit);

            ConfirmDialogFragment dialog = builder.build("leave_test");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "leave_test");
            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_EXIT);

            return dialog;
        }
        return null;
    }

    /**
     * Single button leading the user onward; no negative or neutral button, and the dialog cannot
     * be cancelled, so it stays until that button is pressed.
     */
    public static ConfirmDialogFragment showLegalAcceptanceDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "legal_acceptance")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.legal_acceptance_dialog_description));
            builder.setPositiveButton(R.string.legal_acceptance_dialog_show_me_button);

            ConfirmDialogFragment dialog = builder.build("legal_acceptance");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "legal_acceptance");

            // Runs the pending show transaction right away, so the dialog is attached and can be
            // found by its tag as soon as this method returns, not on a later main-thread pass.
            activity.getSupportFragmentManager().executePendingTransactions();

            AnalyticsLogger.logScreen(activity, dialog, ScreenName.POPUP_POPUP_UPDATE_POLICIES);

            return dialog;
        }
        return null;
    }

    /**
     * Positive confirms leaving the test and negative continues, the same pair used by the
     * test-paused and too-loud dialogs.
     */
    public static ConfirmDialogFragment showLostNfmiDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "lost_nfmi_connection")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.self_fit_dialog_nmfi_lost_connection));
            builder.setPositiveButton(R.string.self_fit_button_leave_test_confirm);
            builder.setNegativeButton(R.string.self_fit_button_continue);
            builder.setTitle(
                    activity.getString(R.string.self_fit_dialog_nmfi_lost_connection_title));

            ConfirmDialogFragment dialog = builder.build("lost_nfmi_connection");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "lost_nfmi_connection");

            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_NFMI);

            return dialog;
        }
        return null;
    }

    /**
     * Yes and no buttons with a title; shown without an isPaused check.
     */
    public static ConfirmDialogFragment showNewBudsDetectedDialog(BaseActivity activity) {
        if (isDialogNotShown(activity, "new_buds_detected")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.dialog_new_buds_detected_message));
            builder.setTitle(activity.getString(R.string.dialog_new_buds_detected_title));
            builder.setPositiveButton(R.string.dialog_new_buds_button_yes);
            builder.setNegativeButton(R.string.dialog_new_buds_button_no);

            ConfirmDialogFragment dialog = builder.build("new_buds_detected");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "new_buds_detected");

            AnalyticsLogger.logScreen(activity, dialog, ScreenName.POPUP_POPUP_NEW_BUDS_DETECTED);
            return dialog;
        }
        return null;
    }

    /**
     * Positive asks for more information and neutral postpones; there is no negative button.
     */
    public static ConfirmDialogFragment showOtaUpdateDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "ota_firmware_update_available")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.ota_dialog_description));
            builder.setPositiveButton(R.string.ota_dialog_more_info_button);
            builder.setNeutralButton(R.string.ota_dialog_later_button);
            builder.setTitle(activity.getString(R.string.ota_dialog_title));

            ConfirmDialogFragment dialog = builder.build("ota_firmware_update_available");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "ota_firmware_update_available");
            AnalyticsLogger.logScreen(activity, dialog, ScreenName.POPUP_FIRMWARE_UPDATE);

            return dialog;
        }

        return null;
    }

    /**
     * The only dialog here that is shown without logging a screen to analytics.
     */
    public static ConfirmDialogFragment showTappingTooOftenDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "tapping_too_often")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.self_fit_dialog_tapping_too_often));
            builder.setPositiveButton(R.string.earid_popup_dismiss);

            ConfirmDialogFragment dialog = builder.build("tapping_too_often");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "tapping_too_often");

            return dialog;
        }
        return null;
    }

    /**
     * Leave-or-continue prompt without a title, unlike the lost-connection and too-loud dialogs
     * that share its buttons.
     */
    public static ConfirmDialogFragment showTestPausedDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "test_paused")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.self_fit_dialog_test_is_paused));
            builder.setPositiveButton(R.string.self_fit_button_leave_test_confirm);
            builder.setNegativeButton(R.string.self_fit_button_continue);

            ConfirmDialogFragment dialog = builder.build("test_paused");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "test_paused");

            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_PAUSED);
            return dialog;
        }
        return null;
    }

    /**
     * backstackShouldPop only decides whether the show transaction runs at once; this method pops
     * nothing itself.
     */
    public static ConfirmDialogFragment showTestTerminatedDialog(
            BaseActivity activity, boolean backstackShouldPop) {
        if (isDialogNotShown(activity, "test_terminated_on_interruption")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.self_fit_dialog_terminated_on_interruption));
            builder.setPositiveButton(R.string.earid_exit);
            builder.setNegativeButton(R.string.earid_popup_restart);

            ConfirmDialogFragment dialog = builder.build("test_terminated_on_interruption");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "test_terminated_on_interruption");

            if (backstackShouldPop) {
                // Attaches the dialog before this method returns; with false it is attached later,
                // when the fragment manager runs its pending transactions.
                activity.getSupportFragmentManager().executePendingTransactions();
            }

            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_INTERRUPTED);

            return dialog;
        }
        return null;
    }

    public static ConfirmDialogFragment showTooLoudNoiseDialog(BaseActivity activity) {
        // The tag "too_loud_noise" is used for the lookup, the build and the show; keep all three
        // in step.
        if (!activity.isPaused() && isDialogNotShown(activity, "too_loud_noise")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.self_fit_dialog_too_loud_message));
            // Title plus leave-confirm and continue buttons, the same pair as the lost-connection
            // and paused dialogs.
            builder.setTitle(activity.getString(R.string.self_fit_dialog_too_loud_title));
            builder.setPositiveButton(R.string.self_fit_button_leave_test_confirm);
            builder.setNegativeButton(R.string.self_fit_button_continue);

            ConfirmDialogFragment dialog = builder.build("too_loud_noise");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "too_loud_noise");
            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_TOO_LOUD);

            return dialog;
        }
        return null;
    }

    public static ConfirmDialogFragment showWrongFitDialog(BaseActivity activity) {
        if (!activity.isPaused() && isDialogNotShown(activity, "wrong_fit")) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                    activity.getString(R.string.self_fit_alert_missing_tone));
            // Positive is labelled go to test and negative retry heartbeat; logged as the
            // familiarisation failure screen.
            builder.setPositiveButton(R.string.self_fit_alert_go_test);
            builder.setNegativeButton(R.string.self_fit_alert_retry_heartbeat);

            ConfirmDialogFragment dialog = builder.build("wrong_fit");
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "wrong_fit");
            AnalyticsLogger.logScreen(activity, dialog, ScreenName.EAR_ID_POP_FAMILIARISATION_FAIL);
            return dialog;
        }
        return null;
    }
}
