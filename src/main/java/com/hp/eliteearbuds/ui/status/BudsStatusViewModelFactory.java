/*
 * Provider that builds a fresh BudsStatusViewModel on every get(), pulling the DeviceController
 * and the OtaUpdater from their providers at that moment. create wraps the constructor, and
 * newInstance builds the view model from dependencies already at hand.
 */
package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.OtaUpdater;

import javax.inject.Provider;

public final class BudsStatusViewModelFactory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;
    private final Provider<OtaUpdater> otaManagerProvider;

    public BudsStatusViewModelFactory(Provider<DeviceController> managerProvider, Provider<OtaUpdater> otaProvider) {
        super();
        budsManagerProvider = managerProvider;
        otaManagerProvider = otaProvider;
    }

    public static BudsStatusViewModelFactory create(Provider<DeviceController> managerProvider, Provider<OtaUpdater> otaProvider) {
        return new BudsStatusViewModelFactory(managerProvider, otaProvider);
    }

    public static BudsStatusViewModel newInstance(DeviceController budsManager, OtaUpdater iqBudsOTAManager) {
        return new BudsStatusViewModel(budsManager, iqBudsOTAManager);
    }

    @Override
    public BudsStatusViewModel get() {
        // Order is controller, then updater, matching the view model constructor.
        return newInstance(budsManagerProvider.get(), otaManagerProvider.get());
    }
}
