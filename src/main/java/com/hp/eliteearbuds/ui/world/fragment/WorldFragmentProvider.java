/*
 * Supplies WorldFragment instances for injection: get pulls a ViewModelProvider.Factory and an
 * AnalyticsTracker from the two held providers and passes them to the fragment's constructor
 * through newInstance. Each get call builds a new fragment and asks both providers again, so no
 * instance is shared between calls.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class WorldFragmentProvider implements Provider<WorldFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<AnalyticsTracker> repositoryProvider;

    public WorldFragmentProvider(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        Provider<AnalyticsTracker> repositoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static WorldFragmentProvider create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        Provider<AnalyticsTracker> repositoryProvider) {
        return new WorldFragmentProvider(viewModelFactoryProvider, repositoryProvider);
    }

    /**
     * Static, so callers that already hold concrete dependencies can build the fragment without
     * wrapping them in providers.
     */
    public static WorldFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker repository) {
        return new WorldFragment(viewModelFactory, repository);
    }

    @Override
    public WorldFragment get() {
        return newInstance(viewModelFactoryProvider.get(), repositoryProvider.get());
    }
}
