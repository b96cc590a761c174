package com.hp.eliteearbuds.connection;

import android.content.Context;

import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * Builds a WorldSettingsViewModel from a Context and a DeviceController, despite the class name.
 */
public final class ContextBudsSecondaryFactory implements f.a.a {
    private final f.a.a<Context> contextProvider;
    private final f.a.a<DeviceController> budsManagerProvider;

    public ContextBudsSecondaryFactory(f.a.a<Context> contextProvider1,
            f.a.a<DeviceController> budsManagerProvider1) {
        contextProvider = contextProvider1;
        budsManagerProvider = budsManagerProvider1;
    }

    public static ContextBudsSecondaryFactory create(f.a.a<Context> contextProvider,
            f.a.a<DeviceController> budsManagerProvider) {
        return new ContextBudsSecondaryFactory(contextProvider, budsManagerProvider);
    }

    public static WorldSettingsViewModel newInstance(Context context, DeviceController budsManager) {
        return new WorldSettingsViewModel(context, budsManager);
    }

    @Override
    public WorldSettingsViewModel get() {
        // Both providers are read on every call, so each call returns a separate view model.
        return newInstance(contextProvider.get(), budsManagerProvider.get());
    }
}
