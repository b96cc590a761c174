/*
 * Runs the noise check in the fitting session and turns its noise reports into the noise screen's
 * state.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;

import hearing.fitting.FittingSession;

class NoisePresenter extends FittingPresenter<NoiseView> {

	private void showOkState() {
		if (view != null) {
			view.setLoud(false);
			view.showStatus(R.string.self_fit_noise_level_ok, R.color.noise_meter_ok_color);
			view.setButtonText(R.string.button_next);
		}
	}

	/**
	 * Unlike showOkState, the button label is left as it is.
	 */
	private void showLoudState() {
		if (view != null) {
			view.setLoud(true);
			view.showStatus(R.string.self_fit_noise_level_too_loud, R.color.noise_meter_too_loud_color);
		}
	}

	@Override
	protected void onBackPressed() {
		pauseOnExit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// An already active session is marked ready and stopped here. With ready true, onBind
		// skips starting a new session.
		if(FittingSession.getInstance().active) {
			FittingSession.getInstance().ready = true;
			FittingSession.getInstance().stopSession();
		}
	}

	@Override
	protected void onFittingMessage(FittingSession.MessageType msg, float value) {
		if (view != null) {
			// Only noise reports are handled; other message types are ignored. The value is
			// truncated for the meter, so 54.9 shows as 54 and is OK, while 55.0 counts as loud.
			if (msg == FittingSession.MessageType.MSG_NOISE_REPORT) {
				view.setMeterPosition((int) value);
				if (value < 55) {
					showOkState();
				}
				else {
					showLoudState();
				}
			}
		}
	}

	@Override
	protected void onBind(NoiseView view) {
		super.onBind(view);
		// Starts in the OK layout until the first report arrives.
		view.setLoud(false);
		BluetoothService imp = ZoranApplication.getInstance().getBluetoothService();
		// Nothing starts when there is no Bluetooth service or the connection state is 2.
		if(imp!=null && imp.connectionState!= 2) {
			// Below 10 the battery dialog is queued instead of starting the session, so a level of
			// 9 shows the dialog and 10 starts the check.
			if (ZoranApplication.getInstance().getDeviceSettings().getBatteryLevel() < 10) {
				mainController.getDialogQueue().enqueueBatteryDialog();
			}
			else {
				fittingSession.setSessionId("Noise Meter");
				// Elapsed and active time are cleared on every bind, even when a ready session is
				// reused.
				fittingSession.resetElapsed();
				fittingSession.resetActiveTime();
				// Listener, device and session start only for a session that is not yet ready, so
				// a ready session keeps its earlier listener.
				if(!fittingSession.ready) {
					fittingSession.setListener(this::onFittingMessage);
					fittingSession.setDevice(new EarDeviceBridge());
					fittingSession.startSession(ZoranApplication.getInstance().getDeviceSettings().getNfmiStatus());
				}
			}
		}
	}

	void onNextStep() {
		mainController.openSetupFlow( );
	}
}
