/*
 * Builds InCaseViewModel instances. Every get call resolves the connection-state provider and
 * passes it to newInstance, so each call yields a separate view model.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class InCaseViewModelFactory implements Provider {
    private final Provider<BudsConnectionState> budsSettingsProvider;

    public InCaseViewModelFactory(Provider<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static InCaseViewModelFactory create(Provider<BudsConnectionState> provider) {
        return new InCaseViewModelFactory(provider);
    }

    /**
     * Builds from a connection state the caller already holds, without the provider.
     */
    public static InCaseViewModel newInstance(BudsConnectionState budsSettings) {
        return new InCaseViewModel(budsSettings);
    }

    @Override
    public InCaseViewModel get() {
        return newInstance(budsSettingsProvider.get());
    }
}
