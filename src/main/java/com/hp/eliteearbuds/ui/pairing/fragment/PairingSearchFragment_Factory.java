/*
 * Builds PairingSearchFragment instances for injection. get() takes the factory from the wrapped
 * provider and sends it through newInstance, the same path a direct caller would use.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Provider that builds a new PairingSearchFragment on every get(), drawing a fresh ViewModelProvider.Factory from the
 * wrapped provider each time.
 */
public final class PairingSearchFragment_Factory implements Provider {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairingSearchFragment_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static PairingSearchFragment_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairingSearchFragment_Factory(viewModelFactoryProvider);
  }

  /**
   * Lets a caller that already holds a ViewModelProvider.Factory build the fragment without a
   * provider.
   */
  public static PairingSearchFragment newInstance(
      ViewModelProvider.Factory viewModelFactory) {
    return new PairingSearchFragment(viewModelFactory);
  }

  @Override
  public PairingSearchFragment get() {
    // Each call asks the provider again and returns a new fragment.
    return newInstance(viewModelFactoryProvider.get());
  }
}
