package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

/**
 * Creates a new InCaseViewModel on every get(), asking the provider for the BudsConnectionState at
 * that moment.
 */
public final class InCaseViewModelFactory implements f.a.a {
    private final f.a.a<BudsConnectionState> budsSettingsProvider;

    public InCaseViewModelFactory(f.a.a<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static InCaseViewModelFactory create(f.a.a<BudsConnectionState> provider) {
        return new InCaseViewModelFactory(provider);
    }

    public static InCaseViewModel newInstance(BudsConnectionState budsSettings) {
        return new InCaseViewModel(budsSettings);
    }

    @Override
    public InCaseViewModel get() {
        return newInstance(budsSettingsProvider.get());
    }
}
