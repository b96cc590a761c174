package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Creates AcceptLegalFragment instances with the injected view model factory
 */
public final class AcceptLegalFragmentFactory implements Provider {

    /**
     * The view model factory provider that is used to create view models that will be needed by the fragment
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AcceptLegalFragmentFactory( Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public AcceptLegalFragment get() {
        // Each get() creates a new fragment, using the factory the provider returns at that
        // moment.
        return newInstance(this.viewModelFactoryProvider.get());
    }

    public static  AcceptLegalFragmentFactory create( Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AcceptLegalFragmentFactory(viewModelFactoryProvider);
    }

    /**
     * Used by get(). Callers that already hold a factory can call this directly, without the
     * provider.
     */
    public static  AcceptLegalFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
        return new AcceptLegalFragment(viewModelFactory);
    }
}
