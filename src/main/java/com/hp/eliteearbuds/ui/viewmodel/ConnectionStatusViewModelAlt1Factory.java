/*
 * Supplies ConnectionStatusViewModelAlt1 instances. The connection-state provider is resolved on
 * every get call and handed to newInstance, so each call produces a new view model bound to
 * whatever state object the provider returns.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class ConnectionStatusViewModelAlt1Factory implements Provider {
    private final Provider<BudsConnectionState> budsSettingsProvider;

    public ConnectionStatusViewModelAlt1Factory(Provider<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static ConnectionStatusViewModelAlt1Factory create(Provider<BudsConnectionState> provider) {
        return new ConnectionStatusViewModelAlt1Factory(provider);
    }

    /**
     * Constructs directly from an existing connection-state object, bypassing the provider.
     */
    public static ConnectionStatusViewModelAlt1 newInstance(BudsConnectionState budsSettings) {
        return new ConnectionStatusViewModelAlt1(budsSettings);
    }

    @Override
    public ConnectionStatusViewModelAlt1 get() {
        return newInstance(budsSettingsProvider.get());
    }
}
