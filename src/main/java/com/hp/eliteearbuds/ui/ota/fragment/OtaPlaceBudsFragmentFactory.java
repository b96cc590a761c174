package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Factory for creating {@link OtaPlaceBudsFragment} instances.
 */
public final class OtaPlaceBudsFragmentFactory implements Provider {
    /**
     * Both are read again on every get(), so each fragment receives what they return at that
     * moment.
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactory;
    private final Provider<AnalyticsTracker> analytics;

    /**
     * Constructs new factory with provided input objects.
     */
    public OtaPlaceBudsFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactory,
                                          Provider<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Returns a newly created factory object.
     */
    public static OtaPlaceBudsFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactory,
                                                        Provider<AnalyticsTracker> analytics) {
        // Equivalent to the constructor.
        return new OtaPlaceBudsFragmentFactory(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaPlaceBudsFragment} instance with the provided factory and analytics
     * tracker.
     */
    public static OtaPlaceBudsFragment newInstance(ViewModelProvider.Factory viewModelFactory,
                                            AnalyticsTracker analytics) {
        return new OtaPlaceBudsFragment(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaPlaceBudsFragment} instance using the factory dependencies.
     */
    @Override
    public OtaPlaceBudsFragment get() {
        // Every call builds a new fragment; nothing is cached between calls.
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
