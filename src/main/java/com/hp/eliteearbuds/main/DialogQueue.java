/*
 * Keeps a list of the confirm dialogs the main activity has shown, and decides which earlier ones
 * to dismiss as each new one arrives. Three terminal tags clear the whole list, and any other tag
 * replaces only dialogs with the same tag. The public enqueue methods build a dialog through
 * PopupDialogs and pass it to enqueue, while createDialog maps a tag back to the inner listener
 * that handles its buttons. Those listeners call into the activity and the MainPresenter, write
 * OTA and Ear ID preferences, log analytics, and may re-enter the queue, as the lost-connection
 * path does. A single progress spinner, made in the constructor, is shown and hidden beside the
 * list.
 */
package com.hp.eliteearbuds.main;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.EventLabel;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.base.dialog.DialogListenerProvider;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogDismisser;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogFragment;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogListener;
import com.hp.eliteearbuds.base.dialog.ProgressSpinnerDialog;
import com.hp.eliteearbuds.payload.ReminderPayload;
import com.hp.eliteearbuds.update.UpdateNotificationDetails;
import com.hp.eliteearbuds.util2.Callback;
import com.hp.eliteearbuds.util2.DateFormats;
import com.hp.eliteearbuds.util2.OtaPreferences;
import com.hp.eliteearbuds.util2.PopupDialogs;

import hearing.fitting.FittingSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

public class DialogQueue {
  private ProgressSpinnerDialog progressDialog;
  private MainActivity activity;
  private MainPresenter screen;
  /**
   * Dialogs are kept in the order they were enqueued. Entries may be null or untagged, which is
   * why each loop checks both before reading a tag.
   */
  private ArrayList<ConfirmDialogFragment> dialogs = new ArrayList<>();
  /**
   * Counts the too-loud-noise retake dialogs since the last resetRetakeCount, and
   * enqueueRetakeDialog stops at 2.
   */
  private int retakeCount;
  /**
   * Set by the firmware dialog's negative and positive buttons; the neutral button leaves it
   * unchanged.
   */
  private boolean firmwareUpdateHandled;

  DialogQueue(MainActivity activity, MainPresenter screen) {
    this.activity = activity;
    this.screen = screen;
    // One spinner serves the queue's lifetime; showProgress later swaps its connecting message
    // instead of creating a new dialog.
    progressDialog =
        PopupDialogs.createProgressDialog(
            activity, activity.getString(R.string.dialog_connecting), false);
  }

  private void dismissAll() {
    for (androidx.fragment.app.DialogFragment dialog : dialogs) {
      // Each dismiss is guarded on its own, so an IllegalStateException from one dialog is ignored
      // and the loop still reaches the rest; the list is cleared either way.
      try {
        if (dialog != null) {
          dialog.dismiss();
        }
      } catch (IllegalStateException loggingOutUser) {
      }
    }
    dialogs.clear();
  }

  private void enqueue(ConfirmDialogFragment dialog) {
    // With an empty list nothing can be a duplicate, so the tag is not examined.
    if (dialogs.size() == 0) {
      dialogs.add(dialog);
      return;
    }

    // A null or untagged dialog is appended without dismissing anything. Example: enqueuing
    // battery_low onto [battery_low, wrong_fit] dismisses the older battery dialog and leaves
    // [wrong_fit, battery_low].
    if (dialog != null && dialog.getTag() != null) {
      String tag = dialog.getTag();
      // These three tags dismiss every earlier dialog, so afterwards the list holds only the new
      // one.
      switch (tag) {
        case "legal_acceptance":
        case "test_terminated_on_interruption":
        case "test_terminated_on_disconnected":
          dismissAll();
          break;
        default:
          dismissDuplicates(dialog);
      }
    }
    dialogs.add(dialog);
  }

  private void dismissDuplicates(ConfirmDialogFragment dialog) {
    // Removal goes through the iterator, so the list can shrink mid-loop without a
    // ConcurrentModificationException.
    Iterator<ConfirmDialogFragment> iterator = dialogs.iterator();
    while (iterator.hasNext()) {
      ConfirmDialogFragment qDialog = iterator.next();
      // Remove only the duplicates; there could be more than 1 dialog type in the queue.
      if (qDialog != null
          && qDialog.getTag() != null
          && Objects.equals(qDialog.getTag(), dialog.getTag())) {
        qDialog.dismiss();
        iterator.remove();
      }
    }
  }

  private void scheduleRetakeReminder(boolean userActionSuccess) {
    // The reminder is due six months from now; Calendar.add clamps a day-of-month that the target
    // month lacks to its last day.
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    cal.add(Calendar.MONTH, 6);
    activity.deviceRepository.sendEaridData(
        cal.getTime(), ReminderPayload.ReminderType.RETAKE_REMINDER, userActionSuccess);
  }

  public void enqueueDefaultDialog() {
    enqueue(PopupDialogs.showWrongFitDialog(activity));
  }

  public void resetRetakeCount() {
    retakeCount = 0;
  }

  public void hideProgressAndDismiss() {
    if (progressDialog != null && progressDialog.isShowing()) {
      try {
        progressDialog.dismiss();
      } catch (IllegalStateException | NullPointerException loggingOutUser) {
      }
    }

    if (dialogs.size() <= 0) {
      dismissAll();
      return;
    }

    if (dialogs.get(0) == null || dialogs.get(0).getTag() == null) {
      dismissAll();
      return;
    }

    // When the oldest queued dialog is the interruption result, only the spinner closes and the
    // queue stays intact. For example, [test_terminated_on_interruption, battery_low] is kept
    // whole, while [wrong_fit, battery_low] is dismissed and cleared.
    if (!dialogs.get(0).getTag().equals("test_terminated_on_interruption")) {
      dismissAll();
    }
  }

  /**
   * Five tags share LostConnectionDialog, and callback reaches only the legal, Ear ID, new-buds
   * and firmware listeners. Unlisted tags go to the main fragment when it is a
   * DialogListenerProvider, otherwise IllegalArgumentException is thrown.
   */
  ConfirmDialogListener createDialog(String tag, Callback callback) {
    switch (tag) {
      case "legal_acceptance":
        return new LegalAcceptanceDialog(callback);
      case "test_terminated_on_interruption":
        return new InterruptionDialog();
      case "battery_low":
        return new BatteryLowDialog();
      case "too_loud_noise":
      case "test_paused":
      case "leave_test":
      case "test_terminated_on_disconnected":
      case "lost_nfmi_connection":
        return new LostConnectionDialog();
      case "ear_id_test":
        return new EarIdDialog(callback, UiEvent.EAR_ID_TEST_REMINDER_CLICK);
      case "ear_id_reminder":
        return new EarIdDialog(callback, UiEvent.EAR_ID_RETEST_REMINDER_CLICK);
      case "wrong_fit":
        return new ProceedAnywayDialog();
      case "app_is_too_old":
        return new ConfirmDialogDismisser();
      case "tapping_too_often":
        return new TappingDialog();
      case "new_buds_detected":
        return new NewBudsDialog(callback);
      case "ota_firmware_update_available":
        return new FirmwareUpdateDialog(callback);
      default:
        if (activity.getMainFragment() instanceof DialogListenerProvider) {
          return ((DialogListenerProvider) activity.getMainFragment()).getListener(tag);
        } else {
          throw new IllegalArgumentException();
        }
    }
  }

  public boolean hasVisibleDialog() {
    for (ConfirmDialogFragment dialog : dialogs) {
      if (dialog != null && dialog.isVisible()) {
        return true;
      }
    }
    return false;
  }

  public void enqueueConnectingDialog() {
    enqueue(PopupDialogs.showTooOldFirmwareDialog(activity));
  }

  public void enqueueFitDialog() {
    enqueue(PopupDialogs.showLeaveTestDialog(activity));
  }

  public void enqueueLegalDialog() {
    enqueue(PopupDialogs.showLegalAcceptanceDialog(activity));
  }

  public void enqueueNewBudsDialog() {
    enqueue(PopupDialogs.showNewBudsDetectedDialog(activity));
  }

  public void enqueueFirmwareDialog() {
    enqueue(PopupDialogs.showOtaUpdateDialog(activity));
  }

  public void enqueueBatteryDialog() {
    enqueue(PopupDialogs.showBatteryLowDialog(activity));
  }

  public void enqueueLostConnectionDialog() {
    // These three tags share LostConnectionDialog with the lost-NFMI dialog, so a second
    // connection dialog is not stacked on a shown one.
    if (PopupDialogs.isDialogNotShown(activity, "test_paused")
        && PopupDialogs.isDialogNotShown(activity, "leave_test")
        && PopupDialogs.isDialogNotShown(activity, "too_loud_noise")) {
      enqueue(PopupDialogs.showLostNfmiDialog(activity));
    }
  }

  public void enqueueTapDialog() {
    enqueue(PopupDialogs.showTappingTooOftenDialog(activity));
  }

  public void enqueueInterruptionDialog() {
    enqueue(PopupDialogs.showTestPausedDialog(activity));
  }

  public void showProgress() {
    // A spinner that is already showing keeps its message; otherwise the message becomes the
    // stopping-self-fit text before it is shown.
    if (progressDialog != null && !progressDialog.isShowing()) {
      progressDialog.setMessage(activity.getString(R.string.dialog_progress_infinite_stopping_self_fit));
      progressDialog.show();
    }
  }

  public void enqueueRetestDialog() {
    enqueue(PopupDialogs.showEarIdReminderDialog(activity));
  }

  public void enqueueEarIdDialog() {
    enqueue(PopupDialogs.showEarIdTestDialog(activity));
  }

  public void enqueueProceedDialog() {
    enqueue(PopupDialogs.showTestTerminatedDialog(activity, true));
  }

  /**
   * If a blocking dialog is shown, nothing is enqueued and true is still returned. Otherwise,
   * starting from 0, the first two calls enqueue the noise dialog and the third returns false
   * until resetRetakeCount.
   */
  public boolean enqueueRetakeDialog() {
    if (PopupDialogs.isDialogNotShown(activity, "too_loud_noise") &&
        PopupDialogs.isDialogNotShown(activity, "test_paused") &&
        PopupDialogs.isDialogNotShown(activity, "lost_nfmi_connection") &&
        PopupDialogs.isDialogNotShown(activity, "leave_test")) {
      if (retakeCount < 2) {
        enqueue(PopupDialogs.showTooLoudNoiseDialog(activity));
        retakeCount++;
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * Neutral and positive both switch the presenter to preset mode, and negative restarts the tone
   * except in the case below.
   */
  private class LostConnectionDialog implements ConfirmDialogListener {

    @Override
    public void onNeutralClick(ConfirmDialogFragment dialog) {
      if (screen != null) {
        screen.switchToPresetMode();
      }
    }

    @Override
    public void onNegativeClick(ConfirmDialogFragment dialog) {
      // While the fitting session moves DOWN, these three tags swap this dialog for the lost-NFMI
      // dialog. executePendingTransactions applies the dismissal first, so the not-shown checks in
      // enqueueLostConnectionDialog run after it.
      if (dialog.getTag() != null
          && (dialog.getTag().equals("lost_nfmi_connection")
              || dialog.getTag().equals("leave_test")
              || dialog.getTag().equals("too_loud_noise"))
          && FittingSession.getInstance().getDirection() == FittingSession.Direction.DOWN) {
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        enqueueLostConnectionDialog();
        return;
      }

      if (screen != null) {
        screen.restartTone();
      }
    }

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      if (screen != null) {
        screen.switchToPresetMode();
      }
    }
  }

  /**
   * For wrong_fit, negative reports the fit check as passed. Positive saves settings, logs the
   * proceed-anyway event and advances to the next step.
   */
  private class ProceedAnywayDialog implements ConfirmDialogListener {

    @Override
    public void onNeutralClick(ConfirmDialogFragment dialog) {
      if (screen != null) {
        screen.switchToPresetMode();
      }
    }

    @Override
    public void onNegativeClick(ConfirmDialogFragment dialog) {
      activity.onFitCheckResult(true);
    }

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      if (screen != null) {
        screen.saveSettings();
      }
      AnalyticsLogger.logAction(UiEvent.EAR_ID_PROCEED_ANYWAY);
      activity.startNextStep();
    }
  }

  private class InterruptionDialog implements ConfirmDialogListener {

    @Override
    public void onNeutralClick(ConfirmDialogFragment dialog) {
      if (screen != null) {
        screen.switchToPresetMode();
      }
    }

    @Override
    public void onNegativeClick(ConfirmDialogFragment dialog) {
      // This is the same DOWN redirect as in LostConnectionDialog; otherwise negative returns the
      // presenter to normal mode instead of restarting the tone.
      if (dialog.getTag() != null
          && (dialog.getTag().equals("lost_nfmi_connection")
              || dialog.getTag().equals("leave_test")
              || dialog.getTag().equals("too_loud_noise"))
          && FittingSession.getInstance().getDirection() == FittingSession.Direction.DOWN) {
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        enqueueLostConnectionDialog();
        return;
      }
      if (screen != null) {
        screen.switchToNormalMode();
      }
    }

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      if (screen != null) {
        screen.switchToPresetMode();
      }
    }
  }

  /**
   * Only positive restarts the tone, and the other buttons keep ConfirmDialogDismisser's
   * behaviour.
   */
  private class TappingDialog extends ConfirmDialogDismisser {

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      if (screen != null) {
        screen.restartTone();
      }
    }
  }

  private class FirmwareUpdateDialog implements ConfirmDialogListener {

    private Callback onDone;

    private FirmwareUpdateDialog(Callback onDone) {
      this.onDone = onDone;
    }

    /**
     * Each button saves update details with the same fixed version string and the current time,
     * then calls onDone if it is set; only this neutral choice is logged, as "Later".
     */
    @Override
    public void onNeutralClick(ConfirmDialogFragment dialog) {
      OtaPreferences.saveOtaUpdateDetails(
          activity, new UpdateNotificationDetails("1.2.0", new Date()));
      AnalyticsLogger.logActionNamed(
          UiEvent.FIRMWARE_UPDATE_POP_UP_SELECTION, "Later");
      if (onDone != null) {
        onDone.onFinished();
      }
    }

    @Override
    public void onNegativeClick(ConfirmDialogFragment dialog) {
      firmwareUpdateHandled = true;
      OtaPreferences.saveOtaUpdateDetails(
          activity, new UpdateNotificationDetails("1.2.0", new Date()));
      if (onDone != null) {
        onDone.onFinished();
      }
    }

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      firmwareUpdateHandled = true;
      activity.showFirmwarePrompt();
      OtaPreferences.saveOtaUpdateDetails(
          activity, new UpdateNotificationDetails("1.2.0", new Date()));
      if (onDone != null) {
        onDone.onFinished();
      }
    }
  }

  private class LegalAcceptanceDialog extends ConfirmDialogDismisser {

    private Callback onDone;

    private LegalAcceptanceDialog(Callback onDone) {
      this.onDone = onDone;
    }

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      activity.openLegal();
      if (onDone != null) {
        onDone.onFinished();
      }
    }
  }

  /**
   * Negative requests a fit check and positive opens registration, and both then call onDone.
   */
  private class NewBudsDialog extends ConfirmDialogDismisser {

    private Callback onDone;

    private NewBudsDialog(Callback onDone) {
      this.onDone = onDone;
    }

    @Override
    public void onNegativeClick(ConfirmDialogFragment dialog) {
      activity.requestFitCheck();
      onDone.onFinished();
    }

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      activity.openRegister();
      onDone.onFinished();
    }
  }

  /**
   * Each button records the current time in the compact Joda format as the last Ear ID date, marks
   * the user as notified, logs its label under source and calls onCompleted if it is set. Only
   * neutral also sets never-notify and passes true to the retake reminder.
   */
  private class EarIdDialog extends ConfirmDialogDismisser {
    private Callback onCompleted;
    private UiEvent source;

    private EarIdDialog(Callback onCompleted, UiEvent source) {
      this.onCompleted = onCompleted;
      this.source = source;
    }

    @Override
    public void onNeutralClick(ConfirmDialogFragment dialog) {
      super.onNeutralClick(dialog);
      activity.getContext();
      OtaPreferences.setLastEarIdDate(
          activity, DateFormats.compactJodaFormatter.print(new org.joda.time.DateTime()));
      activity.getContext();
      OtaPreferences.setEarIdHasNotified(activity, true);
      activity.getContext();
      OtaPreferences.setEarIdNeverNotify(activity, true);
      scheduleRetakeReminder(true);
      AnalyticsLogger.logActionLabel(source, EventLabel.NEUTRAL);
      if (onCompleted != null) {
        onCompleted.onFinished();
      }
    }

    @Override
    public void onNegativeClick(ConfirmDialogFragment dialog) {
      super.onNegativeClick(dialog);
      activity.getContext();
      OtaPreferences.setLastEarIdDate(
          activity, DateFormats.compactJodaFormatter.print(new org.joda.time.DateTime()));
      activity.getContext();
      OtaPreferences.setEarIdHasNotified(activity, true);
      AnalyticsLogger.logActionLabel(source, EventLabel.NO);
      scheduleRetakeReminder(false);
      if (onCompleted != null) {
        onCompleted.onFinished();
      }
    }

    @Override
    public void onPositiveClick(ConfirmDialogFragment dialog) {
      super.onPositiveClick(dialog);
      activity.showAudioCenterOrOverview(false);
      activity.getContext();
      OtaPreferences.setLastEarIdDate(
          activity, DateFormats.compactJodaFormatter.print(new org.joda.time.DateTime()));
      activity.getContext();
      OtaPreferences.setEarIdHasNotified(activity, true);
      AnalyticsLogger.logActionLabel(source, EventLabel.YES);
      scheduleRetakeReminder(false);
      if (onCompleted != null) {
        onCompleted.onFinished();
      }
    }
  }

  /**
   * Neutral only calls super, so each button behaves as in ConfirmDialogDismisser.
   */
  private class BatteryLowDialog extends ConfirmDialogDismisser {

    @Override
    public void onNeutralClick(ConfirmDialogFragment dialog) {
      super.onNeutralClick(dialog);
    }
  }
}
