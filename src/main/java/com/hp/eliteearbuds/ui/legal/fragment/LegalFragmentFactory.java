package com.hp.eliteearbuds.ui.legal.fragment;

import androidx.lifecycle.y;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

/**
 * Builds LegalFragment from two injected providers. get() reads both providers on every call, so
 * each fragment gets whatever they return at that moment.
 */
public final class LegalFragmentFactory implements f.a.a {
  private final f.a.a<y.a> viewModelFactoryProvider;

  private final f.a.a<AnalyticsTracker> analyticsProvider;

  public LegalFragmentFactory(f.a.a<y.a> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LegalFragment get() {
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  public static LegalFragmentFactory create(f.a.a<y.a> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    return new LegalFragmentFactory(viewModelFactoryProvider, analyticsProvider);
  }

  /**
   * Bypasses the providers for callers that already hold both dependencies.
   */
  public static LegalFragment newInstance(y.a viewModelFactory, AnalyticsTracker analytics) {
    return new LegalFragment(viewModelFactory, analytics);
  }
}
