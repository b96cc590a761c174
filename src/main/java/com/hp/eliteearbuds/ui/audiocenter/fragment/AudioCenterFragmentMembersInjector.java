/*
 * Fills the viewModelFactory field of an AudioCenterNavFragment that already exists. injectMembers
 * fetches a factory from the held provider at call time and hands it to the static
 * injectViewModelFactory, which assigns the field directly. The field stays unset until one of
 * these two methods has run on the instance, so the fragment must not read it earlier.
 */
package com.hp.eliteearbuds.ui.audiocenter.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioCenterFragmentMembersInjector implements MembersInjector<AudioCenterNavFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AudioCenterFragmentMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<AudioCenterNavFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AudioCenterFragmentMembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(AudioCenterNavFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(AudioCenterNavFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
