/*
 * Creates ConnectionStatusViewModel instances. Each get call resolves the connection-state
 * provider again and passes the result to newInstance, so every call returns a new view model.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class ConnectionStatusViewModelFactory implements Provider {
    private final Provider<BudsConnectionState> budsSettingsProvider;

    public ConnectionStatusViewModelFactory(Provider<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static ConnectionStatusViewModelFactory create(Provider<BudsConnectionState> provider) {
        return new ConnectionStatusViewModelFactory(provider);
    }

    /**
     * Skips the provider and builds from a connection-state object the caller supplies.
     */
    public static ConnectionStatusViewModel newInstance(BudsConnectionState budsSettings) {
        return new ConnectionStatusViewModel(budsSettings);
    }

    @Override
    public ConnectionStatusViewModel get() {
        return newInstance(budsSettingsProvider.get());
    }
}
