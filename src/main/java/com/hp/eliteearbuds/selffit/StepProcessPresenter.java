/*
 * Starts the fitting from the step screen by logging the start and opening the result screen. Back
 * goes straight home.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.base.ActivityHost;

class StepProcessPresenter extends FittingPresenter<ActivityHost> {
    @Override
    protected void onBackPressed() {
        mainController.showHomeScreen();
    }

    void startTest(){
        AnalyticsLogger.logAction(UiEvent.EAR_ID_START);
        mainController.showFitResult();
    }
}
