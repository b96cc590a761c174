/*
 * Provider producing a fresh LearnViewModel on each get() call. It resolves both the connection
 * state and the preference store from their providers each time rather than caching them. create
 * builds the factory, and newInstance builds the view model directly from ready dependencies.
 */
package com.hp.eliteearbuds.ui.home;

import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

public final class LearnViewModelFactory implements Provider {
    private final Provider<BudsConnectionState> iqBudsSettingsProvider;
    private final Provider<AppPreferenceStore> preferencesManagerProvider;

    public LearnViewModelFactory(Provider<BudsConnectionState> settingsProvider, Provider<AppPreferenceStore> preferencesProvider) {
        super();
        iqBudsSettingsProvider = settingsProvider;
        preferencesManagerProvider = preferencesProvider;
    }

    public static LearnViewModelFactory create(Provider<BudsConnectionState> settingsProvider, Provider<AppPreferenceStore> preferencesProvider) {
        return new LearnViewModelFactory(settingsProvider, preferencesProvider);
    }

    public static LearnViewModel newInstance(BudsConnectionState iqBudsSettings, AppPreferenceStore preferencesManager) {
        return new LearnViewModel(iqBudsSettings, preferencesManager);
    }

    @Override
    public LearnViewModel get() {
        // Dependencies are fetched here at call time, so a provider that returns new objects
        // yields view models with separate dependencies.
        return newInstance(iqBudsSettingsProvider.get(), preferencesManagerProvider.get());
    }
}
