package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Factory for creating {@link OtaPlugInCaseFragment} instances.
 */
public final class OtaPlugInCaseFragmentFactory implements Provider {
    /**
     * Both are read again on every get(), so each fragment receives what they return at that
     * moment.
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactory;
    private final Provider<AnalyticsTracker> analytics;

    /**
     * Constructs new factory with provided input objects.
     */
    public OtaPlugInCaseFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactory,
                                              Provider<AnalyticsTracker> analytics) {
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Returns a newly created factory object.
     */
    public static OtaPlugInCaseFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactory,
                                                      Provider<AnalyticsTracker> analytics) {
        // Equivalent to the constructor.
        return new OtaPlugInCaseFragmentFactory(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaPlugInCaseFragment} instance with the provided factory and analytics
     * tracker.
     */
    public static OtaPlugInCaseFragment newInstance(ViewModelProvider.Factory viewModelFactory,
                                                    AnalyticsTracker analytics) {
        return new OtaPlugInCaseFragment(viewModelFactory, analytics);
    }

    /**
     * Creates a new {@link OtaPlugInCaseFragment} instance using the factory dependencies.
     */
    @Override
    public OtaPlugInCaseFragment get() {
        // Every call builds a new fragment; nothing is cached between calls.
        return newInstance(viewModelFactory.get(), analytics.get());
    }
}
