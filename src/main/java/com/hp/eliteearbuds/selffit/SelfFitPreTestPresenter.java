/*
 * Runs the familiarisation step as a two-phase button. The first press starts familiarisation for
 * the view's ear. Later presses go to fittingSession.onTrialTap until it returns true, after which
 * the completed header and the next button are shown. testStarted selects the phase; restartTest
 * and an MSG_FITTING_WRONG message both clear it, so the following press starts again. On attach,
 * a battery level below 10 queues a battery dialog instead of subscribing to side events, which
 * otherwise update the header.
 */
package com.hp.eliteearbuds.selffit;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.application.ZoranApplication;

import hearing.fitting.FittingSession;

class SelfFitPreTestPresenter extends FittingPresenter<SelfFitPreTestView> {

    private boolean testStarted;

    /**
     * True until the first start; the EAR_ID_FAMILIAR action is logged only on that start.
     */
    private boolean firstTone = true;

    @Override
    protected void onBackPressed() {
        pauseOnExit();
    }

    @Override
    protected void onFittingMessage(FittingSession.MessageType type, float value) {
        if (type == FittingSession.MessageType.MSG_FITTING_WRONG) {
            // Resetting before super means the next press starts a new familiarisation rather than
            // counting as a tap.
            testStarted = false;
            if (view != null) {
                view.setTestInProgress(false);
            }
        }
        super.onFittingMessage(type, value);
    }

    @Override
    protected void onViewAttached(SelfFitPreTestView view) {
        super.onViewAttached(view);
        fittingSession.setSessionId("Familiarization");
        // Below 10 the side events are never observed, so side changes do not update the header
        // while this view is attached.
        if (ZoranApplication.getInstance().getDeviceSettings().getBatteryLevel() < 10) {
            mainController.getDialogQueue().enqueueBatteryDialog();
        }
        else {
            if (fittingSession.getSideEvents() != null) {
                fittingSession.getSideEvents().observe(side -> onSideSelected(side));
            }
        }
        view.setNextEnabled(true);
    }

    private void onSideSelected(FittingSession.Side side) {
        if (view != null) {
            showSideHeader(side);
        }
    }

    private void showSideHeader(FittingSession.Side side) {
        if (view != null) {
            view.showHeader(getSideName(side.getCode()), view.getActivity().getString(R.string.self_fit_pre_test_content_no_beep), 0);
        }
    }

    private String getSideName(int side) {
        if (side == FittingSession.Side.SIDE_LEFT.getCode()) {
            return context.getString(R.string.self_fit_pre_test_left_ear);
        }
        else if (side == FittingSession.Side.SIDE_RIGHT.getCode()) {
            return context.getString(R.string.self_fit_pre_test_right_ear);
        }
        // Any other code gives null, and showHeader then receives a null title.
        return null;
    }

    void restartTest() {
        testStarted = false;
        mainController.startNextStep();
    }

    void onNextPressed() {
        // Disables the toolbar view on every press, before the view check, so this happens even
        // when no view is attached.
        mainController.getActivity().findViewById(R.id.toolbar).setEnabled(false);
        if (view != null) {
            if (testStarted) {
                // When onTrialTap returns false the screen stays unchanged and waits for another
                // tap.
                if (fittingSession.onTrialTap()) {
                    view.showHeader(view.getActivity().getString(R.string.self_fit_pre_test_completed), null, 1);
                    view.resetTestButton();
                    view.showNextButton();
                    if (view instanceof Fragment)
                        AnalyticsLogger.logScreen(view.getActivity(), (Fragment) view, ScreenName.EAR_ID_FAMILIARISATION_COMPLETE);
                }
            } else {
                // A DOWN direction is treated as a lost connection: a dialog is queued and the
                // test does not start.
                if (fittingSession.getDirection() == FittingSession.Direction.DOWN) {
                    mainController.getDialogQueue().enqueueLostConnectionDialog();
                }
                else {
                    // The ear is written from the view's side code and read back from the session,
                    // so familiarisation and the header both use the session's value.
                    fittingSession.setCurrentEar(view.getSide());
                    fittingSession.startFamiliarisation(fittingSession.getCurrentEar());
                    testStarted = true;
                    view.setNextEnabled(false);
                    view.showTapPrompt(true);
                    view.setTestInProgress(true);
                    view.setButtonText(view.getActivity().getString(R.string.self_fit_pre_test_button_tap), true);
                    showSideHeader(FittingSession.Side.fromCode(fittingSession.getCurrentEar()));
                    if (firstTone) {
                        AnalyticsLogger.logAction(UiEvent.EAR_ID_FAMILIAR);
                    }
                    if (view instanceof Fragment) {
                        AnalyticsLogger.logScreen(view.getActivity(), (Fragment) view, ScreenName.EAR_ID_FAMILIARISATION_TONE);
                    }
                    firstTone = false;
                }
            }
        }
    }
}
