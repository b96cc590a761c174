/*
 * Creates WorldEQFragment objects for injection. The two stored providers are resolved on every
 * get() call, and their results are handed to newInstance, which builds a new fragment each time.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class WorldEQFragmentFactory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactory;
    private final Provider<AnalyticsTracker> analytics;


    public WorldEQFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactory, Provider<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Keeps the providers as given; no dependency is resolved at this point.
     */
    public static WorldEQFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactory, Provider<AnalyticsTracker> analytics) {
        return new WorldEQFragmentFactory(viewModelFactory, analytics);
    }

    /**
     * Builds the fragment straight from resolved dependencies; the view model factory comes first
     * and the tracker second.
     */
    public static WorldEQFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        return new WorldEQFragment(viewModelFactory, analyticsTracker);
    }


    @Override
    public WorldEQFragment get() {
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
