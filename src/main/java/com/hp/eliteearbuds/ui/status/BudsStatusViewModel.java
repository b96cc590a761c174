/*
 * Exposes connection state and battery level from a DeviceController, plus two status codes read
 * from an OtaUpdater. Each of the two mediators follows the controller's LiveData: its observer
 * calls a static helper that re-reads the source's current value and republishes it, including
 * null. Nothing is seeded, so the values stay unset until a UI observer activates the mediators.
 * The status code getters are pass-throughs read on demand, not observed values.
 */
package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.OtaUpdater;

public final class BudsStatusViewModel extends ViewModel {
    private final OtaUpdater otaManager;
    private final MediatorLiveData<Boolean> connected;
    private MediatorLiveData<Integer> batteryLevel;
    private final DeviceController budsManager;

    public BudsStatusViewModel(DeviceController budsManager, OtaUpdater iqBudsOTAManager) {
        super();

        this.budsManager = budsManager;
        this.otaManager = iqBudsOTAManager;
        this.connected = new MediatorLiveData<>();
        this.batteryLevel = new MediatorLiveData<>();

        MediatorLiveData<Boolean> connectedSource = this.connected;
        // Forwarding happens only while connected has active observers; the emitted value is
        // ignored in favour of a fresh read.
        connectedSource.addSource(budsManager.isConnected(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                BudsStatusViewModel.onConnectedChanged(BudsStatusViewModel.this);
            }
        });

        MediatorLiveData<Integer> batterySource = this.batteryLevel;
        batterySource.addSource(budsManager.getBatteryLevel(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer level) {
                BudsStatusViewModel.onBatteryChanged(BudsStatusViewModel.this);
            }
        });
    }

    /**
     * Static bridges from the anonymous observers to the private update methods.
     */
    public static final void onConnectedChanged(BudsStatusViewModel viewModel) {
        viewModel.updateConnected();
    }

    public static final void onBatteryChanged(BudsStatusViewModel viewModel) {
        viewModel.updateBatteryLevel();
    }

    private final void updateConnected() {
        Boolean connected = (Boolean) budsManager.isConnected().getValue();
        this.connected.setValue(connected);
    }

    private final void updateBatteryLevel() {
        Integer level = (Integer) budsManager.getBatteryLevel().getValue();
        batteryLevel.setValue(level);
    }

    /**
     * Reads the updater at call time; the result is not cached, so two calls may differ if the
     * updater changes in between.
     */
    public final Integer getActualStatusCode() {
        return otaManager.getActualStatusCode();
    }

    public final MediatorLiveData<Integer> getBatteryLevel() {
        return batteryLevel;
    }

    public final MediatorLiveData<Boolean> getConnected() {
        return connected;
    }

    public final Integer getMappedStatusCode() {
        return otaManager.getMappedStatusCode();
    }
}
