package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * Builds BudsInfoViewModel from a DeviceController provider.
 */
public final class BudsInfoViewModelFactory implements f.a.a {
    private final f.a.a<DeviceController> provider;

    public BudsInfoViewModelFactory(f.a.a<DeviceController> budsManagerProvider) {
        super();
        provider = budsManagerProvider;
    }

    public static BudsInfoViewModelFactory create(f.a.a<DeviceController> budsManagerProvider) {
        return new BudsInfoViewModelFactory(budsManagerProvider);
    }

    public static BudsInfoViewModel newInstance(DeviceController budsManager) {
        return new BudsInfoViewModel(budsManager);
    }

    @Override
    public BudsInfoViewModel get() {
        // The provider is asked on every call, and each call returns a new view model.
        return newInstance(provider.get());
    }
}
