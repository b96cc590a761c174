/*
 * Builds BudsBaseViewModel instances for dependency injection. get() draws a DeviceController from
 * the stored javax.inject Provider on each call and returns a new view model, while newInstance
 * builds one from a controller passed in directly.
 */
package com.hp.eliteearbuds.viewmodel2;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class BudsBaseViewModel_Factory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;

    public BudsBaseViewModel_Factory(Provider<DeviceController> budsManagerProvider) {
        this.budsManagerProvider = budsManagerProvider;
    }

    public static BudsBaseViewModel_Factory create(Provider<DeviceController> budsManagerProvider) {
        return new BudsBaseViewModel_Factory(budsManagerProvider);
    }

    public static BudsBaseViewModel newInstance(DeviceController budsManager) {
        return new BudsBaseViewModel(budsManager);
    }

    @Override
    public BudsBaseViewModel get() {
        return newInstance(budsManagerProvider.get());
    }
}
