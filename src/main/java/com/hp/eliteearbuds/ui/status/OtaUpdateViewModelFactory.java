package com.hp.eliteearbuds.ui.status;

import com.hp.eliteearbuds.nuhear.OtaUpdater;

/**
 * Builds OtaUpdateViewModel from an OTA-updater provider.
 */
public final class OtaUpdateViewModelFactory implements f.a.a {
    private final f.a.a<OtaUpdater> provider;

    public OtaUpdateViewModelFactory(f.a.a<OtaUpdater> otaProvider) {
        super();
        provider = otaProvider;
    }

    public static OtaUpdateViewModelFactory create(f.a.a<OtaUpdater> otaProvider) {
        return new OtaUpdateViewModelFactory(otaProvider);
    }

    public static OtaUpdateViewModel newInstance(OtaUpdater iqBudsOTAManager) {
        return new OtaUpdateViewModel(iqBudsOTAManager);
    }

    @Override
    public OtaUpdateViewModel get() {
        // The provider is asked on every call, and each call returns a new view model.
        return newInstance(provider.get());
    }
}
