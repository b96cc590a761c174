/*
 * Creates OtaSuccessFragment objects for dependency injection; the only dependency, an analytics
 * tracker, is fetched from its provider on each get() and passed through newInstance to the
 * fragment constructor.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class OtaSuccessFragment_Factory implements Provider<OtaSuccessFragment> {
  private final Provider<AnalyticsTracker> analyticsProvider;

  public OtaSuccessFragment_Factory(Provider<AnalyticsTracker> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public OtaSuccessFragment get() {
    return newInstance(analyticsProvider.get());
  }

  public static OtaSuccessFragment_Factory create(
      Provider<AnalyticsTracker> analyticsProvider) {
    return new OtaSuccessFragment_Factory(analyticsProvider);
  }

  /**
   * Direct construction without any provider.
   */
  public static OtaSuccessFragment newInstance(AnalyticsTracker analytics) {
    return new OtaSuccessFragment(analytics);
  }
}
