/*
 * Fills WorldNavFragment's viewModelFactory field after construction: injectMembers reads one
 * factory from the held provider and hands it to the static injectViewModelFactory, which writes
 * the public field directly.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorldFragment_MembersInjector implements MembersInjector<WorldNavFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public WorldFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<WorldNavFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new WorldFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(WorldNavFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * The fragment reads this field in onActivityCreated to build its view model, so this write
     * has to happen before that callback.
     */
    public static void injectViewModelFactory(WorldNavFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
