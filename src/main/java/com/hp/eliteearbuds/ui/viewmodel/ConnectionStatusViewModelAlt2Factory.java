package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

/**
 * Creates a new ConnectionStatusViewModelAlt2 on every get(), asking the provider for the
 * BudsConnectionState at that moment rather than when the factory was built.
 */
public final class ConnectionStatusViewModelAlt2Factory implements f.a.a {
    private final f.a.a<BudsConnectionState> budsSettingsProvider;

    public ConnectionStatusViewModelAlt2Factory(f.a.a<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static ConnectionStatusViewModelAlt2Factory create(f.a.a<BudsConnectionState> provider) {
        return new ConnectionStatusViewModelAlt2Factory(provider);
    }

    public static ConnectionStatusViewModelAlt2 newInstance(BudsConnectionState budsSettings) {
        return new ConnectionStatusViewModelAlt2(budsSettings);
    }

    @Override
    public ConnectionStatusViewModelAlt2 get() {
        return newInstance(budsSettingsProvider.get());
    }
}
