package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Factory for creating {@link OtaBenefitsFragment} instances.
 */
public final class OtaBenefitsFragmentFactory implements Provider {
    /**
     * Both are read again on every get(), so each fragment receives what they return at that
     * moment.
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactory;
    private final Provider<AnalyticsTracker> analytics;

    /**
     * Constructs new factory with provided input objects.
     */
    public OtaBenefitsFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactory,
                                          Provider<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Returns a newly created factory object.
     */
    public static OtaBenefitsFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactory,
                                                        Provider<AnalyticsTracker> analytics) {
        // Equivalent to the constructor.
        return new OtaBenefitsFragmentFactory(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaBenefitsFragment} instance with the provided factory and analytics
     * tracker.
     */
    public static OtaBenefitsFragment newInstance(ViewModelProvider.Factory viewModelFactory,
                                            AnalyticsTracker analytics) {
        return new OtaBenefitsFragment(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaBenefitsFragment} instance using the factory dependencies.
     */
    @Override
    public OtaBenefitsFragment get() {
        // Every call builds a new fragment; nothing is cached between calls.
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
