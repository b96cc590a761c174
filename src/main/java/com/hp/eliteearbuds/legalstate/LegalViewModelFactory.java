package com.hp.eliteearbuds.legalstate;

import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;

/**
 * Builds a LegalViewModel from a LegalAcceptanceTracker provider.
 */
public final class LegalViewModelFactory implements f.a.a {
    private final f.a.a<LegalAcceptanceTracker> legalRepositoryProvider;

    public LegalViewModelFactory(f.a.a<LegalAcceptanceTracker> legalRepositoryProvider1) {
        legalRepositoryProvider = legalRepositoryProvider1;
    }

    public static LegalViewModelFactory create(f.a.a<LegalAcceptanceTracker> legalRepositoryProvider) {
        return new LegalViewModelFactory(legalRepositoryProvider);
    }

    public static LegalViewModel newInstance(LegalAcceptanceTracker legalRepository) {
        return new LegalViewModel(legalRepository);
    }

    @Override
    public LegalViewModel get() {
        // The provider is read on every call, so each call gets a new view model.
        return newInstance(legalRepositoryProvider.get());
    }
}
