/*
 * Builds LocationSelectorFragment objects for dependency injection. An instance holds two
 * providers, and each call to get() asks both of them for their current value and passes the
 * results to newInstance. newInstance creates a new fragment on every call.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class LocationSelectorFragmentFactory implements Provider {

    private final Provider<ViewModelProvider.Factory> viewModelFactory;
    private final Provider<AnalyticsTracker> analytics;

    public LocationSelectorFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactory, Provider<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Static factory that stores the two providers unchanged; nothing is resolved until get() is
     * called.
     */
    public static LocationSelectorFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactory, Provider<AnalyticsTracker> analytics) {
        return new LocationSelectorFragmentFactory(viewModelFactory, analytics);
    }

    /**
     * Used when the view model factory and tracker are already in hand; get() reaches it only
     * after resolving both providers.
     */
    public static LocationSelectorFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        return new LocationSelectorFragment(viewModelFactory, analyticsTracker);
    }

    @Override
    public LocationSelectorFragment get() {
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
