/*
 * Provider that creates a new BudsInfoViewModel on each get(), taking the DeviceController from
 * the wrapped provider when called. create and newInstance are static shortcuts for building the
 * factory or the view model.
 */
package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class BudsInfoViewModelFactory implements Provider {
    private final Provider<DeviceController> provider;

    public BudsInfoViewModelFactory(Provider<DeviceController> budsManagerProvider) {
        super();
        provider = budsManagerProvider;
    }

    public static BudsInfoViewModelFactory create(Provider<DeviceController> budsManagerProvider) {
        return new BudsInfoViewModelFactory(budsManagerProvider);
    }

    public static BudsInfoViewModel newInstance(DeviceController budsManager) {
        return new BudsInfoViewModel(budsManager);
    }

    @Override
    public BudsInfoViewModel get() {
        return newInstance(provider.get());
    }
}
