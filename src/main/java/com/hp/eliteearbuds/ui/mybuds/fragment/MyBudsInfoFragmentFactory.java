/*
 * Builds MyBudsInfoFragment objects on demand for injection. The factory holds two providers and
 * asks each of them for a value only inside get(), which passes both to newInstance. The static
 * create method is a shorthand for the constructor and stores the providers unchanged.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class MyBudsInfoFragmentFactory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;

    @Override
    public MyBudsInfoFragment get() {
        // Both providers are queried on every call, so each fragment gets whatever they return at
        // that moment.
        return newInstance(this.viewModelFactoryProvider.get(), this.analyticsProvider.get());
    }

    public static MyBudsInfoFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        return new MyBudsInfoFragment(viewModelFactory, analytics);
    }

    public static MyBudsInfoFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        return new MyBudsInfoFragmentFactory(viewModelFactoryProvider, analyticsProvider);
    }

    public MyBudsInfoFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsProvider = analyticsProvider;
    }
}
