package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

/**
 * Creates BluetoothSettingsFragment instances with the injected view model factory and analytics tracker
 */
public final class BluetoothSettingsFragmentFactory implements Provider {

    /**
     * The view model factory provider that is used to create view models that will be needed by the fragment
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    /**
     * Whatever its name, this provider supplies the AnalyticsTracker passed as the fragment's
     * second argument.
     */
    private final Provider<AnalyticsTracker> settingsProvider;

    public BluetoothSettingsFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> settingsProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public BluetoothSettingsFragment get() {
        // Both providers are queried on every get(), so each fragment gets whatever instances they
        // return at that moment.
        return newInstance(this.viewModelFactoryProvider.get(), this.settingsProvider.get());
    }

    public static BluetoothSettingsFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AnalyticsTracker> settingsProvider) {
        return new BluetoothSettingsFragmentFactory(viewModelFactoryProvider, settingsProvider);
    }

    /**
     * The argument order must match the fragment constructor: view model factory first, then
     * tracker.
     */
    public static BluetoothSettingsFragment newInstance(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        return new BluetoothSettingsFragment(viewModelFactory, analyticsTracker);
    }
}
