/*
 * Creates WorldSettingsViewModel instances from a Context provider and a device controller
 * provider. get queries both providers on every call, context first, and passes the results to
 * newInstance, which just calls the WorldSettingsViewModel constructor. create is a static
 * shorthand for this factory's own constructor.
 */
package com.hp.eliteearbuds.connection;

import android.content.Context;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class ContextBudsSecondaryFactory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<DeviceController> budsManagerProvider;

    public ContextBudsSecondaryFactory(Provider<Context> contextProvider1,
            Provider<DeviceController> budsManagerProvider1) {
        contextProvider = contextProvider1;
        budsManagerProvider = budsManagerProvider1;
    }

    public static ContextBudsSecondaryFactory create(Provider<Context> contextProvider,
            Provider<DeviceController> budsManagerProvider) {
        return new ContextBudsSecondaryFactory(contextProvider, budsManagerProvider);
    }

    public static WorldSettingsViewModel newInstance(Context context, DeviceController budsManager) {
        return new WorldSettingsViewModel(context, budsManager);
    }

    @Override
    public WorldSettingsViewModel get() {
        // Nothing is cached; each call builds a fresh view model from whatever the providers
        // return at that moment.
        return newInstance(contextProvider.get(), budsManagerProvider.get());
    }
}
