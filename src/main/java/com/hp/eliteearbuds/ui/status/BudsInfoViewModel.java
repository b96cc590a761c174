package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * Mirrors firmware version and battery level from DeviceController.
 */
public final class BudsInfoViewModel extends x {
    private p<String> firmwareVersion;
    private final DeviceController budsManager;
    private p<Integer> batteryLevel;

    public BudsInfoViewModel(DeviceController budsManager) {
        super();

        this.budsManager = budsManager;
        this.firmwareVersion = new p<>();
        this.batteryLevel = new p<>();

        p<String> firmwareSource = this.firmwareVersion;
        // The observed value is ignored. The handler re-reads the controller's current value
        // instead.
        firmwareSource.o(budsManager.getFirmwareVersion(), new s<String>() {
            @Override
            public void a(String version) {
                BudsInfoViewModel.onFirmwareChanged(BudsInfoViewModel.this);
            }
        });

        p<Integer> batterySource = this.batteryLevel;
        batterySource.o(budsManager.getBatteryLevel(), new s<Integer>() {
            @Override
            public void a(Integer level) {
                BudsInfoViewModel.onBatteryChanged(BudsInfoViewModel.this);
            }
        });
    }

    public static final void onBatteryChanged(BudsInfoViewModel viewModel) {
        viewModel.updateBatteryLevel();
    }

    public static final void onFirmwareChanged(BudsInfoViewModel viewModel) {
        viewModel.updateFirmwareVersion();
    }

    /**
     * No default is applied, so a missing level stays null.
     */
    private final void updateBatteryLevel() {
        Integer level = (Integer) budsManager.getBatteryLevel().d();
        batteryLevel.n(level);
    }

    private final void updateFirmwareVersion() {
        String version = (String) budsManager.getFirmwareVersion().d();
        firmwareVersion.n(version);
    }

    public final p<Integer> getBatteryLevel() {
        return batteryLevel;
    }
}
