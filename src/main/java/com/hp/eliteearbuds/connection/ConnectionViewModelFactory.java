/*
 * Creates ConnectionViewModel instances from a device controller provider. get asks the provider
 * for a controller on every call and hands it to newInstance, so each call returns a new view
 * model; create is a static shorthand for the constructor.
 */
package com.hp.eliteearbuds.connection;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class ConnectionViewModelFactory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;

    public ConnectionViewModelFactory(Provider<DeviceController> budsManagerProvider1) {
        budsManagerProvider = budsManagerProvider1;
    }

    public static ConnectionViewModelFactory create(Provider<DeviceController> budsManagerProvider) {
        return new ConnectionViewModelFactory(budsManagerProvider);
    }

    public static ConnectionViewModel newInstance(DeviceController budsManager) {
        return new ConnectionViewModel(budsManager);
    }

    @Override
    public ConnectionViewModel get() {
        return newInstance(budsManagerProvider.get());
    }
}
