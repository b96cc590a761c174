package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

/**
 * Builds WorldEQFragment from its two providers. get() resolves both on every call and returns a
 * new fragment each time. Nothing is cached.
 */
public final class WorldEQFragmentFactory implements f.a.a {
    private final f.a.a<ViewModelProvider.Factory> viewModelFactory;
    private final f.a.a<AnalyticsTracker> analytics;


    public WorldEQFragmentFactory(f.a.a<ViewModelProvider.Factory> viewModelFactory, f.a.a<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Only stores the providers. Nothing is resolved until get().
     */
    public static WorldEQFragmentFactory create(f.a.a<ViewModelProvider.Factory> viewModelFactory, f.a.a<AnalyticsTracker> analytics) {
        return new WorldEQFragmentFactory(viewModelFactory, analytics);
    }

    public static WorldEQFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        return new WorldEQFragment(viewModelFactory, analyticsTracker);
    }


    @Override
    public WorldEQFragment get() {
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
