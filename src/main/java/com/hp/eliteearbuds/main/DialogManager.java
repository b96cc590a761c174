/*
 * Decides which startup dialogs the main activity shows, and feeds them one at a time into the
 * activity's DialogQueue. start runs three checks: a firmware version comparison, an ear ID
 * reminder check that first waits on two repository callbacks, and a test for buds whose serial is
 * not yet stored. A check that finds something enqueues a string tag in the inner DialogTagQueue.
 * That queue drops duplicates, keeps one current tag, and hands the head to dispatchDialogTag,
 * which maps it to a DialogQueue enqueue call. When a dialog built by createDialogFor finishes,
 * its callback removes the tag and asks for the next one, so dialogs appear in sequence rather
 * than together.
 */
package com.hp.eliteearbuds.main;

import android.content.Context;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogListener;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.payload.ReminderPayload;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.update.UpdateNotificationDetails;
import com.hp.eliteearbuds.util2.Callback;
import com.hp.eliteearbuds.util2.OtaPreferences;
import com.hp.eliteearbuds.util2.VersionComparator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Calendar;
import java.util.Date;
import java.util.PriorityQueue;

public final class DialogManager {
    /**
     * The activity passed to the constructor, kept as a Context and read only when loading stored
     * OTA update details in checkFirmwareUpdate.
     */
    private final Context context;
    /**
     * Source of ear ID state, both through the two callbacks in checkEarIdReminder and through the
     * current values read in checkReminderDue. It also receives newly computed reminder dates.
     */
    private final DeviceController earIdRepository;
    /**
     * Builds and shows the actual dialogs; this class only chooses which enqueue method to call
     * and when to hide progress.
     */
    private final DialogQueue dialogWrapper;
    private final DialogTagQueue dialogTagQueue;
    /**
     * Copied from the activity's permissionRequester field, which MainActivityMembersInjector
     * fills with the injected AppPreferenceStore. It is used to test whether a serial has been
     * seen.
     */
    private final AppPreferenceStore preferences;

    /**
     * The report sender, placeholder and legal tracker are read only into locals. The context,
     * dialog queue, repository, preferences and tag queue are kept.
     */
    public DialogManager(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        mainActivity.getContext();
        Intrinsics.checkNotNullExpressionValue(mainActivity, "mainActivity.getContext()");
        context = mainActivity;
        DialogQueue dialogQueue = mainActivity.getDialogQueue();
        Intrinsics.checkNotNullExpressionValue(dialogQueue, "mainActivity.dialogWrapper");
        dialogWrapper = dialogQueue;
        ReportSender reportSender = mainActivity.reportSender;
        ReportPlaceholder reportPlaceholder = mainActivity.reportPlaceholder;
        LegalAcceptanceTracker legalAcceptanceTracker = mainActivity.legalAcceptanceTracker;
        earIdRepository = mainActivity.deviceRepository;
        preferences = mainActivity.permissionRequester;
        // Each DialogManager owns a fresh, empty tag queue, so pending tags never carry over
        // between instances.
        dialogTagQueue = new DialogTagQueue();
    }


    /**
     * Static bridges through which the nested callback classes reach private members; each one
     * only forwards to the field or method it names.
     */
    public static final DeviceController access$getEarIdRepository$p(DialogManager dialogManager) {
        return dialogManager.earIdRepository;
    }

    public static final DialogTagQueue access$getDialogTagQueue$p(DialogManager dialogManager) {
        return dialogManager.dialogTagQueue;
    }

    public static final void access$runReminderCheck(DialogManager dialogManager) {
        dialogManager.checkReminderDue();
    }

    public static final void access$showDialogByTag(DialogManager dialogManager, String tag) {
        dialogManager.dispatchDialogTag(tag);
    }

    /**
     * Enqueueing a tag that is already queued is ignored by DialogTagQueue, so repeated checks
     * cannot stack the same dialog twice.
     */
    private final void showEarIdReminder() {
        dialogTagQueue.enqueue("ear_id_reminder");
    }

    private final void showEarIdTest() {
        dialogTagQueue.enqueue("ear_id_test");
    }

    private final void showOtaUpdate() {
        dialogTagQueue.enqueue("ota_firmware_update_available");
    }

    /**
     * Buds whose serial no registration has stored yet are new. "Not now" stores nothing, so the
     * prompt comes again on a later start.
     */
    private final void checkNewBuds() {
        String localSerial = ZoranApplication.getInstance().getDeviceSettings().getLocalSerial();
        // A null local serial skips the check, so no prompt appears without a serial to register.
        if (localSerial != null && !preferences.hasFirstTimeConnectedSerial(localSerial)) {
            dialogTagQueue.enqueue("new_buds_detected");
        }
    }

    /**
     * Offers the firmware dialog when VersionComparator.isNewerThan(local STM version, "1.2.0") is
     * true, unless the stored update details already carry version "1.2.0". Both branches give the
     * same result, because with no stored details the second test also passes: a null version
     * never equals "1.2.0". Example: comparison true and stored "1.1.0" gives the dialog;
     * comparison true and stored "1.2.0" gives nothing; comparison false gives nothing whatever is
     * stored.
     */
    private final void checkFirmwareUpdate() {
        NuhearaConfiguration settings = ZoranApplication.getInstance().getDeviceSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "ZoranApplication.getInst…getNuhearaConfiguration()");
        String localSTMversion = settings.getLocalSTMversion();
        boolean isNewer = VersionComparator.INSTANCE.isNewerThan(localSTMversion, "1.2.0");
        UpdateNotificationDetails details = OtaPreferences.getOtaUpdateDetails(context);
        if (details == null && isNewer) {
            showOtaUpdate();
        } else if (isNewer && !Intrinsics.areEqual(details != null ? details.getVersion() : null, "1.2.0")) {
            showOtaUpdate();
        }
    }

    /**
     * Two chained repository callbacks gate the due check. The last-timestamp callback must
     * deliver true, then the reminder data callback must deliver true, and only then does
     * checkReminderDue read the current values. A false at either step ends the chain with no
     * dialog and no reminder update.
     */
    private final void checkEarIdReminder() {
        final class EarIdCheckCallback extends Lambda<kotlin.Unit> implements Function1<Boolean, kotlin.Unit> {

            @Override
            public kotlin.Unit invoke(Boolean lastEarValue) {
                boolean lastEar = (boolean) lastEarValue;
                if (lastEar) {
                    final class ReminderCallback extends Lambda<kotlin.Unit> implements Function1<Boolean, kotlin.Unit> {

                        @Override
                        public kotlin.Unit invoke(Boolean receivedValue) {
                            boolean received = (boolean) receivedValue;
                            if (received) {
                                access$runReminderCheck(DialogManager.this);
                            }
                            return kotlin.Unit.INSTANCE;
                        }

                        ReminderCallback() {
                            super(1);
                        }
                    }
                    access$getEarIdRepository$p(DialogManager.this).getEaridReminderData(new ReminderCallback());
                }
                return kotlin.Unit.INSTANCE;
            }

            EarIdCheckCallback() {
                super(1);
            }
        }
        this.earIdRepository.getLastEaridTimestamp(new EarIdCheckCallback());
    }

    /**
     * Returns local midnight of the given date in the default time zone. ret starts as the current
     * instant, its time-of-day fields are zeroed, and then year, month and day are copied from
     * date. Example: a date at 15:42:07.300 yields 00:00:00.000 of that same day.
     */
    private final Date startOfDay(Date date) {
        Calendar cStartOfDay = Calendar.getInstance();
        Calendar ret = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(cStartOfDay, "c");
        cStartOfDay.setTime(date);
        ret.set(Calendar.HOUR_OF_DAY, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        // Setting the date after zeroing the time keeps the zeroed fields; only the calendar day
        // moves from today to the day of date.
        ret.set(cStartOfDay.get(Calendar.YEAR), cStartOfDay.get(Calendar.MONTH), cStartOfDay.get(Calendar.DAY_OF_MONTH));
        Intrinsics.checkNotNullExpressionValue(ret, "ret");
        Date time = ret.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "ret.time");
        return time;
    }

    /**
     * Counts from midnight of the completion day. Fields 5 and 2 are Calendar.DATE and
     * Calendar.MONTH, so an initial reminder lands 3 days later and any other type lands 6 months
     * later. Example: a completion at 18:20 on the 10th gives midnight on the 13th for
     * INITIAL_REMINDER, otherwise midnight on the 10th six months on.
     */
    private final Date nextReminderDate(ReminderPayload.ReminderType reminderType, Date lastCompleted) {
        Calendar c = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(c, "c");
        c.setTime(startOfDay(lastCompleted));
        if (reminderType == ReminderPayload.ReminderType.INITIAL_REMINDER) {
            c.add(5, 3);
        } else {
            c.add(2, 6);
        }
        Date time = c.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "c.time");
        return time;
    }

    /**
     * Works on the values the repository currently holds, not fresh reads. It does nothing while
     * either value is null, and nothing when neverShowAgain is set. Branch order matters, because
     * each later branch relies on the earlier ones having failed.
     */
    private final void checkReminderDue() {
        ReminderPayload reminderPayload = (ReminderPayload) earIdRepository.getEaridReminderData().getValue();
        Date lastCompletedDate = (Date) earIdRepository.getLastEarIdCompletedDate().getValue();
        if (reminderPayload != null && lastCompletedDate != null) {
            Date reminderDate = reminderPayload.getReminderDate();
            ReminderPayload.ReminderType type = reminderPayload.getType();
            if (reminderPayload.getNeverShowAgain()) {
                return;
            }
            // An epoch completion date with no reminder type yet records an initial reminder 3
            // days after today's midnight, instead of showing anything.
            if (Intrinsics.areEqual(lastCompletedDate, new Date(0L)) && type == ReminderPayload.ReminderType.NOT_SET) {
                sendReminder(ReminderPayload.ReminderType.INITIAL_REMINDER, new Date());
            } else if (type == ReminderPayload.ReminderType.INITIAL_REMINDER && !Intrinsics.areEqual(lastCompletedDate, new Date(0L))) {
                sendReminder(ReminderPayload.ReminderType.RETAKE_REMINDER, new Date());
            } else if (reminderDate.compareTo(new Date()) <= 0) {
                // If completion plus 6 months falls after the due date, the stored date is moved
                // forward instead of shown. Example: completion on the 1st and reminder due on the
                // 5th of the next month; completion plus 6 months is later, so the reminder is
                // rewritten rather than displayed.
                if (nextReminderDate(ReminderPayload.ReminderType.RETAKE_REMINDER, lastCompletedDate).compareTo(reminderDate) > 0) {
                    sendReminder(ReminderPayload.ReminderType.RETAKE_REMINDER, lastCompletedDate);
                } else if (type == ReminderPayload.ReminderType.INITIAL_REMINDER) {
                    showEarIdTest();
                } else {
                    showEarIdReminder();
                }
            }
        }
    }

    /**
     * Stores the computed date and type through the repository without queuing any dialog. The
     * reminder can surface on a later checkReminderDue once it is due.
     */
    private final void sendReminder(ReminderPayload.ReminderType reminderType, Date lastCompleted) {
        Date date = nextReminderDate(reminderType, lastCompleted);
        earIdRepository.sendEaridData(date, reminderType, false);
    }

    /**
     * Tag-to-dialog mapping: each tag is shown by its own dialog.
     * Null or unknown tags do nothing.
     */
    private final void dispatchDialogTag(String tag) {
        if (tag != null) {
            switch (tag) {
                case "new_buds_detected":
                    dialogWrapper.enqueueNewBudsDialog();
                    break;
                case "legal_acceptance":
                    dialogWrapper.enqueueLegalDialog();
                    break;
                case "ear_id_test":
                    dialogWrapper.enqueueEarIdDialog();
                    break;
                case "ota_firmware_update_available":
                    dialogWrapper.enqueueFirmwareDialog();
                    break;
                case "ear_id_reminder":
                    dialogWrapper.enqueueRetestDialog();
                    break;
            }
        }
    }

    /**
     * With the queue's current rules, a tag enqueued here reaches dispatchDialogTag only if the
     * queue's flag is false at that moment; otherwise it waits in the queue.
     */
    public final void start() {
        checkFirmwareUpdate();
        checkEarIdReminder();
        checkNewBuds();
    }

    /**
     * Leaves the flag true, the tag queue empty, no current tag and progress hidden. Tags enqueued
     * afterwards therefore wait until the flag is set false.
     */
    public final void onDialogsReady() {
        setDialogsEnabled(true);
        dialogTagQueue.clear();
        dialogWrapper.hideProgressAndDismiss();
    }

    /**
     * Drops all pending tags and forgets the current one, so a finishing dialog's callback later
     * finds nothing to remove.
     */
    public final void resetQueue() {
        dialogTagQueue.clear();
        dialogWrapper.hideProgressAndDismiss();
    }

    /**
     * The completion callback removes the tag, clears it as current if it matches, then calls
     * showNext. This hand-off is what advances the queue: until it runs, or a clear, the current
     * tag stays set and blocks all later tags.
     */
    public final ConfirmDialogListener createDialogFor(String tag) {
        Intrinsics.checkNotNullParameter(tag, "dialogTag");
        return dialogWrapper.createDialog(tag, new Callback() {
            @Override
            public final void onFinished() {
                access$getDialogTagQueue$p(DialogManager.this).dequeue(tag);
                access$getDialogTagQueue$p(DialogManager.this).showNext();
            }
        });
    }

    /**
     * With false, setEnabled first clears the current tag and dispatches the queue head, and only
     * then does resetQueue empty the queue. With true, the flag is just stored before the reset.
     * Either way the queue ends empty.
     */
    public final void setDialogsEnabled(boolean b) {
        dialogTagQueue.setEnabled(b);
        resetQueue();
    }

    /**
     * Pending tags are ordered by String natural order, and firstOrNull on a PriorityQueue returns
     * its head, so the alphabetically smallest tag goes first. Example: with
     * "ota_firmware_update_available", "new_buds_detected" and "ear_id_test" queued, "ear_id_test"
     * is dispatched first.
     */
    public final class DialogTagQueue {
        /**
         * Tag whose dialog is currently shown; while it is non-null, showNext does nothing until
         * dequeue, clear or setEnabled(false) resets it.
         */
        private String currentTag;
        /**
         * Starts true; showNext dispatches only while this is false.
         */
        private boolean enabled = true;
        private final PriorityQueue<String> queue = new PriorityQueue<>();

        /**
         * The contains check keeps each tag at most once. showNext still runs for a duplicate,
         * which has no effect while a tag is current.
         */
        public final void enqueue(String tag) {
            Intrinsics.checkNotNullParameter(tag, "dialogTag");
            if (!queue.contains(tag)) {
                queue.add(tag);
            }
            showNext();
        }

        public final void clear() {
            queue.clear();
            currentTag = null;
        }

        /**
         * On an empty queue next is null, so currentTag stays null and dispatchDialogTag ignores
         * the null; nothing is shown.
         */
        public final void showNext() {
            if (!enabled && currentTag == null) {
                String next = kotlin.collections.CollectionsKt.firstOrNull(queue);
                currentTag = next;
                DialogManager.access$showDialogByTag(DialogManager.this, next);
            }
        }

        /**
         * Removing a tag that is not current only drops it from the queue. currentTag is cleared
         * only on a match, which lets the following showNext proceed.
         */
        public final void dequeue(String tag) {
            queue.remove(tag);
            if (Intrinsics.areEqual(tag, currentTag)) {
                currentTag = null;
            }
        }

        /**
         * Turning the flag off also forgets the current tag and tries to dispatch at once.
         */
        public final void setEnabled(boolean b) {
            enabled = b;
            if (!b) {
                currentTag = null;
                showNext();
            }
        }
    }
}
