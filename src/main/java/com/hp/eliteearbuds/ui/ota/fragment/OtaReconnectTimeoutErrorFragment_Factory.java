/*
 * Creates OtaReconnectTimeoutErrorFragment objects for dependency injection from a view-model
 * factory provider and an analytics provider. create wraps the two providers in a factory; get
 * pulls a value from each and passes them to newInstance, which invokes the fragment constructor.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class OtaReconnectTimeoutErrorFragment_Factory implements Provider<OtaReconnectTimeoutErrorFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public OtaReconnectTimeoutErrorFragment_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public OtaReconnectTimeoutErrorFragment get() {
    // Nothing is cached: every call queries both providers and constructs a fresh fragment.
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  public static OtaReconnectTimeoutErrorFragment_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new OtaReconnectTimeoutErrorFragment_Factory(viewModelFactoryProvider, analyticsProvider);
  }

  /**
   * Static entry that takes already resolved dependencies and needs no provider.
   */
  public static OtaReconnectTimeoutErrorFragment newInstance(ViewModelProvider.Factory viewModelFactory,
      AnalyticsTracker analytics) {
    return new OtaReconnectTimeoutErrorFragment(viewModelFactory, analytics);
  }
}
