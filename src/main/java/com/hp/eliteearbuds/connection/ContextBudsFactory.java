package com.hp.eliteearbuds.connection;

import android.content.Context;

import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * Builds a SituationViewModel from a Context and a DeviceController, despite the class name.
 */
public final class ContextBudsFactory implements f.a.a {
    private final f.a.a<Context> contextProvider;
    private final f.a.a<DeviceController> budsManagerProvider;

    public ContextBudsFactory(f.a.a<Context> contextProvider1,
            f.a.a<DeviceController> budsManagerProvider1) {
        contextProvider = contextProvider1;
        budsManagerProvider = budsManagerProvider1;
    }

    public static ContextBudsFactory create(f.a.a<Context> contextProvider,
            f.a.a<DeviceController> budsManagerProvider) {
        return new ContextBudsFactory(contextProvider, budsManagerProvider);
    }

    public static SituationViewModel newInstance(Context context, DeviceController budsManager) {
        return new SituationViewModel(context, budsManager);
    }

    @Override
    public SituationViewModel get() {
        // Both providers are read again on each call, and the result is always a new instance.
        return newInstance(contextProvider.get(), budsManagerProvider.get());
    }
}
