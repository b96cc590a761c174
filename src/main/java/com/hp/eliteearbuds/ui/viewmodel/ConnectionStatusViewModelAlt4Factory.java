/*
 * Makes ConnectionStatusViewModelAlt4 instances from a connection-state provider. The provider is
 * queried anew on every get, and the result goes through newInstance, so no two calls share a view
 * model.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class ConnectionStatusViewModelAlt4Factory implements Provider {
    private final Provider<BudsConnectionState> budsSettingsProvider;

    public ConnectionStatusViewModelAlt4Factory(Provider<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static ConnectionStatusViewModelAlt4Factory create(Provider<BudsConnectionState> provider) {
        return new ConnectionStatusViewModelAlt4Factory(provider);
    }

    /**
     * Builds the view model from an already-obtained connection state, leaving the provider
     * untouched.
     */
    public static ConnectionStatusViewModelAlt4 newInstance(BudsConnectionState budsSettings) {
        return new ConnectionStatusViewModelAlt4(budsSettings);
    }

    @Override
    public ConnectionStatusViewModelAlt4 get() {
        return newInstance(budsSettingsProvider.get());
    }
}
