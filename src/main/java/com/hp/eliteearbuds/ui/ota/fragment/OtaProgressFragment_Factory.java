/*
 * Builds OtaProgressFragment instances for dependency injection from two providers, one for a
 * view-model factory and one for an analytics tracker. get() resolves both providers and hands the
 * values to newInstance, which calls the fragment's constructor directly.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class OtaProgressFragment_Factory implements Provider<OtaProgressFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public OtaProgressFragment_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public OtaProgressFragment get() {
    // The providers are asked again on each call, so each call yields a new fragment.
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  public static OtaProgressFragment_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new OtaProgressFragment_Factory(viewModelFactoryProvider, analyticsProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers.
   */
  public static OtaProgressFragment newInstance(ViewModelProvider.Factory viewModelFactory,
      AnalyticsTracker analytics) {
    return new OtaProgressFragment(viewModelFactory, analytics);
  }
}
