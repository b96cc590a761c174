/*
 * Runs the tone threshold test for the fitting session. startTest sets the subject's birth date to
 * 40 years before today and resets the gender. It then puts the device into self-fit profile mode
 * and opens self fit. The first test-button click schedules the first ear and switches the view
 * into tap mode; each later click records a threshold tap. Session messages update progress, and
 * they pause the session and queue dialogs on loud noise, cheating or lost link. The change-side
 * message completes the view and detaches the message handler.
 */
package com.hp.eliteearbuds.selffit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.nuhear.DeviceCommands;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaError;
import com.hp.eliteearbuds.payload.IntegerPayload;
import com.hp.eliteearbuds.util2.DateFormats;
import com.hp.eliteearbuds.util2.OtaPreferences;

import hearing.fitting.FittingSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;

class TestPresenter extends FittingPresenter<TestView> {

    /**
     * Locale.US keeps the digits ASCII, so the eight-digit year-month-day text parses with
     * Integer.parseInt.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * False until the first accepted test-button click, after which every click counts as a tap;
     * nothing here sets it back.
     */
    private boolean testStarted;

    @Override
    protected void onFittingMessage(FittingSession.MessageType type, float aux) {
        // Messages that arrive after the view is gone are dropped.
        if (view == null) {
            return;
        }
        // Loud noise pauses the session only when the dialog queue takes the too-loud dialog;
        // otherwise the message is ignored.
        if (type == FittingSession.MessageType.MSG_NOISE_LOUD && mainController.getDialogQueue().enqueueRetakeDialog()) {
            fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_NOISE.getCode());
            fittingSession.setTermination(FittingSession.Termination.BACKGROUND_NOISE_USER_EXIT);
        } else if (type == FittingSession.MessageType.MSG_CHEATING) {
            fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_CHEATING.getCode());
            mainController.getDialogQueue().enqueueTapDialog();
        }
        else if (type == FittingSession.MessageType.MSG_PROGRESS) {
            // For progress messages, aux carries the value passed to the test button.
            view.setProgress(aux);
        } else if (type == FittingSession.MessageType.MSG_NFMI_LOST) {
            fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_NFMI.getCode());
            fittingSession.setTermination(FittingSession.Termination.NFMI_LINK_LOST_USER_EXIT);
            mainController.getDialogQueue().enqueueLostConnectionDialog();
        } else if (type == FittingSession.MessageType.MSG_CHANGE_SIDE) {
            // The change-side message ends the test on screen. Clearing the handler afterwards
            // stops further session messages from reaching this presenter.
            onTestComplete();
            fittingSession.clearListenerHandler();
        }
    }
    @Override
    protected void detachView(){
        release();
    }

    @Override
    protected void attachView(TestView view) {
        super.attachView(view);
        int percent = ZoranApplication.getInstance().getDeviceSettings().getBatteryLevel();
        // Below 10 percent (e.g. 9) only the battery dialog is queued, and no session or side
        // listener is registered, so the test gets no messages. At 10 or more the listeners are
        // set.
        if (percent < 10) {
                // go to low battery
                mainController.getDialogQueue().enqueueBatteryDialog();
        } else {
            fittingSession.setListener(this::onFittingMessage);

            if (fittingSession.getDevice() != null) {
                // The side listener fires from the device's tone-started reply, so the header
                // follows the ear currently being tested.
                fittingSession.getDevice().setSideListener(side -> showSideHeader(side));
            }
        }
        fittingSession.setSessionId("Test");
    }

    private void showSideHeader(FittingSession.Side side) {
        if (view != null) {
            String subtext = view.getActivity().getString(R.string.self_fit_test_tap_instruction);
                // The header holds only the side text; the highlight is empty.
                CharSequence header = buildHeader(view.getActivity(),  "", subtext, side.getCode());
                view.setHeader(header, Typeface.NORMAL);
        }
    }

    /**
     * Sides other than the left and right codes add no text, giving an empty header with a
     * zero-length span.
     */
    private SpannableStringBuilder buildHeader(Context context, String highlight, String subtext, int side) {
        SpannableStringBuilder ssb;
        String leftright = null;
        if (side == FittingSession.Side.SIDE_LEFT.getCode()) {
            leftright = context.getString(R.string.self_fit_test_header_left);
        } else if (side == FittingSession.Side.SIDE_RIGHT.getCode()) {
            leftright = context.getString(R.string.self_fit_test_header_right);
        }
        ssb = new SpannableStringBuilder(highlight);
        if (leftright != null) {
            ssb.append(leftright);
        }
        // The NORMAL span covers just the side text after the highlight; with an empty highlight
        // and left text of length n it spans 0 to n.
        ssb.setSpan(new StyleSpan(Typeface.NORMAL), highlight.length(), highlight.length() + (leftright != null ? leftright.length() : 0), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    private void saveDateOfBirth() {
        // Birth date is today minus 40 years; setSubject gets both the numeric yyyymmdd value and
        // its string.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        gc.add(Calendar.YEAR, -40);
        Date newDate = gc.getTime();
        String dob = DATE_FORMAT.format(newDate);
        int numDOP = Integer.parseInt(dob);
        fittingSession.setSubject(numDOP, dob);
    }

    private void resetTestResult() {
        fittingSession.setGender(0);
        // Resets gender to 0 and restamps pendingTime, the same fields the gender step writes.
        fittingSession.pendingTime = System.currentTimeMillis();
    }

    private void applyTestMode() {
        // Dialogs from the fragment controller stay disabled while tones play; the first ear
        // scheduled is the session's current ear.
        mainController.getFragmentController().setDialogsEnabled(false);
        fittingSession.scheduleFirstEar(fittingSession.getCurrentEar());
    }

    private void onTestComplete() {
        if (view != null) {
            // Forces progress to 100 before switching to the finished layout; the completion
            // screen is logged only when the view is a Fragment.
            view.setProgress(100);
            view.showNextButton();
            view.hideTestUi();
            view.showPreTest(false);
            view.setHeader(view.getActivity().getString(R.string.self_fit_test_completed), Typeface.NORMAL);
            if (view instanceof Fragment) {
                AnalyticsLogger.logScreen(view.getActivity(), (Fragment) view, ScreenName.EAR_ID_TEST_COMPLETE);
            }
        }
    }
    private void applyProfileMode() {
        DeviceCommands device = NuhearaDriver.getInstance().getCommandsHelper();
        // Same chain as the gender step: set mode 2, then on its reply read the mode back, record
        // the date and open self fit.
        device.setSelfFitProfileMode(2, (result, payload, err) -> applySelfFitMode(device, result, payload, err));
    }

    private void applySelfFitMode(DeviceCommands device, Void result, IntegerPayload payload, NuhearaError err) {
            // The set command's err is not checked; settings change and the tone-mode command goes
            // out only when a mode is read back.
            device.getSelfFitProfileMode((mode, payload2, err2) -> {
                if (mode != null) {
                    ZoranApplication.getInstance().getDeviceSettings().setSelfFitProfileMode(mode.getIntValue());
                    device.setToneMode(3, 2, (result1, payload1, err1) -> {});
                }
            });
        if (context != null) {
            OtaPreferences.setLastEarIdDate(context, DateFormats.compactJodaFormatter.print(new DateTime()));
        }
        // Opens self fit without waiting for the read-back reply.
        mainController.openSelfFit();
    }

    void onTestButtonClicked() {
        if (view != null) {
            if (testStarted) {
                // tap
                fittingSession.onThresholdTap();
            } else {
                // A session whose direction is DOWN does not start; the lost-connection dialog is
                // queued and testStarted stays false.
                if (fittingSession.getDirection() == FittingSession.Direction.DOWN) {
                    mainController.getDialogQueue().enqueueLostConnectionDialog();
                } else {
                    // tap to start test
                    applyTestMode();
                    view.setButtonLabel(view.getActivity().getString(R.string.self_fit_pre_test_button_tap), true);
                    String subtext = view.getActivity().getString(R.string.self_fit_test_tap_instruction);
                    // The header is hidden and then set again; setHeader makes it visible once
                    // more with the current ear's side text.
                    view.setHeaderVisible(false);
                    view.setHeader(buildHeader(view.getActivity(), "", subtext, fittingSession.getCurrentEar()), Typeface.NORMAL);
                    view.showPreTest(true);
                    // Set only after the view has switched, so the next click is treated as a tap.
                    testStarted = true;
                    AnalyticsLogger.logAction(UiEvent.EAR_ID_TEST_START);
                    if (view instanceof Fragment) {
                        AnalyticsLogger.logScreen(view.getActivity(), (Fragment) view, ScreenName.EAR_ID_TEST_TONE);
                    }
                }
            }
        }
    }

    void startTest() {
                // set date of birth to 40 years old
        saveDateOfBirth();
                // reset test result
        resetTestResult();
                // set SELF FIT test mode
        applyProfileMode();
    }

    void onPauseClicked() {
        // The interruption dialog and termination reason apply only if the session reports paused
        // afterwards and a view is attached.
        fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_MANUALLY.getCode());
        if (fittingSession.isPaused()) {
            if (view != null) {
                fittingSession.setTermination(FittingSession.Termination.MANUAL_PAUSE_USER_EXIT);
                mainController.getDialogQueue().enqueueInterruptionDialog();
            }
        }
    }

}
