package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.y;

import javax.inject.Provider;

/**
 * Provider that builds a new PairingCompletePersonalisedHearing on every get(), drawing a fresh
 * y.a from the wrapped provider each time.
 */
public final class PairingCompletePersonalisedHearing_Factory implements Provider {
  private final Provider<y.a> viewModelFactoryProvider;

  public PairingCompletePersonalisedHearing_Factory(Provider<y.a> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static PairingCompletePersonalisedHearing_Factory create(
      Provider<y.a> viewModelFactoryProvider) {
    return new PairingCompletePersonalisedHearing_Factory(viewModelFactoryProvider);
  }

  /**
   * Builds directly from a y.a the caller already holds, without going through a provider.
   */
  public static PairingCompletePersonalisedHearing newInstance(
      y.a viewModelFactory) {
    return new PairingCompletePersonalisedHearing(viewModelFactory);
  }

  @Override
  public PairingCompletePersonalisedHearing get() {
    return newInstance(viewModelFactoryProvider.get());
  }
}
