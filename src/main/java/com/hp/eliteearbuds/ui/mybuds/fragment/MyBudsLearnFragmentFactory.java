package com.hp.eliteearbuds.ui.mybuds.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Builds a new MyBudsLearnFragment on every get(), resolving both providers at that time. Nothing
 * is cached.
 */
public final class MyBudsLearnFragmentFactory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;

    @Override
    public MyBudsLearnFragment get() {
        return newInstance(this.viewModelFactoryProvider.get(), this.analyticsProvider.get());
    }

    public static MyBudsLearnFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        return new MyBudsLearnFragment(viewModelFactory, analytics);
    }

    /**
     * Each call returns a new factory wrapping the given providers.
     */
    public static MyBudsLearnFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        return new MyBudsLearnFragmentFactory(viewModelFactoryProvider, analyticsProvider);
    }

    public MyBudsLearnFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsProvider = analyticsProvider;
    }
}
