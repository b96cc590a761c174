package com.hp.eliteearbuds.ui.ota.fragment;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

public final class OtaSuccessFragment_Factory implements f.a.a<OtaSuccessFragment> {
  private final f.a.a<AnalyticsTracker> analyticsProvider;

  public OtaSuccessFragment_Factory(f.a.a<AnalyticsTracker> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Asks the provider on every call and returns a new fragment each time.
   */
  @Override
  public OtaSuccessFragment get() {
    return newInstance(analyticsProvider.get());
  }

  public static OtaSuccessFragment_Factory create(
      f.a.a<AnalyticsTracker> analyticsProvider) {
    return new OtaSuccessFragment_Factory(analyticsProvider);
  }

  /**
   * Builds the fragment from an analytics tracker the caller already holds.
   */
  public static OtaSuccessFragment newInstance(AnalyticsTracker analytics) {
    return new OtaSuccessFragment(analytics);
  }
}
