package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.y;

import javax.inject.Provider;

/**
 * Provider that builds a new PairingSearchFragment on every get(), drawing a fresh y.a from the
 * wrapped provider each time.
 */
public final class PairingSearchFragment_Factory implements Provider {
  private final Provider<y.a> viewModelFactoryProvider;

  public PairingSearchFragment_Factory(Provider<y.a> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static PairingSearchFragment_Factory create(
      Provider<y.a> viewModelFactoryProvider) {
    return new PairingSearchFragment_Factory(viewModelFactoryProvider);
  }

  public static PairingSearchFragment newInstance(
      y.a viewModelFactory) {
    return new PairingSearchFragment(viewModelFactory);
  }

  @Override
  public PairingSearchFragment get() {
    return newInstance(viewModelFactoryProvider.get());
  }
}
