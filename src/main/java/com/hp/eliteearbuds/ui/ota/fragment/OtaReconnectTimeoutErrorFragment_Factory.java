package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.y;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

public final class OtaReconnectTimeoutErrorFragment_Factory implements f.a.a<OtaReconnectTimeoutErrorFragment> {
  private final f.a.a<y.a> viewModelFactoryProvider;

  private final f.a.a<AnalyticsTracker> analyticsProvider;

  public OtaReconnectTimeoutErrorFragment_Factory(f.a.a<y.a> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Each call asks both providers for a value at that moment, not at construction, and returns a
   * new fragment every time.
   */
  @Override
  public OtaReconnectTimeoutErrorFragment get() {
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  public static OtaReconnectTimeoutErrorFragment_Factory create(
      f.a.a<y.a> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    return new OtaReconnectTimeoutErrorFragment_Factory(viewModelFactoryProvider, analyticsProvider);
  }

  /**
   * Builds the fragment directly from values the caller already holds, without going through the
   * providers.
   */
  public static OtaReconnectTimeoutErrorFragment newInstance(y.a viewModelFactory,
      AnalyticsTracker analytics) {
    return new OtaReconnectTimeoutErrorFragment(viewModelFactory, analytics);
  }
}
