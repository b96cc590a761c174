package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Provider that builds a new PairingCompletePersonalisedHearing on every get(), drawing a fresh
 * ViewModelProvider.Factory from the wrapped provider each time.
 */
public final class PairingCompletePersonalisedHearing_Factory implements Provider {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairingCompletePersonalisedHearing_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static PairingCompletePersonalisedHearing_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairingCompletePersonalisedHearing_Factory(viewModelFactoryProvider);
  }

  /**
   * Builds directly from a ViewModelProvider.Factory the caller already holds, without going through a provider.
   */
  public static PairingCompletePersonalisedHearing newInstance(
      ViewModelProvider.Factory viewModelFactory) {
    return new PairingCompletePersonalisedHearing(viewModelFactory);
  }

  @Override
  public PairingCompletePersonalisedHearing get() {
    return newInstance(viewModelFactoryProvider.get());
  }
}
