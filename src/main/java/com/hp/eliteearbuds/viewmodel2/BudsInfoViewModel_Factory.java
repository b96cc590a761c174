package com.hp.eliteearbuds.viewmodel2;

import com.hp.eliteearbuds.nuhear.DeviceController;

public final class BudsInfoViewModel_Factory implements f.a.a {
    private final f.a.a<DeviceController> budsManagerProvider;

    public BudsInfoViewModel_Factory(f.a.a<DeviceController> budsManagerProvider) {
        this.budsManagerProvider = budsManagerProvider;
    }

    public static BudsInfoViewModel_Factory create(f.a.a<DeviceController> budsManagerProvider) {
        return new BudsInfoViewModel_Factory(budsManagerProvider);
    }

    /**
     * Direct construction without a provider.
     */
    public static BudsInfoViewModel newInstance(DeviceController budsManager) {
        return new BudsInfoViewModel(budsManager);
    }

    @Override
    public BudsInfoViewModel get() {
        // Builds a new BudsInfoViewModel on every call from the current budsManagerProvider value;
        // no instance is reused.
        return newInstance(budsManagerProvider.get());
    }
}
