/*
 * Supplies the view-model factory to an AboutHelpFragment2 instance after construction rather than
 * through its constructor. injectMembers takes a fresh value from the stored provider on each call
 * and hands it to the static injectViewModelFactory. That method assigns the instance's
 * viewModelFactory field directly, so the field must be reachable from this package.
 */
package com.hp.eliteearbuds.ui.abouthelp.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FieldInjectedFragment_MembersInjector implements MembersInjector<AboutHelpFragment2> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public FieldInjectedFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<AboutHelpFragment2> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new FieldInjectedFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(AboutHelpFragment2 instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(AboutHelpFragment2 instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
