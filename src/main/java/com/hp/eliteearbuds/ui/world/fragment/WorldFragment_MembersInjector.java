package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class WorldFragment_MembersInjector implements MembersInjector<WorldNavFragment> {
    /**
     * Field injection, needed before onActivityCreated reads viewModelFactory.
     */
    public static void injectViewModelFactory(WorldNavFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
