/*
 * Supplies MyBudsFragment instances for dependency injection. Each get() call pulls the current
 * view-model factory and analytics tracker from the two stored providers and builds the fragment
 * through newInstance. create and the constructor only keep the providers, so nothing is resolved
 * until get() runs.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class MyBudsFragmentFactory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;

    @Override
    public MyBudsFragment get() {
        // Returns a new fragment on every call; no instance is reused.
        return newInstance(this.viewModelFactoryProvider.get(), this.analyticsProvider.get());
    }

    public static MyBudsFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        return new MyBudsFragment(viewModelFactory, analytics);
    }

    public static MyBudsFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        return new MyBudsFragmentFactory(viewModelFactoryProvider, analyticsProvider);
    }

    public MyBudsFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsProvider = analyticsProvider;
    }
}
