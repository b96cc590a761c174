package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Creates PairingBluetoothDisabledFragment instances with the injected view model factory
 */
public final class PairingBluetoothDisabledFragmentFactory implements Provider {

    /**
     * The view model factory provider that is used to create view models that will be needed by the fragment
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public PairingBluetoothDisabledFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public PairingBluetoothDisabledFragment get() {
        // Each get() creates a new fragment, using the factory the provider returns at that
        // moment.
        return newInstance(this.viewModelFactoryProvider.get());
    }

    public static PairingBluetoothDisabledFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new PairingBluetoothDisabledFragmentFactory(viewModelFactoryProvider);
    }

    /**
     * Used by get(). Callers that already hold a factory can call this directly, without the
     * provider.
     */
    public static PairingBluetoothDisabledFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
        return new PairingBluetoothDisabledFragment(viewModelFactory);
    }
}
