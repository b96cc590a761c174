package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.util2.MainActionsUtils;

import hearing.fitting.FittingSession;

class HeartbeatPresenter extends FittingPresenter<HeartbeatView> {

	private long startTime;

	@Override
	protected void onFittingMessage(FittingSession.MessageType msg, float value) {
	}

	@Override
	protected void onBackPressed() {
		pauseOnExit();
	}

	/**
	 * Adds the time spent since onBind to the session before the base stop handling runs.
	 */
	@Override
	protected void onStopped() {
		long currentTime = System.currentTimeMillis();
		long elapsedTime = currentTime - startTime;
		fittingSession.addElapsedTime(elapsedTime);
		super.onStopped();
	}

	@Override
	protected void onBind(HeartbeatView view) {
		super.onBind(view);
		mainController = MainActionsUtils.getMainActions(view);
		fittingSession.setListener(this::onFittingMessage);
		fittingSession.setSessionId("Heartbeat");
		// Start of the interval that onStopped adds to the session's elapsed time.
		startTime = System.currentTimeMillis();
		setSide(EarDeviceBridge.Side.SIDE_LEFT.getValue());
	}

	void fitCheck() {
		fittingSession.startDevice();
		// Advances the fit-check flow two steps, after the device is flushed: the fit check and the
		// tip-change screen each leave the back stack, so the practice shows again.
		for (int i = 0; i < 2; i++) {
			mainController.getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Null checks allow calls before binding or without a session. The images and the device level
	 * change together.
	 */
	void setSide(int side) {
		if (view != null) {
			view.showSide(side);
		}
		if (fittingSession != null)
			fittingSession.setDeviceLevel(side);
	}
}
