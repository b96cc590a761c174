/*
 * Creates ConnectionStatusViewModelAlt3 instances. get resolves the single connection-state
 * provider each time and delegates to newInstance, so repeated calls return distinct view models.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class ConnectionStatusViewModelAlt3Factory implements Provider {
    private final Provider<BudsConnectionState> budsSettingsProvider;

    public ConnectionStatusViewModelAlt3Factory(Provider<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static ConnectionStatusViewModelAlt3Factory create(Provider<BudsConnectionState> provider) {
        return new ConnectionStatusViewModelAlt3Factory(provider);
    }

    /**
     * Static path that needs no factory instance: it takes the connection state directly and
     * builds the view model.
     */
    public static ConnectionStatusViewModelAlt3 newInstance(BudsConnectionState budsSettings) {
        return new ConnectionStatusViewModelAlt3(budsSettings);
    }

    @Override
    public ConnectionStatusViewModelAlt3 get() {
        return newInstance(budsSettingsProvider.get());
    }
}
