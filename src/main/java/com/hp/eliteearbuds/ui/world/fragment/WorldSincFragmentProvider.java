package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Builds a new WorldSincFragment on every get(); the factory and tracker are fetched again on each
 * call.
 */
public final class WorldSincFragmentProvider implements Provider<WorldSincFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<AnalyticsTracker> repositoryProvider;

    public WorldSincFragmentProvider(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        Provider<AnalyticsTracker> repositoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static WorldSincFragmentProvider create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        Provider<AnalyticsTracker> repositoryProvider) {
        return new WorldSincFragmentProvider(viewModelFactoryProvider, repositoryProvider);
    }

    /**
     * Direct construction for callers that already hold both dependencies, without Provider
     * instances.
     */
    public static WorldSincFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker repository) {
        return new WorldSincFragment(viewModelFactory, repository);
    }

    @Override
    public WorldSincFragment get() {
        return newInstance(viewModelFactoryProvider.get(), repositoryProvider.get());
    }
}
