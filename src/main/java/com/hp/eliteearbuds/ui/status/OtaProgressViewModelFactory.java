/*
 * Provider giving a new OtaProgressViewModel on each get(), with the OtaUpdater fetched from the
 * wrapped provider at call time. create and newInstance are static constructors for the factory
 * and the view model.
 */
package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.OtaUpdater;

import javax.inject.Provider;

public final class OtaProgressViewModelFactory implements Provider {
    private final Provider<OtaUpdater> provider;

    public OtaProgressViewModelFactory(Provider<OtaUpdater> otaProvider) {
        super();
        provider = otaProvider;
    }

    public static OtaProgressViewModelFactory create(Provider<OtaUpdater> otaProvider) {
        return new OtaProgressViewModelFactory(otaProvider);
    }

    public static OtaProgressViewModel newInstance(OtaUpdater iqBudsOTAManager) {
        return new OtaProgressViewModel(iqBudsOTAManager);
    }

    @Override
    public OtaProgressViewModel get() {
        return newInstance(provider.get());
    }
}
