/*
 * Supplies RegisterFragment instances by taking a ViewModelProvider.Factory and an
 * AnalyticsTracker from two providers on each get() and passing them to the fragment's
 * constructor. create wraps the two providers, and newInstance lets a caller that already holds
 * both values build the fragment directly.
 */
package com.hp.eliteearbuds.ui.setup.activity;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class RegisterFragment_Factory implements Provider<RegisterFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Despite its name, this provider yields the AnalyticsTracker passed as the fragment's second
   * constructor argument.
   */
  private final Provider<AnalyticsTracker> repositoryProvider;

  public RegisterFragment_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> repositoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RegisterFragment get() {
    // Both providers are asked again on every call, so whether fragments share these objects
    // depends on how the providers are scoped.
    return newInstance(viewModelFactoryProvider.get(), repositoryProvider.get());
  }

  public static RegisterFragment_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsTracker> repositoryProvider) {
    return new RegisterFragment_Factory(viewModelFactoryProvider, repositoryProvider);
  }

  public static RegisterFragment newInstance(ViewModelProvider.Factory viewModelFactory,
      AnalyticsTracker analyticsTracker) {
    return new RegisterFragment(viewModelFactory, analyticsTracker);
  }
}
