/*
 * Provider that builds a new DeviceInfoViewModel on every get(), fetching the DeviceController
 * from the wrapped provider at that moment. The static create and newInstance helpers let callers
 * construct the factory or the view model directly.
 */
package com.hp.eliteearbuds.ui.home;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class DeviceInfoViewModelFactory implements Provider {
    private final Provider<DeviceController> provider;

    public DeviceInfoViewModelFactory(Provider<DeviceController> iqBudsManagerProvider) {
        super();
        this.provider = iqBudsManagerProvider;
    }

    public static DeviceInfoViewModelFactory create(Provider<DeviceController> iqBudsManagerProvider) {
        return new DeviceInfoViewModelFactory(iqBudsManagerProvider);
    }

    public static DeviceInfoViewModel newInstance(DeviceController iqBudsManager) {
        return new DeviceInfoViewModel(iqBudsManager);
    }

    @Override
    public DeviceInfoViewModel get() {
        return newInstance(provider.get());
    }
}
