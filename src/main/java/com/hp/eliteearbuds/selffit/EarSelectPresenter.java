/*
 * Holds the chosen switch position for the side-selection screen and turns it into a fitting side
 * when the user moves on. On attach it tags the session and queues a battery warning when the
 * level reads below 10.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.application.ZoranApplication;

import hearing.fitting.FittingSession;

class EarSelectPresenter extends FittingPresenter<EarSelectView> {
    /**
     * Defaults to the right side's code until the switch reports a position.
     */
    private int selectedEar = FittingSession.Side.SIDE_RIGHT.getCode();

    @Override
    protected void onBackPressed() {
        pauseOnExit();
    }

    @Override
    protected void attachView(EarSelectView earSelectView) {
        super.attachView(earSelectView);

        if (ZoranApplication.getInstance().getDeviceSettings().getBatteryLevel() < 10) {
            mainController.getDialogQueue().enqueueBatteryDialog();
        }

        // Runs after super.attachView, which is what sets fittingSession and mainController.
        fittingSession.setSessionId("Ear");
    }

    void applySide() {
        int selectedSide = selectedEar;
        // Positions 1 and 2 both give the right side, and position 0 gives the left. For example,
        // leaving the switch on the neutral middle still opens right-side settings.
        if (selectedSide == 2 || selectedSide == 1) {
            selectedSide = FittingSession.Side.SIDE_RIGHT.getCode();
        } else {
            selectedSide = FittingSession.Side.SIDE_LEFT.getCode();
        }
        fittingSession.setCurrentEar(selectedSide);
        // Set the mute count back to 0.
        fittingSession.mutedCount = 0;

        mainController.openSideSettings(selectedSide);
    }

    void selectEar(int ear) {
        if (view != null) {
            view.updateEarImage(ear);
        }
        selectedEar = ear;
    }
}
