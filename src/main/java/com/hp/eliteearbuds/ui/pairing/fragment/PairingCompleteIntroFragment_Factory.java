package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.y;

import javax.inject.Provider;

/**
 * Provider that builds a new PairingCompleteIntroFragment on every get(), drawing a fresh y.a from
 * the wrapped provider each time.
 */
public final class PairingCompleteIntroFragment_Factory implements Provider {
  private final Provider<y.a> viewModelFactoryProvider;

  public PairingCompleteIntroFragment_Factory(Provider<y.a> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static PairingCompleteIntroFragment_Factory create(
      Provider<y.a> viewModelFactoryProvider) {
    return new PairingCompleteIntroFragment_Factory(viewModelFactoryProvider);
  }

  /**
   * Builds directly from a y.a the caller already holds, without going through a provider.
   */
  public static PairingCompleteIntroFragment newInstance(
      y.a viewModelFactory) {
    return new PairingCompleteIntroFragment(viewModelFactory);
  }

  @Override
  public PairingCompleteIntroFragment get() {
    return newInstance(viewModelFactoryProvider.get());
  }
}
