/*
 * Produces ConnectionStatusViewModelAlt2 objects on demand. Every get call asks the provider for a
 * connection-state object and passes it through newInstance, yielding a fresh view model per call.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class ConnectionStatusViewModelAlt2Factory implements Provider {
    private final Provider<BudsConnectionState> budsSettingsProvider;

    public ConnectionStatusViewModelAlt2Factory(Provider<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static ConnectionStatusViewModelAlt2Factory create(Provider<BudsConnectionState> provider) {
        return new ConnectionStatusViewModelAlt2Factory(provider);
    }

    /**
     * Builds the view model from a connection-state object the caller already has, with no
     * provider involved.
     */
    public static ConnectionStatusViewModelAlt2 newInstance(BudsConnectionState budsSettings) {
        return new ConnectionStatusViewModelAlt2(budsSettings);
    }

    @Override
    public ConnectionStatusViewModelAlt2 get() {
        return newInstance(budsSettingsProvider.get());
    }
}
