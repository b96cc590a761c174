package com.hp.eliteearbuds.ui.ota.fragment;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Factory for creating {@link OtaNfmiErrorFragment} instances.
 */
public final class OtaNfmiErrorFragmentFactory implements Provider {
    /**
     * Read again on every get(), so each fragment receives what it returns at that moment.
     */
    private final Provider<AnalyticsTracker> analytics;

    /**
     * Construct a new factory with the provided input objects.
     *
     * @param analytics tracker for logging analytics events, required by the fragment
     *                  being constructed by this factory
     */
    public OtaNfmiErrorFragmentFactory(Provider<AnalyticsTracker> analytics) {
        this.analytics = analytics;
    }

    /**
     * Returns a newly created factory object.
     *
     * @param analytics tracker for logging analytics events, required by the fragment
     *                  being constructed by this factory
     */
    public static OtaNfmiErrorFragmentFactory create(Provider<AnalyticsTracker> analytics) {
        // Equivalent to the constructor.
        return new OtaNfmiErrorFragmentFactory(analytics);
    }

    /**
     * Creates a new {@link OtaNfmiErrorFragment} instance with the provided analytics tracker.
     *
     * @param analytics tracker for logging analytics events, required by the fragment
     *                  being constructed by this factory
     */
    public static OtaNfmiErrorFragment newInstance(AnalyticsTracker analytics) {
        return new OtaNfmiErrorFragment(analytics);
    }

    /**
     * Creates a new {@link OtaNfmiErrorFragment} instance using the factory dependencies.
     */
    @Override
    public OtaNfmiErrorFragment get() {
        // Every call builds a new fragment; nothing is cached between calls.
        return newInstance(analytics.get());
    }
}
