/*
 * Supplies a new LocationViewModel on each get(), taking the DeviceController, Context and
 * AppPreferenceStore from their providers at that moment. The static create builds the factory
 * from the three providers, and newInstance builds a view model directly from already resolved
 * dependencies, in the order the constructor expects.
 */
package com.hp.eliteearbuds.viewmodel3;

import android.content.Context;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

public final class LocationViewModelFactory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AppPreferenceStore> preferencesManagerProvider;

    public LocationViewModelFactory(Provider<DeviceController> budsManagerProvider, Provider<Context> contextProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        this.budsManagerProvider = budsManagerProvider;
        this.contextProvider = contextProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    public static LocationViewModelFactory create(Provider<DeviceController> budsManagerProvider, Provider<Context> contextProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        return new LocationViewModelFactory(budsManagerProvider, contextProvider, preferencesManagerProvider);
    }

    public static LocationViewModel newInstance(DeviceController budsManager, Context context, AppPreferenceStore preferencesManager) {
        return new LocationViewModel(budsManager, context, preferencesManager);
    }

    @Override
    public LocationViewModel get() {
        // Each provider is queried once per call and nothing is cached, so every view model gets
        // whatever instances the providers return at that time.
        return newInstance(this.budsManagerProvider.get(), this.contextProvider.get(), this.preferencesManagerProvider.get());
    }
}
