/*
 * Sets the analytics tracker and view-model factory on a TapTouchFragment2 by writing its public
 * fields. injectMembers takes one value from each provider per call and assigns them in order:
 * analytics first, then the factory. The static inject methods allow each field to be set on its
 * own.
 */
package com.hp.eliteearbuds.ui.taptouch.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the two public fields TapTouchFragment2 needs before onActivityCreated. Leaving either unset makes onActivityCreated or
 * getAnalytics throw.
 */
public final class TapTouchSideFragment_MembersInjector implements MembersInjector<TapTouchFragment2> {
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public TapTouchSideFragment_MembersInjector(Provider<AnalyticsTracker> analyticsProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.analyticsProvider = analyticsProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<TapTouchFragment2> create(Provider<AnalyticsTracker> analyticsProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new TapTouchSideFragment_MembersInjector(analyticsProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(TapTouchFragment2 instance) {
        // get is called on every injection, so each fragment gets whatever the provider returns at
        // that moment.
        injectAnalytics(instance, analyticsProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectAnalytics(TapTouchFragment2 tapTouchFragment2, AnalyticsTracker analyticsTracker) {
        tapTouchFragment2.analytics = analyticsTracker;
    }

    public static void injectViewModelFactory(TapTouchFragment2 tapTouchFragment2, ViewModelProvider.Factory factory) {
        tapTouchFragment2.viewModelFactory = factory;
    }
}
