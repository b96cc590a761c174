/*
 * Creates AboutTapTouchFragment instances for dependency injection. get() pulls a view-model
 * factory from the stored provider on every call and passes it to the fragment constructor, so
 * every call returns a new fragment. The static create and newInstance methods expose the same two
 * steps separately.
 */
package com.hp.eliteearbuds.ui.abouthelp.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

public final class AboutTapTouchFragment_Factory implements Provider {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AboutTapTouchFragment_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static AboutTapTouchFragment_Factory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AboutTapTouchFragment_Factory(viewModelFactoryProvider);
    }

    public static AboutTapTouchFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
        return new AboutTapTouchFragment(viewModelFactory);
    }

    @Override
    public AboutTapTouchFragment get() {
        return newInstance(this.viewModelFactoryProvider.get());
    }
}
