/*
 * Supplies SupportViewModel instances through a javax.inject Provider. get asks each stored
 * provider for a dependency and passes both to newInstance, so each call builds a new view model.
 * create wraps two providers in a factory, and newInstance builds a view model directly from
 * dependencies already in hand.
 */
package com.hp.eliteearbuds.support.help;

import com.hp.eliteearbuds.appupdate.SupportEmailComposer;
import com.hp.eliteearbuds.help.HelpCenterRepository;

import javax.inject.Provider;

public final class SupportViewModel_Factory implements Provider<SupportViewModel> {

    private final Provider<HelpCenterRepository> zendeskManagerProvider;

    private final Provider<SupportEmailComposer> budsSupportRepositoryProvider;

    public SupportViewModel_Factory(
            Provider<HelpCenterRepository> zendeskManagerProvider,
            Provider<SupportEmailComposer> budsSupportRepositoryProvider) {
        this.zendeskManagerProvider = zendeskManagerProvider;
        this.budsSupportRepositoryProvider = budsSupportRepositoryProvider;
    }

    @Override
    public SupportViewModel get() {
        // The providers are resolved on every get call rather than at construction, so the factory
        // can exist before its dependencies do.
        return newInstance(zendeskManagerProvider.get(), budsSupportRepositoryProvider.get());
    }

    public static SupportViewModel_Factory create(
            Provider<HelpCenterRepository> zendeskManagerProvider,
            Provider<SupportEmailComposer> budsSupportRepositoryProvider) {
        return new SupportViewModel_Factory(zendeskManagerProvider, budsSupportRepositoryProvider);
    }

    public static SupportViewModel newInstance(
            HelpCenterRepository zendeskManager, SupportEmailComposer budsSupportRepository) {
        return new SupportViewModel(zendeskManager, budsSupportRepository);
    }
}
