/*
 * Supplies a new ResetViewModel on every get(), taking the preference store and the
 * connection-state source from their providers at call time. create builds the factory from the
 * two providers, and newInstance builds the view model directly from already resolved
 * dependencies.
 */
package com.hp.eliteearbuds.viewmodel3;

import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

public final class ResetViewModelFactory implements Provider {
    private final Provider<AppPreferenceStore> preferencesManagerProvider;
    private final Provider<BudsConnectionState> settingsProvider;

    public ResetViewModelFactory(Provider<AppPreferenceStore> preferencesManagerProvider, Provider<BudsConnectionState> settingsProvider) {
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ResetViewModelFactory create(Provider<AppPreferenceStore> preferencesManagerProvider, Provider<BudsConnectionState> settingsProvider) {
        return new ResetViewModelFactory(preferencesManagerProvider, settingsProvider);
    }

    public static ResetViewModel newInstance(AppPreferenceStore preferencesManager, BudsConnectionState settings) {
        return new ResetViewModel(preferencesManager, settings);
    }

    @Override
    public ResetViewModel get() {
        // Both providers are queried on each call, and no view model is cached.
        return newInstance(this.preferencesManagerProvider.get(), this.settingsProvider.get());
    }
}
