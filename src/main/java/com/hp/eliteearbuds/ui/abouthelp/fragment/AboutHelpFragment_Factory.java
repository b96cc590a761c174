/*
 * Creates AboutHelpFragment instances for dependency injection. get() pulls a view-model factory
 * from the stored provider on every call and passes it to the fragment constructor, so each call
 * yields a new fragment. The static create and newInstance methods expose the same two steps
 * separately.
 */
package com.hp.eliteearbuds.ui.abouthelp.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

public final class AboutHelpFragment_Factory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AboutHelpFragment_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static AboutHelpFragment_Factory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AboutHelpFragment_Factory(viewModelFactoryProvider);
    }

    public static AboutHelpFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
        return new AboutHelpFragment(viewModelFactory);
    }

    @Override
    public AboutHelpFragment get() {
        return newInstance(this.viewModelFactoryProvider.get());
    }
}
