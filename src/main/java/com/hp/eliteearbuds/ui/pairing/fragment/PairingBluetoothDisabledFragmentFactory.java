package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.y;

/**
 * Creates PairingBluetoothDisabledFragment instances with the injected view model factory
 */
public final class PairingBluetoothDisabledFragmentFactory implements f.a.a {

    /**
     * The view model factory provider that is used to create view models that will be needed by the fragment
     */
    private final f.a.a<y.a> viewModelFactoryProvider;

    public PairingBluetoothDisabledFragmentFactory(f.a.a<y.a> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public PairingBluetoothDisabledFragment get() {
        // Each get() creates a new fragment, using the factory the provider returns at that
        // moment.
        return newInstance(this.viewModelFactoryProvider.get());
    }

    public static PairingBluetoothDisabledFragmentFactory create(f.a.a<y.a> viewModelFactoryProvider) {
        return new PairingBluetoothDisabledFragmentFactory(viewModelFactoryProvider);
    }

    /**
     * Used by get(). Callers that already hold a factory can call this directly, without the
     * provider.
     */
    public static PairingBluetoothDisabledFragment newInstance(y.a viewModelFactory) {
        return new PairingBluetoothDisabledFragment(viewModelFactory);
    }
}
