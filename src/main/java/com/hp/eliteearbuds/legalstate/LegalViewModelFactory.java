/*
 * Creates LegalViewModel instances from a LegalAcceptanceTracker provider. get asks the provider
 * for a tracker on every call and passes it to newInstance, which only calls the view model
 * constructor, so each call returns a new view model; create is a static shorthand for this
 * factory's constructor.
 */
package com.hp.eliteearbuds.legalstate;

import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;

import javax.inject.Provider;

public final class LegalViewModelFactory implements Provider {
    private final Provider<LegalAcceptanceTracker> legalRepositoryProvider;

    public LegalViewModelFactory(Provider<LegalAcceptanceTracker> legalRepositoryProvider1) {
        legalRepositoryProvider = legalRepositoryProvider1;
    }

    public static LegalViewModelFactory create(Provider<LegalAcceptanceTracker> legalRepositoryProvider) {
        return new LegalViewModelFactory(legalRepositoryProvider);
    }

    public static LegalViewModel newInstance(LegalAcceptanceTracker legalRepository) {
        return new LegalViewModel(legalRepository);
    }

    @Override
    public LegalViewModel get() {
        return newInstance(legalRepositoryProvider.get());
    }
}
