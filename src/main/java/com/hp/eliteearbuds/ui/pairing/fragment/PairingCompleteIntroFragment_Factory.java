package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Provider that builds a new PairingCompleteIntroFragment on every get(), drawing a fresh ViewModelProvider.Factory from
 * the wrapped provider each time.
 */
public final class PairingCompleteIntroFragment_Factory implements Provider {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairingCompleteIntroFragment_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static PairingCompleteIntroFragment_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairingCompleteIntroFragment_Factory(viewModelFactoryProvider);
  }

  /**
   * Builds directly from a ViewModelProvider.Factory the caller already holds, without going through a provider.
   */
  public static PairingCompleteIntroFragment newInstance(
      ViewModelProvider.Factory viewModelFactory) {
    return new PairingCompleteIntroFragment(viewModelFactory);
  }

  @Override
  public PairingCompleteIntroFragment get() {
    return newInstance(viewModelFactoryProvider.get());
  }
}
