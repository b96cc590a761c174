/*
 * Sets the public viewModelFactory field of a SetupNavFragment from a provider. Each call to
 * injectMembers fetches a factory and hands it to the static injectViewModelFactory. Other
 * injection code can also call injectViewModelFactory directly with a factory it already holds,
 * and create wraps the constructor.
 */
package com.hp.eliteearbuds.ui.setupnav;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupNavFragment_MembersInjector implements MembersInjector<SetupNavFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public SetupNavFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<SetupNavFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new SetupNavFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(SetupNavFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(SetupNavFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
