package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

/**
 * Builds WorldFocusFragment from its two providers. get() resolves both on every call and returns
 * a new fragment each time. Nothing is cached.
 */
public final class WorldFocusFragmentFactory implements f.a.a {

    private final f.a.a<ViewModelProvider.Factory> viewModelFactory;
    private final f.a.a<AnalyticsTracker> analytics;

    public WorldFocusFragmentFactory(f.a.a<ViewModelProvider.Factory> viewModelFactory, f.a.a<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Only stores the providers. Nothing is resolved until get().
     */
    public static WorldFocusFragmentFactory create(f.a.a<ViewModelProvider.Factory> viewModelFactory, f.a.a<AnalyticsTracker> analytics) {
        return new WorldFocusFragmentFactory(viewModelFactory, analytics);
    }

    public static WorldFocusFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        return new WorldFocusFragment(viewModelFactory, analyticsTracker);
    }

    @Override
    public WorldFocusFragment get() {
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
