/*
 * On attach, the presenter caches the device settings, clears the fitting session's listener, and
 * pushes switch, graph and overlay state to the view. onStart installs updateOverlay as the
 * controller's confirm action and onStop removes it; both also update the options menu. A user
 * toggle sends profile mode 1 or 0 to the device. On a reply with no error, it stores the returned
 * mode in the device settings and refreshes the overlay.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;
import com.hp.eliteearbuds.nuhear.NuhearaError;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.payload.AudiogramPayload;
import com.hp.eliteearbuds.payload.IntegerPayload;
import com.hp.eliteearbuds.util2.MainActionsUtils;

/**
 * Keeps the switch, overlay and audiogram graph in step with the cached NuhearaConfiguration and with
 * device replies.
 */
class SelfFitOnOffPresenter extends FittingPresenter<SelfFitOnOffView> {

    /**
     * Set in onViewAttached; refreshView dereferences it without a null check, so refreshView must
     * only run after attach.
     */
    private NuhearaConfiguration configuration;

    @Override
    protected void onBackPressed() {
        navigateBack();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (view != null) {
            view.updateOptionsMenu(false);
            mainController.setOnConfirm(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (view != null) {
            BluetoothService bluetoothService = ZoranApplication.getInstance().getBluetoothService();
            // The menu is marked as fitted only when a Bluetooth service exists and its
            // connectionState is 0.
            if (bluetoothService != null && bluetoothService.connectionState == 0) {
                view.updateOptionsMenu(true);
            }
            mainController.setOnConfirm(this::updateOverlay);
        }
    }

    @Override
    protected void onConnected() {
        if (view != null) {
            view.updateOptionsMenu(true);
            mainController.updateSettings();
            refreshView();
            updateOverlay();
        }
    }

    @Override
    protected void onLinkLost() {
        if (view != null) {
            view.updateOptionsMenu(false);
        }
    }

    @Override
    protected void onViewAttached(SelfFitOnOffView view) {
        super.onViewAttached(view);
        configuration = ZoranApplication.getInstance().getDeviceSettings();
        fittingSession.setListener(null);
        refreshView();
        updateOverlay();
    }

    private void updateOverlay() {
        if (view != null && configuration != null && configuration.getLiveBasicPayload() != null) {
            // Passes the negation of isMuteIQvolume, and setOverlayVisible inverts it again, so
            // the overlay shows when that value is true and the switch is on.
            view.setOverlayVisible(!configuration.getLiveBasicPayload().isMuteIQvolume());
        }
    }

    private void refreshView() {
        int current = configuration.getSelfFitProfileMode();
        AudiogramPayload payload = configuration.getAudiogramDataPayload();
        // profile mode 1 is the "on" state of the self-fit switch
        boolean checked = current == 1;

        if (view != null) {
            view.setGraphEnabled(checked);
            view.setSwitchChecked(checked);
            updateOverlay();
            if (payload != null) {
                // Both channel arrays are reversed before drawing; no graph is drawn when no
                // audiogram is cached.
                view.drawGraph(MainActionsUtils.reverseArray(payload.getLeftValues()), MainActionsUtils.reverseArray(payload.getRightValues()));
            }
        }
    }

    void setEarIdMode(boolean enabled) {
        // Sends 1 for on and 0 for off, and the reply arrives in onSetModeResult. The analytics
        // event is logged right away, before any reply.
        NuhearaDriver.getInstance().getCommandsHelper().setSelfFitProfileMode(enabled ? 1 : 0, (v, payload, error) -> onSetModeResult(v, payload, error));
        AnalyticsLogger.logAction(enabled ? UiEvent.EAR_ID_TURN_EAR_ID_ON : UiEvent.EAR_ID_TURN_EAR_ID_OFF);
    }

    private void onSetModeResult(Void v, IntegerPayload mode, NuhearaError error) {
        // On an error, an empty reply or a detached view, nothing is stored and the switch stays
        // where the user left it.
        if (error == null && mode != null && view != null) {
            ZoranApplication.getInstance().getDeviceSettings().setSelfFitProfileMode(mode.getIntValue());
            updateOverlay();
        }
    }

    public void navigateBack() {
        mainController.showAudioCenterTab();
    }

}
