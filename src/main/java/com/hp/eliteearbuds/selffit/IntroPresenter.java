/*
 * Routes intro actions to the main controller, and on connection shows connecting progress only
 * when autoConnect is false and the self-fit profile mode is not 2.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.base.ActivityHost;

class IntroPresenter extends FittingPresenter<ActivityHost> {
	private boolean autoConnect = true;

	void setSkipIntro() {
		if(mainController.isReady()) {
			mainController.hideOverviewDelayed();
		}
	}

	void onNextStep() {
		mainController.showPermissionFlow();
	}

	void setAutoConnect(boolean val) {
		this.autoConnect = val;
	}


	@Override
	protected void onConnected() {
		if (ZoranApplication.getInstance().getDeviceSettings().getSelfFitProfileMode() != 2 && !autoConnect) {
			mainController.showConnectingProgress();
		}
	}
}
