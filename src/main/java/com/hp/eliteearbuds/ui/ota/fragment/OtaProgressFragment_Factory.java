package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.y;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

public final class OtaProgressFragment_Factory implements f.a.a<OtaProgressFragment> {
  private final f.a.a<y.a> viewModelFactoryProvider;

  private final f.a.a<AnalyticsTracker> analyticsProvider;

  public OtaProgressFragment_Factory(f.a.a<y.a> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Each call asks both stored providers for a value at that moment and builds a new fragment, so
   * two calls never return the same instance.
   */
  @Override
  public OtaProgressFragment get() {
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  public static OtaProgressFragment_Factory create(
      f.a.a<y.a> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    return new OtaProgressFragment_Factory(viewModelFactoryProvider, analyticsProvider);
  }

  /**
   * Builds the fragment from values the caller already holds, bypassing the providers.
   */
  public static OtaProgressFragment newInstance(y.a viewModelFactory,
      AnalyticsTracker analytics) {
    return new OtaProgressFragment(viewModelFactory, analytics);
  }
}
