package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.device.BudsConnectionState;

/**
 * Creates a new ConnectionStatusViewModelAlt4 on every get(), asking the provider for the
 * BudsConnectionState at that moment rather than when the factory was built.
 */
public final class ConnectionStatusViewModelAlt4Factory implements f.a.a {
    private final f.a.a<BudsConnectionState> budsSettingsProvider;

    public ConnectionStatusViewModelAlt4Factory(f.a.a<BudsConnectionState> provider) {
        budsSettingsProvider = provider;
    }

    public static ConnectionStatusViewModelAlt4Factory create(f.a.a<BudsConnectionState> provider) {
        return new ConnectionStatusViewModelAlt4Factory(provider);
    }

    public static ConnectionStatusViewModelAlt4 newInstance(BudsConnectionState budsSettings) {
        return new ConnectionStatusViewModelAlt4(budsSettings);
    }

    @Override
    public ConnectionStatusViewModelAlt4 get() {
        return newInstance(budsSettingsProvider.get());
    }
}
