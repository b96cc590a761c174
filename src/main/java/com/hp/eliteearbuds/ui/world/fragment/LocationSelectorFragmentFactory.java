package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

/**
 * Builds LocationSelectorFragment from its two providers. get() resolves both providers on every
 * call and returns a new fragment each time. Nothing is cached here.
 */
public final class LocationSelectorFragmentFactory implements f.a.a {

    private final f.a.a<ViewModelProvider.Factory> viewModelFactory;
    private final f.a.a<AnalyticsTracker> analytics;

    public LocationSelectorFragmentFactory(f.a.a<ViewModelProvider.Factory> viewModelFactory, f.a.a<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Only stores the providers. Nothing is resolved until get().
     */
    public static LocationSelectorFragmentFactory create(f.a.a<ViewModelProvider.Factory> viewModelFactory, f.a.a<AnalyticsTracker> analytics) {
        return new LocationSelectorFragmentFactory(viewModelFactory, analytics);
    }

    public static LocationSelectorFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        return new LocationSelectorFragment(viewModelFactory, analyticsTracker);
    }

    @Override
    public LocationSelectorFragment get() {
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
