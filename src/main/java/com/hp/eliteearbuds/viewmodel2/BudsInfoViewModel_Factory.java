/*
 * Builds BudsInfoViewModel instances for dependency injection. get() draws a DeviceController from
 * the stored javax.inject Provider on each call and returns a new view model, while newInstance
 * builds one from a controller passed in directly.
 */
package com.hp.eliteearbuds.viewmodel2;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class BudsInfoViewModel_Factory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;

    public BudsInfoViewModel_Factory(Provider<DeviceController> budsManagerProvider) {
        this.budsManagerProvider = budsManagerProvider;
    }

    public static BudsInfoViewModel_Factory create(Provider<DeviceController> budsManagerProvider) {
        return new BudsInfoViewModel_Factory(budsManagerProvider);
    }

    public static BudsInfoViewModel newInstance(DeviceController budsManager) {
        return new BudsInfoViewModel(budsManager);
    }

    @Override
    public BudsInfoViewModel get() {
        return newInstance(budsManagerProvider.get());
    }
}
