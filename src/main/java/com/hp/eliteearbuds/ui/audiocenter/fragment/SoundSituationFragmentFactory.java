package com.hp.eliteearbuds.ui.audiocenter.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Builds SoundSituationFragment with a factory fetched from the provider on each get(), so every
 * call returns a new fragment instance.
 */
public final class SoundSituationFragmentFactory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public SoundSituationFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static SoundSituationFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new SoundSituationFragmentFactory(viewModelFactoryProvider);
    }

    /**
     * Lets callers that already hold a factory build the fragment without a provider.
     */
    public static SoundSituationFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
        return new SoundSituationFragment(viewModelFactory);
    }

    @Override
    public SoundSituationFragment get() {
        return newInstance(viewModelFactoryProvider.get());
    }
}
