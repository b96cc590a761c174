/*
 * Republishes a DeviceController's firmware version and battery level through two mediators. Each
 * source subscription ignores the value it is handed and calls a static helper that re-reads the
 * controller's current value, so the mediator mirrors the source. No initial value is set. Both
 * stay unset until an observer is active and the sources emit.
 */
package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;

public final class BudsInfoViewModel extends ViewModel {
    private MediatorLiveData<String> firmwareVersion;
    private final DeviceController budsManager;
    private MediatorLiveData<Integer> batteryLevel;

    public BudsInfoViewModel(DeviceController budsManager) {
        super();

        this.budsManager = budsManager;
        this.firmwareVersion = new MediatorLiveData<>();
        this.batteryLevel = new MediatorLiveData<>();

        MediatorLiveData<String> firmwareSource = this.firmwareVersion;
        // The emitted value is unused; the re-read in updateFirmwareVersion returns the source's
        // current value instead.
        firmwareSource.addSource(budsManager.getFirmwareVersion(), new Observer<String>() {
            @Override
            public void onChanged(String version) {
                BudsInfoViewModel.onFirmwareChanged(BudsInfoViewModel.this);
            }
        });

        MediatorLiveData<Integer> batterySource = this.batteryLevel;
        batterySource.addSource(budsManager.getBatteryLevel(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer level) {
                BudsInfoViewModel.onBatteryChanged(BudsInfoViewModel.this);
            }
        });
    }

    /**
     * Static entry points used by the anonymous observers to reach the private update methods.
     */
    public static final void onBatteryChanged(BudsInfoViewModel viewModel) {
        viewModel.updateBatteryLevel();
    }

    public static final void onFirmwareChanged(BudsInfoViewModel viewModel) {
        viewModel.updateFirmwareVersion();
    }

    private final void updateBatteryLevel() {
        Integer level = (Integer) budsManager.getBatteryLevel().getValue();
        batteryLevel.setValue(level);
    }

    private final void updateFirmwareVersion() {
        String version = (String) budsManager.getFirmwareVersion().getValue();
        firmwareVersion.setValue(version);
    }

    public final MediatorLiveData<Integer> getBatteryLevel() {
        return batteryLevel;
    }
}
