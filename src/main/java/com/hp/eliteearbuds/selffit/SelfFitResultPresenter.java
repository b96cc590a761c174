/*
 * Drives the fitting result screen and writes the result to the buds. When the view attaches, the
 * session's low track is copied into left and right value arrays and the view starts its
 * animations. A chain of device commands then runs: audiogram, calibration, left profile, right
 * profile and live basic settings, each started from the previous step's callback. Cancelling
 * stops further commands, and once the test is finished, later resumes replay the arcs instead.
 */
package com.hp.eliteearbuds.selffit;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.nuhear.DeviceCommands;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaError;
import com.hp.eliteearbuds.payload.AudiogramPayload;
import com.hp.eliteearbuds.payload.IntegerPayload;
import com.hp.eliteearbuds.payload.LiveBasicPayload;
import com.hp.eliteearbuds.payload.ProfilePayload;
import com.hp.eliteearbuds.util2.MainActionsUtils;

import hearing.fitting.FittingSession;

class SelfFitResultPresenter extends FittingPresenter<SelfFitResultView> {
    /**
     * Copied from the session's low track in onViewAttached, and null if that track is null.
     */
    private int[] leftValues;
    private int[] rightValues;
    /**
     * Set once the arc sweep ends. After that, resets no longer cancel the test.
     */
    private boolean finished = false;
    /**
     * Set by cancelTest. Every step of the command chain checks it before sending.
     */
    private boolean cancelled = false;

    private void onAudiogramSaved(NuhearaConfiguration config, AudiogramPayload data, DeviceCommands commands, ProfilePayload profile, Void unused2, AudiogramPayload audiogramPayload, NuhearaError error) {
        // Stores the payload that was sent. Only the cancelled flag decides whether the chain goes
        // on.
        config.setAudiogramDataPayload(data);
        if (!cancelled) {
            fittingSession.startCalibration(() -> this.sendLeftProfile(commands, profile, config));
        }
    }

    private void sendAudiogram(int left[], int right[]) {
        NuhearaConfiguration config = ZoranApplication.getInstance().getDeviceSettings();

        AudiogramPayload data = new AudiogramPayload();
        data.setLeftValues(left);
        data.setRightValues(right);

        // A twelve-byte profile with only its volume set to 63, which the later steps send
        // unchanged to both sides.
        byte[] param = new byte[12];
        ProfilePayload profile = new ProfilePayload(param);
        profile.setProfileVolume(63);

        DeviceCommands commands = NuhearaDriver.getInstance().getCommandsHelper();

        if (!cancelled) {
            commands.setAudiogramData(data, (unused1, audiogramPayload, error) -> this.onAudiogramSaved(config, data, commands, profile, unused1, audiogramPayload, error));
        }
    }

    private void cancelTest() {
        cancelled = true;
        fittingSession.abortSession();
        if (view != null) {
            view.stopAnimations();
        }
    }

    private void sendLiveBasic(NuhearaConfiguration config, DeviceCommands commands, Void unused, ProfilePayload profile, NuhearaError error) {
        // Works on a copy of the cached live-basic bytes and changes only the volume field, to
        // 106.
        byte[] liveBasicData = config.getLiveBasicPayload().generatePayload().clone();
        LiveBasicPayload liveBasic = new LiveBasicPayload(liveBasicData);
        liveBasic.setIqVolume(106);

        if (!cancelled) {
            commands.setLiveBasic(liveBasic, (unused1, liveBasicPayload, error1) -> {
                // The cache is updated only when the buds return a payload without an error.
                if (error1 != null || liveBasicPayload == null) {
                } else {
                    config.setLiveBasicPayload(liveBasicPayload);
                }
            });
        }
    }

    private void sendRightProfile(DeviceCommands commands, ProfilePayload profile, NuhearaConfiguration config, Void unused1, ProfilePayload profilePayload, NuhearaError error) {
        if (!cancelled) {
            commands.setRightProfile(profile, (voidPayload, profilePayloadRight, error1) -> {
                sendLiveBasic(config, commands, voidPayload, profilePayloadRight, error1);
            });
        }
    }

    private void sendLeftProfile(DeviceCommands commands, ProfilePayload profile, NuhearaConfiguration config) {
        if (!cancelled) {
            commands.setLeftProfile(profile, (voidPayload, profilePayloadLeft, error) -> {
                sendRightProfile(commands, profile, config, voidPayload, profilePayloadLeft, error);
            });
        }
    }

    /**
     * The buds' reply, not the requested value, is what gets cached and shown. Mode 1 means on and
     * any other value means off.
     */
    private void onProfileModeSet(Void unused1, IntegerPayload profileModeData, NuhearaError error) {
        if (error == null && profileModeData != null) {
            if (view != null) {
                int mode = profileModeData.getIntValue();
                boolean isOn = mode == 1;

                // Reflect the change locally.
                ZoranApplication.getInstance().getDeviceSettings().setSelfFitProfileMode(mode);
                view.setSwitchChecked(isOn);
            }
        }
    }

    /**
     * Set the profile mode of the buds and saved the config away locally.
     *
     * @param isOn is switch on.
     */
    void setSelfFitProfileMode2(boolean isOn) {
        DeviceCommands commands = NuhearaDriver.getInstance().getCommandsHelper();
        // Example: switching on sends 1 and switching off sends 0.
        int cmd = isOn ? 1 : 0;
        commands.setSelfFitProfileMode(cmd, (unusedVal, profileModeData, error) -> this.onProfileModeSet(unusedVal, profileModeData, error));
    }

    /**
     * Shows the result arcs unless the test was cancelled.
     */
    void showResult() {
        if (!cancelled && view != null) {
            view.setLoading(true);
            view.showArcs(MainActionsUtils.reverseArray(leftValues), MainActionsUtils.reverseArray(rightValues));
        }
    }

    public void cancelSession() {
        // Back on this screen goes to the result screen rather than home.
        mainController.showResultScreen();
    }

    void finishTest() {
        // Stops a late sweep end from taking effect after cancellation or detach.
        if (view == null || cancelled) {
            return;
        }
        finished = true;
        AnalyticsLogger.logAction(UiEvent.EAR_ID_SUCCESS);
        if (view instanceof Fragment) {
            AnalyticsLogger.logScreen(view.getActivity(), (Fragment) view, ScreenName.EAR_ID_RESULT);
        }
        view.showResultArcs();
        // After the session ends, the buds' current profile mode is read back and cached in the
        // device settings.
        fittingSession.endSession(() -> {
            NuhearaDriver
                    .getInstance()
                    .getCommandsHelper()
                    .getSelfFitProfileMode((mode, unused1, error) -> {
                        if (mode != null) {
                            ZoranApplication.getInstance().getDeviceSettings().setSelfFitProfileMode(mode.getIntValue());
                        }
                    });
        });
    }

    @Override
    protected void onBackPressed() {
        cancelSession();
    }

    @Override
    protected void onViewResumed() {
        super.onViewResumed();
        // Example: if the test was cancelled before the sweep ended, the arcs and video are
        // hidden. If it finished, the arcs replay for the duration read from resources.
        if (cancelled && !finished) {
            if (view != null) {
                view.hideResultViews();
            }
        }
        if (finished) {
            if (view != null) {
                view.hideVideo();
                view.showArcsTimed(MainActionsUtils.reverseArray(leftValues), MainActionsUtils.reverseArray(rightValues), view.getActivity().getResources().getInteger(R.integer.multiple_arcs_animation_duration));
            }
        }
    }

    @Override
    protected void resetPauseState() {
        // Before the result is finished, any reset also cancels the test. The base then stops the
        // session either way.
        if (!finished) {
            cancelTest();
        }
        super.resetPauseState();
    }

    @Override
    protected void onFittingMessage(FittingSession.MessageType type, float value) {
        super.onFittingMessage(type, value);

        if (view != null) {
            // Ignore if no pop up or error.
            boolean isError = type == FittingSession.MessageType.MSG_NOISE_LOUD
                    || type == FittingSession.MessageType.MSG_CHEATING
                    || type == FittingSession.MessageType.MSG_FITTING_WRONG
                    || type == FittingSession.MessageType.MSG_NFMI_LOST;
            // Runs after the base handler, which may have queued a dialog for these four message
            // types. Animations stop only if a dialog is showing.
            if (mainController.getDialogQueue().hasVisibleDialog() && isError) {
                view.stopAnimations();
            }
        }
    }

    @Override
    protected void onViewAttached(SelfFitResultView view) {
        super.onViewAttached(view);
        // Each value is narrowed from long to int, so values outside the int range lose their high
        // bits.
        long[][] track = fittingSession.getTrackLow();

        if (track != null) {
            // track[0] is used for the left side and track[1] for the right.
            leftValues = new int[track[0].length];
            rightValues = new int[track[1].length];

            for (int i = 0; i < leftValues.length; i++) {
                leftValues[i] = (int) track[0][i];
            }
            for (int i = 0; i < rightValues.length; i++) {
                rightValues[i] = (int) track[1][i];
            }

            if (!finished) {
                // From now on, any dismiss from the controller runs resetPauseState, which cancels
                // the test if it has not finished.
                mainController.setOnDismiss(this::resetPauseState);
                fittingSession.setTermination(FittingSession.Termination.TEST_SUCCESSFUL);

                view.playSound();
                view.setLoading(false);
                view.startResultAnimations();

                // Command the device to save the audiogram!
                sendAudiogram(leftValues, rightValues);
                if (view instanceof Fragment) {
                    AnalyticsLogger.logScreen(view.getActivity(), (Fragment) view, ScreenName.EAR_ID_PERSONALIZING);
                }
            } else {
                // On re-attach after finishing, the arcs are shown with no video and no new
                // command chain.
                view.hideVideo();
                view.setLoading(true);
                view.showResultArcs();
            }
        }
        // Set whether or not a track was available.
        fittingSession.setSessionId("Results");
    }

    boolean isTestRunning() {
        return mainController.isTestRunning();
    }
}
