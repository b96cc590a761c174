package com.hp.eliteearbuds.viewmodel2;

import com.hp.eliteearbuds.nuhear.DeviceController;

public final class ConnectionViewModel_Factory implements f.a.a {
    private final f.a.a<DeviceController> budsManagerProvider;

    public ConnectionViewModel_Factory(f.a.a<DeviceController> budsManagerProvider) {
        this.budsManagerProvider = budsManagerProvider;
    }

    public static ConnectionViewModel_Factory create(f.a.a<DeviceController> budsManagerProvider) {
        return new ConnectionViewModel_Factory(budsManagerProvider);
    }

    /**
     * Lets callers build one directly, bypassing the provider.
     */
    public static ConnectionViewModel newInstance(DeviceController budsManager) {
        return new ConnectionViewModel(budsManager);
    }

    @Override
    public ConnectionViewModel get() {
        // Each call builds a new ConnectionViewModel from whatever budsManagerProvider yields at
        // that moment; nothing is cached here.
        return newInstance(budsManagerProvider.get());
    }
}
