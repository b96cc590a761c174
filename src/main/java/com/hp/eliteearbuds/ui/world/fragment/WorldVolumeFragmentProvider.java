package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Builds a new WorldVolumeFragment on every get(); the factory and tracker are fetched again on
 * each call.
 */
public final class WorldVolumeFragmentProvider implements Provider<WorldVolumeFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<AnalyticsTracker> repositoryProvider;

    public WorldVolumeFragmentProvider(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        Provider<AnalyticsTracker> repositoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static WorldVolumeFragmentProvider create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        Provider<AnalyticsTracker> repositoryProvider) {
        return new WorldVolumeFragmentProvider(viewModelFactoryProvider, repositoryProvider);
    }

    /**
     * Direct construction for callers that already hold both dependencies, without Provider
     * instances.
     */
    public static WorldVolumeFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker repository) {
        return new WorldVolumeFragment(viewModelFactory, repository);
    }

    @Override
    public WorldVolumeFragment get() {
        return newInstance(viewModelFactoryProvider.get(), repositoryProvider.get());
    }
}
