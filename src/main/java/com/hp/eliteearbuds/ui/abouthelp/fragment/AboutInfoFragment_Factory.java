package com.hp.eliteearbuds.ui.abouthelp.fragment;

import androidx.lifecycle.ViewModelProvider;

/**
 * Builds AboutInfoFragment with a view-model factory read from viewModelFactoryProvider at the
 * time of each get().
 */
public final class AboutInfoFragment_Factory implements f.a.a {
    private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AboutInfoFragment_Factory(f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static AboutInfoFragment_Factory create(f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AboutInfoFragment_Factory(viewModelFactoryProvider);
    }

    public static AboutInfoFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
        return new AboutInfoFragment(viewModelFactory);
    }

    /**
     * Each call returns a new fragment, and no instance is kept here.
     */
    @Override
    public AboutInfoFragment get() {
        return newInstance(this.viewModelFactoryProvider.get());
    }
}
