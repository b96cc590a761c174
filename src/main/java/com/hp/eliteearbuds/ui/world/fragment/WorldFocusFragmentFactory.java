/*
 * Produces WorldFocusFragment objects for injection. Each get() call asks both stored providers
 * for a value and builds a new fragment from the results through newInstance.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class WorldFocusFragmentFactory implements Provider {

    private final Provider<ViewModelProvider.Factory> viewModelFactory;
    private final Provider<AnalyticsTracker> analytics;

    public WorldFocusFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactory, Provider<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Wraps the providers without resolving them, so creating this factory does not create any
     * dependency.
     */
    public static WorldFocusFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactory, Provider<AnalyticsTracker> analytics) {
        return new WorldFocusFragmentFactory(viewModelFactory, analytics);
    }

    /**
     * Builds one fragment from concrete dependencies; get() calls this after the providers have
     * been resolved.
     */
    public static WorldFocusFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        return new WorldFocusFragment(viewModelFactory, analyticsTracker);
    }

    @Override
    public WorldFocusFragment get() {
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
