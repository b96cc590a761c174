package com.hp.eliteearbuds.ui.home;

import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

/**
 * Builds LearnViewModel from a connection-state provider and a preference-store provider.
 */
public final class LearnViewModelFactory implements f.a.a {
    private final f.a.a<BudsConnectionState> iqBudsSettingsProvider;
    private final f.a.a<AppPreferenceStore> preferencesManagerProvider;

    public LearnViewModelFactory(f.a.a<BudsConnectionState> settingsProvider, f.a.a<AppPreferenceStore> preferencesProvider) {
        super();
        iqBudsSettingsProvider = settingsProvider;
        preferencesManagerProvider = preferencesProvider;
    }

    public static LearnViewModelFactory create(f.a.a<BudsConnectionState> settingsProvider, f.a.a<AppPreferenceStore> preferencesProvider) {
        return new LearnViewModelFactory(settingsProvider, preferencesProvider);
    }

    public static LearnViewModel newInstance(BudsConnectionState iqBudsSettings, AppPreferenceStore preferencesManager) {
        return new LearnViewModel(iqBudsSettings, preferencesManager);
    }

    @Override
    public LearnViewModel get() {
        // Both providers are asked on every call, and each call returns a new view model.
        return newInstance(iqBudsSettingsProvider.get(), preferencesManagerProvider.get());
    }
}
