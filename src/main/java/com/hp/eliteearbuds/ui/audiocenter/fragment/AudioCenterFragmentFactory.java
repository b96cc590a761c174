/*
 * Supplies AudioCenterFragment instances for dependency injection. get takes a
 * ViewModelProvider.Factory from the held provider at call time and passes it to the fragment
 * constructor through newInstance, so each call builds a new fragment. The static create and
 * newInstance let generated callers build the factory or a fragment without naming constructors.
 */
package com.hp.eliteearbuds.ui.audiocenter.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

public final class AudioCenterFragmentFactory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AudioCenterFragmentFactory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static AudioCenterFragmentFactory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AudioCenterFragmentFactory(viewModelFactoryProvider);
    }

    public static AudioCenterFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
        return new AudioCenterFragment(viewModelFactory);
    }

    @Override
    public AudioCenterFragment get() {
        return newInstance(viewModelFactoryProvider.get());
    }
}
