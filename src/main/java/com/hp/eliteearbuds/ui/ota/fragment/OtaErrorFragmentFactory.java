package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Factory for creating {@link OtaErrorFragment} instances.
 */
public final class OtaErrorFragmentFactory implements Provider {
    /**
     * Both are read again on every get(), so each fragment receives what they return at that
     * moment.
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactory;
    private final Provider<AnalyticsTracker> analytics;

    /**
     * Constructs new factory with provided input objects.
     */
    public OtaErrorFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactory,
                                          Provider<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Returns a newly created factory object.
     */
    public static OtaErrorFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactory,
                                                        Provider<AnalyticsTracker> analytics) {
        // Equivalent to the constructor.
        return new OtaErrorFragmentFactory(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaErrorFragment} instance with the provided factory and analytics
     * tracker.
     */
    public static OtaErrorFragment newInstance(ViewModelProvider.Factory viewModelFactory,
                                            AnalyticsTracker analytics) {
        return new OtaErrorFragment(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaErrorFragment} instance using the factory dependencies.
     */
    @Override
    public OtaErrorFragment get() {
        // Every call builds a new fragment; nothing is cached between calls.
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
