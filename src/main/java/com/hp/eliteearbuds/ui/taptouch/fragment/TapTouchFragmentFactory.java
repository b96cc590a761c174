/*
 * Builds TapTouchFragment instances for dependency injection. Each get() pulls a view model
 * factory and an analytics tracker from the two providers and passes them to the fragment's
 * constructor. create wraps the providers, and newInstance builds a fragment from values that are
 * already resolved.
 */
package com.hp.eliteearbuds.ui.taptouch.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class TapTouchFragmentFactory implements Provider<TapTouchFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public TapTouchFragmentFactory(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public TapTouchFragment get() {
    // Each call produces a new fragment.
    return newInstance(viewModelFactoryProvider.get(), analyticsProvider.get());
  }

  public static TapTouchFragmentFactory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new TapTouchFragmentFactory(viewModelFactoryProvider, analyticsProvider);
  }

  public static TapTouchFragment newInstance(
      ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
    return new TapTouchFragment(viewModelFactory, analytics);
  }
}
