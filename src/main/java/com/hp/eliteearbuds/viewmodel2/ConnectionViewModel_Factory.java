/*
 * Builds ConnectionViewModel instances for dependency injection. get() draws a DeviceController
 * from the stored javax.inject Provider on each call and returns a new view model, while
 * newInstance builds one from a controller passed in directly.
 */
package com.hp.eliteearbuds.viewmodel2;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class ConnectionViewModel_Factory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;

    public ConnectionViewModel_Factory(Provider<DeviceController> budsManagerProvider) {
        this.budsManagerProvider = budsManagerProvider;
    }

    public static ConnectionViewModel_Factory create(Provider<DeviceController> budsManagerProvider) {
        return new ConnectionViewModel_Factory(budsManagerProvider);
    }

    public static ConnectionViewModel newInstance(DeviceController budsManager) {
        return new ConnectionViewModel(budsManager);
    }

    @Override
    public ConnectionViewModel get() {
        return newInstance(budsManagerProvider.get());
    }
}
