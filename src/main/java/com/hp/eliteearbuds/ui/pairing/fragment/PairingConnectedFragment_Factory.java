/*
 * Provider that builds a PairingConnectedFragment from three wrapped providers. get() pulls one
 * value from each provider on every call and passes them to newInstance, so a new fragment is made
 * per call. The two static methods let callers either wrap providers with create or construct
 * directly from values they already hold.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

public final class PairingConnectedFragment_Factory implements Provider {
  /**
   * Despite its name, this supplies the AnalyticsTracker, and it fills the fragment's first
   * constructor argument.
   */
  private final Provider<AnalyticsTracker> deviceConnectionProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AppPreferenceStore> appPreferencesProvider;

  public PairingConnectedFragment_Factory(
      Provider<AnalyticsTracker> deviceConnectionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppPreferenceStore> appPreferencesProvider) {
    this.deviceConnectionProvider = deviceConnectionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static PairingConnectedFragment_Factory create(
      Provider<AnalyticsTracker> deviceConnectionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppPreferenceStore> appPreferencesProvider) {
    return new PairingConnectedFragment_Factory(deviceConnectionProvider, viewModelFactoryProvider, appPreferencesProvider);
  }

  public static PairingConnectedFragment newInstance(
      AnalyticsTracker deviceConnection,
      ViewModelProvider.Factory viewModelFactory,
      AppPreferenceStore appPreferences) {
    // Argument order must match the fragment constructor: AnalyticsTracker, then ViewModelProvider.Factory, then
    // AppPreferenceStore.
    return new PairingConnectedFragment(deviceConnection, viewModelFactory, appPreferences);
  }

  @Override
  public PairingConnectedFragment get() {
    // The providers are queried in constructor order, with no caching, so any scoping of the
    // returned objects depends on the providers themselves.
    return newInstance(deviceConnectionProvider.get(), viewModelFactoryProvider.get(), appPreferencesProvider.get());
  }
}
