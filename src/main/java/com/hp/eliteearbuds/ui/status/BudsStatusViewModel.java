package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.OtaUpdater;

/**
 * Mirrors connection and battery state from DeviceController and exposes the OTA updater's status
 * codes.
 */
public final class BudsStatusViewModel extends x {
    private final OtaUpdater otaManager;
    private final p<Boolean> connected;
    private p<Integer> batteryLevel;
    private final DeviceController budsManager;

    public BudsStatusViewModel(DeviceController budsManager, OtaUpdater iqBudsOTAManager) {
        super();

        this.budsManager = budsManager;
        this.otaManager = iqBudsOTAManager;
        this.connected = new p<>();
        this.batteryLevel = new p<>();

        p<Boolean> connectedSource = this.connected;
        // Handlers ignore the observed value and re-read the controller's current state.
        connectedSource.o(budsManager.isConnected(), new s<Boolean>() {
            @Override
            public void a(Boolean connected) {
                BudsStatusViewModel.onConnectedChanged(BudsStatusViewModel.this);
            }
        });

        p<Integer> batterySource = this.batteryLevel;
        batterySource.o(budsManager.getBatteryLevel(), new s<Integer>() {
            @Override
            public void a(Integer level) {
                BudsStatusViewModel.onBatteryChanged(BudsStatusViewModel.this);
            }
        });
    }

    public static final void onConnectedChanged(BudsStatusViewModel viewModel) {
        viewModel.updateConnected();
    }

    public static final void onBatteryChanged(BudsStatusViewModel viewModel) {
        viewModel.updateBatteryLevel();
    }

    /**
     * Unlike the home view models, a missing connection value is passed on as null, not false.
     */
    private final void updateConnected() {
        Boolean connected = (Boolean) budsManager.isConnected().d();
        this.connected.n(connected);
    }

    private final void updateBatteryLevel() {
        Integer level = (Integer) budsManager.getBatteryLevel().d();
        batteryLevel.n(level);
    }

    /**
     * Both status codes come straight from the OTA updater, whatever it returns.
     */
    public final Integer getActualStatusCode() {
        return otaManager.getActualStatusCode();
    }

    public final p<Integer> getBatteryLevel() {
        return batteryLevel;
    }

    public final p<Boolean> getConnected() {
        return connected;
    }

    public final Integer getMappedStatusCode() {
        return otaManager.getMappedStatusCode();
    }
}
