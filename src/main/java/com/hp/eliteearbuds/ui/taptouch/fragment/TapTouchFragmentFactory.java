package com.hp.eliteearbuds.ui.taptouch.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

/**
 * Provider that builds a new TapTouchFragment on every get call.
 */
public final class TapTouchFragmentFactory implements f.a.a<TapTouchFragment> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final f.a.a<AnalyticsTracker> analyticsProvider;

  public TapTouchFragmentFactory(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public TapTouchFragment get() {
    // Each call pulls a fresh value from both dependency providers.
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  /**
   * Wraps the two dependency providers without resolving them.
   */
  public static TapTouchFragmentFactory create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<AnalyticsTracker> analyticsProvider) {
    return new TapTouchFragmentFactory(viewModelFactoryProvider, analyticsProvider);
  }

  /**
   * Builds the fragment directly from already resolved dependencies.
   */
  public static TapTouchFragment newInstance(
      ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
    return new TapTouchFragment(viewModelFactory, analytics);
  }
}
