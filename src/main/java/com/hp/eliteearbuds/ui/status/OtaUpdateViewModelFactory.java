/*
 * Provider that makes a new OtaUpdateViewModel on every get(). Each one registers its own start
 * callback with the OtaUpdater taken from the wrapped provider, so creation has that side effect.
 * create and newInstance are static shortcuts.
 */
package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.OtaUpdater;

import javax.inject.Provider;

public final class OtaUpdateViewModelFactory implements Provider {
    private final Provider<OtaUpdater> provider;

    public OtaUpdateViewModelFactory(Provider<OtaUpdater> otaProvider) {
        super();
        provider = otaProvider;
    }

    public static OtaUpdateViewModelFactory create(Provider<OtaUpdater> otaProvider) {
        return new OtaUpdateViewModelFactory(otaProvider);
    }

    public static OtaUpdateViewModel newInstance(OtaUpdater iqBudsOTAManager) {
        return new OtaUpdateViewModel(iqBudsOTAManager);
    }

    @Override
    public OtaUpdateViewModel get() {
        return newInstance(provider.get());
    }
}
