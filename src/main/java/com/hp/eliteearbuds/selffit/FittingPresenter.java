/*
 * Base presenter for the fitting screens. On attach it hooks into the main controller's cancel and
 * back callbacks and becomes the listener of the fitting session. Session messages are turned into
 * pauses, terminations and dialogs. A lost link pauses and stops the session and blocks further
 * messages until onConnected runs. Subclasses must call super.attachView before using
 * mainController or fittingSession, and may override resetPauseState to add their own teardown.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.base.ActivityHost;
import com.hp.eliteearbuds.base.BasePresenter;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.main.MainScreen;
import com.hp.eliteearbuds.util2.MainActionsUtils;

import hearing.fitting.FittingSession;

public abstract class FittingPresenter<V extends ActivityHost> extends BasePresenter< V > {
    /**
     * Taken from the attached view in attachView and null before that.
     */
    protected MainScreen mainController;
    protected FittingSession fittingSession;
    /**
     * Cleared by onLinkLost and set again by onConnected. While it is false, onFittingMessage
     * drops every message.
     */
    private boolean linked = true;

    @Override
    protected void attachView(V view) {
        super.attachView(view);
        mainController = MainActionsUtils.getMainActions(view);
        mainController.setOnCancel(this::onLinkLost);
        // The controller's back-pressed hook is routed to onConnected, which turns message
        // handling back on.
        mainController.setOnBackPressed(this::onConnected);

        fittingSession = FittingSession.getInstance();
        // Registered after mainController is set, because the message handler uses it.
        fittingSession.setListener(this::onFittingMessage);
    }

    protected void onConnected() {
        linked = true;
    }

    protected void onLinkLost() {
        linked = false;

        fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_BT.getCode());
        NuhearaConfiguration config = ZoranApplication.getInstance().getDeviceSettings();

        // Termination and the jump home happen only for an active session with a non-zero tone
        // mode. Otherwise only the pause and the reset below apply.
        if (fittingSession.active) {
            if (config.getToneMode() != 0) {
                fittingSession.setTermination(FittingSession.Termination.BLUETOOTH_LINK_LOST);
                mainController.dismissDialogs();
                mainController.showHomeScreen();
            }
        }
        // Runs in every case, including after the home screen is shown. Subclasses hook their own
        // teardown in here.
        resetPauseState();
    }

    protected void resetPauseState() {
        fittingSession.stopSession();
        fittingSession.active = false;
    }

    /**
     * Marks the session as paused by the user and queues the fit dialog. Screens use it when the
     * user leaves with back.
     */
    protected void pauseOnExit() {
        fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_MANUALLY.getCode());
        fittingSession.setTermination(FittingSession.Termination.MANUAL_PAUSE_USER_EXIT);
        mainController.getDialogQueue().enqueueFitDialog();
    }

    /**
     * Messages are dropped when there is no view or the link is lost. A loud-noise message pauses
     * the session only when enqueueRetakeDialog returns true.
     */
    protected void onFittingMessage(FittingSession.MessageType type, float value) {
        if (view != null) {
            // Ignore messages while the link is lost.
            if (!linked){
                return;
            }

            if (type == FittingSession.MessageType.MSG_NOISE_LOUD
                    && mainController.getDialogQueue().enqueueRetakeDialog()) {
                fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_NOISE.getCode());
                fittingSession.setTermination(FittingSession.Termination.BACKGROUND_NOISE_USER_EXIT);
            } else if (type == FittingSession.MessageType.MSG_CHEATING){
                fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_CHEATING.getCode());
                mainController.getDialogQueue().enqueueTapDialog();
            } else if (type == FittingSession.MessageType.MSG_FITTING_WRONG) {
                // A wrong fit only reports a failed check to the controller and does not pause the
                // session.
                mainController.onFitCheckResult(false);
            } else if (type == FittingSession.MessageType.MSG_NFMI_LOST) {
                fittingSession.setPaused(true, FittingSession.PauseReason.PAUSE_NFMI.getCode());
                fittingSession.setTermination(FittingSession.Termination.NFMI_LINK_LOST_USER_EXIT);
                mainController.getDialogQueue().enqueueLostConnectionDialog();
            }
        }
    }
}
