/*
 * Supplies LegalFragment instances through the javax.inject Provider interface. get() pulls a
 * view-model factory and an analytics tracker from the two providers on each call and builds a new
 * fragment from them. create wraps the providers, while newInstance builds directly from values
 * already in hand.
 */
package com.hp.eliteearbuds.ui.legal.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class LegalFragmentFactory implements Provider {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public LegalFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LegalFragment get() {
    // Both providers are queried at call time, so each fragment gets whatever they return then.
    // The order is view-model factory first, analytics second.
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  public static LegalFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new LegalFragmentFactory(viewModelFactoryProvider, analyticsProvider);
  }

  public static LegalFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
    return new LegalFragment(viewModelFactory, analytics);
  }
}
