package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.OtaUpdater;

/**
 * Builds OtaProgressViewModel from an OTA-updater provider.
 */
public final class OtaProgressViewModelFactory implements f.a.a {
    private final f.a.a<OtaUpdater> provider;

    public OtaProgressViewModelFactory(f.a.a<OtaUpdater> otaProvider) {
        super();
        provider = otaProvider;
    }

    public static OtaProgressViewModelFactory create(f.a.a<OtaUpdater> otaProvider) {
        return new OtaProgressViewModelFactory(otaProvider);
    }

    public static OtaProgressViewModel newInstance(OtaUpdater iqBudsOTAManager) {
        return new OtaProgressViewModel(iqBudsOTAManager);
    }

    @Override
    public OtaProgressViewModel get() {
        // The provider is asked on every call, and each call returns a new view model.
        return newInstance(provider.get());
    }
}
