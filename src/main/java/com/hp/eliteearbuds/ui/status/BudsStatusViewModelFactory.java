package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.OtaUpdater;

/**
 * Builds BudsStatusViewModel from device-controller and OTA-updater providers.
 */
public final class BudsStatusViewModelFactory implements f.a.a {
    private final f.a.a<DeviceController> budsManagerProvider;
    private final f.a.a<OtaUpdater> otaManagerProvider;

    public BudsStatusViewModelFactory(f.a.a<DeviceController> managerProvider, f.a.a<OtaUpdater> otaProvider) {
        super();
        budsManagerProvider = managerProvider;
        otaManagerProvider = otaProvider;
    }

    public static BudsStatusViewModelFactory create(f.a.a<DeviceController> managerProvider, f.a.a<OtaUpdater> otaProvider) {
        return new BudsStatusViewModelFactory(managerProvider, otaProvider);
    }

    public static BudsStatusViewModel newInstance(DeviceController budsManager, OtaUpdater iqBudsOTAManager) {
        return new BudsStatusViewModel(budsManager, iqBudsOTAManager);
    }

    @Override
    public BudsStatusViewModel get() {
        // Both providers are asked on every call, and each call returns a new view model.
        return newInstance(budsManagerProvider.get(), otaManagerProvider.get());
    }
}
