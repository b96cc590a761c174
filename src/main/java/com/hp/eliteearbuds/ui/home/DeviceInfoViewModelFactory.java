package com.hp.eliteearbuds.ui.home;

import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * Builds DeviceInfoViewModel from a DeviceController provider.
 */
public final class DeviceInfoViewModelFactory implements f.a.a {
    private final f.a.a<DeviceController> provider;

    public DeviceInfoViewModelFactory(f.a.a<DeviceController> iqBudsManagerProvider) {
        super();
        this.provider = iqBudsManagerProvider;
    }

    public static DeviceInfoViewModelFactory create(f.a.a<DeviceController> iqBudsManagerProvider) {
        return new DeviceInfoViewModelFactory(iqBudsManagerProvider);
    }

    public static DeviceInfoViewModel newInstance(DeviceController iqBudsManager) {
        return new DeviceInfoViewModel(iqBudsManager);
    }

    @Override
    public DeviceInfoViewModel get() {
        // The provider is asked on every call, and each call returns a new view model.
        return newInstance(provider.get());
    }
}
