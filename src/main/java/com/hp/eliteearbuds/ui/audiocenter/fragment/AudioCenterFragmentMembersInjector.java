package com.hp.eliteearbuds.ui.audiocenter.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class AudioCenterFragmentMembersInjector implements MembersInjector<AudioCenterNavFragment> {
    /**
     * Writes straight to the viewModelFactory field, so AudioCenterNavFragment must keep that
     * field reachable from this package.
     */
    public static void injectViewModelFactory(AudioCenterNavFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
