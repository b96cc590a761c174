package com.hp.eliteearbuds.ui.setupnav;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class SetupNavFragment_MembersInjector implements MembersInjector<SetupNavFragment> {
    /**
     * Writes the field directly, which is why it must stay public.
     */
    public static void injectViewModelFactory(SetupNavFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
