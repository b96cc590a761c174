package com.hp.eliteearbuds.ui.abouthelp.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class FieldInjectedFragment_MembersInjector implements MembersInjector<FieldInjectedFragment> {
    /**
     * Writes the field directly, so this must run before the fragment first uses viewModelFactory.
     */
    public static void injectViewModelFactory(FieldInjectedFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
