/*
 * Supplies a new SincViewModel on every get(), taking a Context, DeviceController,
 * BudsConnectionState and AppPreferenceStore from their providers at call time. The static create
 * builds the factory from the four providers, and newInstance builds the view model directly from
 * resolved dependencies in constructor order. Nothing is cached, so each call returns a separate
 * view model with its own LiveData subscriptions to the controller.
 */
package com.hp.eliteearbuds.viewmodel3;

import android.content.Context;

import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

public final class SincViewModelFactory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<DeviceController> budsManagerProvider;
    private final Provider<BudsConnectionState> settingsProvider;
    private final Provider<AppPreferenceStore> preferencesManagerProvider;

    public SincViewModelFactory(Provider<Context> contextProvider, Provider<DeviceController> budsManagerProvider, Provider<BudsConnectionState> settingsProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        this.contextProvider = contextProvider;
        this.budsManagerProvider = budsManagerProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    public static SincViewModelFactory create(Provider<Context> contextProvider, Provider<DeviceController> budsManagerProvider, Provider<BudsConnectionState> settingsProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        return new SincViewModelFactory(contextProvider, budsManagerProvider, settingsProvider, preferencesManagerProvider);
    }

    public static SincViewModel newInstance(Context context, DeviceController budsManager, BudsConnectionState settings, AppPreferenceStore preferencesManager) {
        return new SincViewModel(context, budsManager, settings, preferencesManager);
    }

    @Override
    public SincViewModel get() {
        // Providers are resolved in constructor argument order: context, controller, connection
        // state, then preferences.
        return newInstance(this.contextProvider.get(), this.budsManagerProvider.get(), this.settingsProvider.get(), this.preferencesManagerProvider.get());
    }
}
