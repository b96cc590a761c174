/*
 * Presenter for the main screen, tying Bluetooth connection events, earbud commands and the
 * hearing fitting session to MainScreen. onStart acts on the current connection state and
 * registers connect, connecting, disconnect and fatal-disconnect listeners, which onStop removes
 * again; onViewAttached and onDetach do the same for an incoming-call monitor. A connection starts
 * a battery query that re-arms itself every 60 seconds while the screen is not paused. A location
 * notification starts a chain that stores the live basic and live EQ payloads before opening
 * settings. Incoming calls and backgrounding end an active fitting session, and the two mode
 * switches stop the session and finish navigation after 500 ms.
 */
package com.hp.eliteearbuds.main;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.base.BasePresenter;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothProxyManager;
import com.hp.eliteearbuds.payload.BatteryPayload;
import com.hp.eliteearbuds.payload.IntegerPayload;
import com.hp.eliteearbuds.payload.LiveBasicPayload;
import com.hp.eliteearbuds.payload.LiveEQPayload;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaError;
import com.hp.eliteearbuds.phone.PhoneStateMonitor;
import hearing.fitting.FittingSession;

class MainPresenter extends BasePresenter<MainView> {
    /**
     * The view's activity, cast in attachView. Most handlers use it without a null check, so they
     * rely on attachView having run.
     */
    private MainScreen mainScreen;
    /**
     * Incoming-call monitor, created in onViewAttached and unregistered in onDetach.
     */
    private PhoneStateMonitor dialogQueue;
    /**
     * Set by a fatal disconnect, so that the next state 2 re-checks for a connected device; state
     * 1 clears it.
     */
    private boolean connecting;
    /**
     * Bound to the main looper, so battery polls and retries run on the UI thread whichever thread
     * a callback arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable batteryPollTask;

    MainPresenter() {
        // Created once, so cancelBatteryPoll removes the very Runnable that scheduleBatteryPoll
        // posted.
        batteryPollTask = () -> requestBatteryLevel();
    }


    /**
     * Stores a new payload built from a clone of the generated payload, then ends the location
     * chain by opening settings. A null payload stops the chain without any change.
     */
    private void onLiveEqReceived(LiveEQPayload liveEQ, Void datum, NuhearaError base) {
        if (liveEQ != null) {
            ZoranApplication.getInstance().getDeviceSettings().setLiveEQPayload(new LiveEQPayload(liveEQ.generatePayload().clone()));
            mainScreen.openSettings();
        }

    }

    /**
     * Only a run with a null error shows the legal screen and asks for the battery level; any
     * error leaves the screen as it is.
     */
    private void onStartupCommandsDone(NuhearaError error) {
        if (error == null) {
            mainScreen.showLegalScreen();
            NuhearaDriver.getInstance().getCommandsHelper().getBatteryLevel((BatteryPayload res, Void data, NuhearaError nuhearaError) -> onBatteryLevelReceived(res, data, nuhearaError));
        }
    }

    private void onBatteryLevelReceived(BatteryPayload resultBatteryLevel, Void aVoid, NuhearaError error) {
        if (resultBatteryLevel != null) {
            ZoranApplication.getInstance().getDeviceSettings().setBatteryLevel(resultBatteryLevel);

            // A -1 on either side, with a remote serial present, triggers one more read after 500
            // ms. refreshBatteryLevel stores its result without this check, so the retry does not
            // repeat.
            if ((resultBatteryLevel.getRightBatteryLevel() == -1 ||
                    resultBatteryLevel.getLeftBatteryLevel() == -1) && ZoranApplication.getInstance().getDeviceSettings().getRemoteSerial() != null) {
                mainHandler.postDelayed(() -> refreshBatteryLevel(), 500);
            }
        }
    }

    private void onLocationReceived(IntegerPayload integerPayload, Void crc, NuhearaError error) {
        applyLocation(integerPayload.getIntValue());
    }

    private void onFatalDisconnect() {
        connecting = true;
        checkConnectedDevice();
    }

    private void onIncomingPhoneCall() {
        notifyModeChange(FittingSession.Termination.INCOMING_PHONE_CALL);
    }

    /**
     * Runs 500 ms after switchToNormalMode. It shows the result screen when self-fit mode is on
     * and the audio center or overview otherwise, then navigates back.
     */
    private void onAfterProfileSwitch() {
        if (mainScreen != null) {
            mainScreen.getDialogQueue().hideProgressAndDismiss();
            if (isSelfFitModeOn()) {
                mainScreen.showResultScreen();
            } else {
                mainScreen.showAudioCenterOrOverview(false);
            }
            mainScreen.navigateBack();
        }
    }

    /**
     * Runs 500 ms after switchToPresetMode. A running test takes precedence over self-fit mode,
     * which only hides progress; every other case shows the home screen.
     */
    private void onAfterPresetSwitch() {
        if (mainScreen != null) {
            mainScreen.getDialogQueue().hideProgressAndDismiss();
            if (mainScreen.isTestRunning()) {
                mainScreen.showHomeScreen();
            } else if (isSelfFitModeOn()) {
                mainScreen.hideProgress();
            } else {
                mainScreen.showHomeScreen();
            }
            mainScreen.navigateBack();
        }
    }

    private void requestLiveBasic() {
        NuhearaDriver.getInstance().getCommandsHelper().getLiveBasic((t, u, v) -> onLiveBasicReceived(t, u, v));
    }

    private void requestLiveEq() {
        NuhearaDriver.getInstance().getCommandsHelper().getLiveEQ((t, u, v) -> onLiveEqReceived(t, u, v));
    }

    private void resetBeforeConnect() {
        mainScreen.resetTest();
    }

    /**
     * Resets the test first, then starts battery polling whether or not a view is attached. If the
     * screen has a pending dialog and the view is not yet ready, dialogs are turned off through
     * the fragment controller.
     */
    private void onBudsConnected() {
        resetBeforeConnect();

        if (view != null) {
            mainScreen.getDialogQueue().hideProgressAndDismiss();
            mainScreen.showBatteryPrompt();
            mainScreen.showProgressStopping();

        }
        requestBatteryLevel();

        if (mainScreen.hasPendingDialog() && view != null && !view.isReady()) {
            mainScreen.getFragmentController().setDialogsEnabled(false);
        }

    }

    private void onBudsConnecting() {
        if (mainScreen != null) {
            mainScreen.showDefaultDialog();
        }
    }

    /**
     * Also stops battery polling, so disconnected buds are not queried every minute.
     */
    private void onBudsDisconnected() {
        mainScreen.showRetakePrompt();
        clearViewState();
        cancelBatteryPoll();
    }

    /**
     * Queues the connecting dialog only when the service, its manager and a current device all
     * exist and the manager reports that device as connected; any missing piece means no dialog.
     */
    private void checkConnectedDevice() {
        BluetoothProxyManager manager = null;
        BluetoothService service2 = ZoranApplication.getInstance().getBluetoothService();
        if (service2 != null) {
            manager = service2.getBluetoothManager();
        }
        BluetoothDevice connected = manager != null ? manager.getCurrentlyConnectedDevice() : null;
        boolean connected2 = manager != null && connected != null && manager.isConnected(connected);
        if (connected2) {
            mainScreen.getDialogQueue().enqueueConnectingDialog();
        }
    }

    /**
     * The stored location is updated only if one exists, but live basic is requested either way.
     */
    private void applyLocation(int intVal) {
        if (ZoranApplication.getInstance().getDeviceSettings().getCurrentLocation() != null)
            ZoranApplication.getInstance().getDeviceSettings().getCurrentLocation().setIntValue(intVal);
        requestLiveBasic();
    }

    /**
     * State 0 runs the connected handler; 1 clears the fatal-disconnect flag; 2 runs the
     * disconnected handler and, after a fatal disconnect, re-checks for a connected device; 3 and
     * 4 run the connecting handler. Other values do nothing.
     */
    private void handleConnectionState(BluetoothService s) {
        switch (s.connectionState) {
            case 0:
                onBudsConnected();
                break;
            case 1:
                connecting = false;
                break;
            case 2:
                onBudsDisconnected();
                if (connecting) {
                    checkConnectedDevice();
                }
                break;
            case 3:
            case 4:
                onBudsConnecting();
                break;
        }
    }

    /**
     * 60000 ms, so one poll per minute; each successful poll posts the next one.
     */
    private void scheduleBatteryPoll() {
        mainHandler.postDelayed(batteryPollTask, 60000);
    }

    /**
     * The monitor's listener routes an incoming call to notifyModeChange.
     */
    private void initDialogQueue() {
        dialogQueue = new PhoneStateMonitor(mainScreen.getActivity());
        dialogQueue.register();
        dialogQueue.setListener(() -> onIncomingPhoneCall());
    }

    private void cancelBatteryPoll() {
        mainHandler.removeCallbacks(batteryPollTask);
    }

    /**
     * saveSettings, restartTone and disableTone pass straight through to the FittingSession
     * singleton.
     */
    void saveSettings() {
        FittingSession.getInstance().updateStartLevel();
    }

    void restartTone() {
        FittingSession.getInstance().setPaused(false, 0);
    }

    void disableTone() {
        FittingSession.getInstance().ready = false;
    }

    /**
     * Dismisses view dialogs only when a view is attached, but always shows the default dialog on
     * mainScreen.
     */
    private void clearViewState() {
        if (view != null) {
            view.dismissDialogs();
        }
       mainScreen.showDefaultDialog();
    }

    /**
     * Sets ready before stopping the session and shows progress. It then posts
     * onAfterProfileSwitch 500 ms later through new Handler(), which uses the calling thread's
     * looper.
     */
    void switchToNormalMode() {
        mainScreen.dismissDialogs();
        FittingSession.getInstance().ready = true;
        FittingSession.getInstance().stopSession();
        if (mainScreen != null) {
            mainScreen.getDialogQueue().showProgress();
        }
        new Handler().postDelayed(() -> onAfterProfileSwitch(), 500);
    }

    /**
     * Same sequence as switchToNormalMode, but it finishes in onAfterPresetSwitch.
     */
    void switchToPresetMode() {
        mainScreen.dismissDialogs();
        FittingSession.getInstance().ready = true;
        FittingSession.getInstance().stopSession();
        if (mainScreen != null) {
            mainScreen.getDialogQueue().showProgress();
        }
        new Handler().postDelayed(() -> onAfterPresetSwitch(), 500);
    }

    /**
     * Re-shows the battery prompt only for connection states 0 and 3; with no service or any other
     * state it returns.
     */
    void retryConnectIfNeeded() {
        BluetoothService service2 = ZoranApplication.getInstance().getBluetoothService();
        if (service2 == null) {
            return;
        }
        int connectionState = service2.connectionState;
        if (connectionState != 0 && connectionState != 3) {
            return;
        }
        mainScreen.showBatteryPrompt();
    }

    @Override
    protected void onViewAttached(MainView v) {
        initDialogQueue();
    }

    /**
     * Each successful answer reschedules the next poll through onBatteryPollResult.
     */
    private void requestBatteryLevel() {
        NuhearaDriver.getInstance().getCommandsHelper().getBatteryLevel((batteryPayload2, aVoid2, nuhearaError2) -> onBatteryPollResult(batteryPayload2, aVoid2, nuhearaError2));
    }

    private void refreshBatteryLevel() {
        NuhearaDriver.getInstance().getCommandsHelper().getBatteryLevel((batteryPayload2, aVoid2, nuhearaError2) -> {
            if (batteryPayload2 != null) {
                ZoranApplication.getInstance().getDeviceSettings().setBatteryLevel(batteryPayload2);
            }
        });
    }

    /**
     * Acts only on an active session with a nonzero tone mode: it stops the session, records why
     * it ended, shows the retry prompt and queues the proceed dialog. An inactive session or tone
     * mode 0 leaves everything untouched.
     */
    private void notifyModeChange(FittingSession.Termination termination) {
        NuhearaConfiguration cfg = ZoranApplication.getInstance().getDeviceSettings();
        boolean isSessionActive = FittingSession.getInstance().active;
        if (isSessionActive && cfg.getToneMode() != 0) {
            FittingSession.getInstance().ready = true;
            FittingSession.getInstance().stopSession();
            FittingSession.getInstance().setTermination(termination);
            mainScreen.showRetryPrompt();
            mainScreen.getDialogQueue().enqueueProceedDialog();
        }
    }

    /**
     * A null payload or a paused screen stops the polling loop until onBudsConnected starts it
     * again.
     */
    private void onBatteryPollResult(BatteryPayload batteryPayload, Void aVoid, NuhearaError nuhearaError) {
        if (batteryPayload != null) {
            ZoranApplication.getInstance().getDeviceSettings().setBatteryLevel(batteryPayload);
            if (!mainScreen.isPaused()) {
                scheduleBatteryPoll();
            }
        }
    }

    private void onLiveBasicReceived(LiveBasicPayload payload, Void crc, NuhearaError err) {
        if (payload != null) {
            ZoranApplication.getInstance().getDeviceSettings().setLiveBasicPayload(new LiveBasicPayload(payload.generatePayload().clone()));
            requestLiveEq();
        }
    }

    /**
     * Runs all startup commands against the current device settings and hands the error, or null,
     * to onStartupCommandsDone.
     */
    public void requestStartupCommands(boolean reset) {
        NuhearaConfiguration cfg = ZoranApplication.getInstance().getDeviceSettings();
        NuhearaDriver.getInstance().getCommandsHelper().getAllStartupCommands(cfg, (e) -> {
            onStartupCommandsDone(e);
        });
    }

    void incrementUsageCount() {
        FittingSession.getInstance().mutedCount++;
    }

    @Override
    protected void onDetach() {
        if (dialogQueue != null) {
            dialogQueue.unregister();
        }
        if (mainScreen != null) {
            mainScreen.getDialogQueue().hideProgressAndDismiss();
        }
        super.onDetach();
    }


    @Override
    protected void onStop() {
        // Cancels polling and clears all four service listeners, so no connection event reaches a
        // stopped presenter. The stop then counts as backgrounding, which ends an active fitting
        // session.
        cancelBatteryPoll();

        BluetoothService service = ZoranApplication.getInstance().getBluetoothService();
        if (service != null) {
            service.setOnIQBudsConnectingListener(null);
            service.setOnIQBudsConnectedListener(null);
            service.setOnIQBudsDisconnectListener(null);
            service.setFatalDisconnectListener( null );

        }
        notifyModeChange(FittingSession.Termination.APP_BACKGROUNDED);
        super.onStop();
        long currentTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location notifications are subscribed even without a service. The current state is
        // handled before the listeners are attached, so a connection made while stopped is acted
        // on at once.
        BluetoothService service = ZoranApplication.getInstance().getBluetoothService();
        NuhearaDriver.getInstance().getCommandsHelper().listenLocationNotificationCommands((t, u, v) -> onLocationReceived(t, u, v));
        if (service != null) {
            handleConnectionState(service);
            service.setOnIQBudsConnectingListener(() -> onBudsConnecting());
            service.setOnIQBudsConnectedListener(() -> onBudsConnected());
            service.setOnIQBudsDisconnectListener(() -> onBudsDisconnected());
            service.setFatalDisconnectListener(() -> onFatalDisconnect());
        }
    }

    @Override
    protected void attachView(MainView view) {
        super.attachView(view);
        // The view's activity must be a MainScreen; the cast throws otherwise.
        mainScreen = (MainScreen) view.getActivity();
    }

    /**
     * True for self-fit profile modes 0 and 1 only; any other value gives false.
     */
    boolean isSelfFitModeOn() {
        int profileMode = ZoranApplication.getInstance().getDeviceSettings().getSelfFitProfileMode();

        return profileMode == 1 || profileMode == 0;
    }
}
