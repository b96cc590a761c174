package com.hp.eliteearbuds.ui.setupnav;

import androidx.lifecycle.y;

public final class SetupNavFragment_MembersInjector implements e.a<SetupNavFragment> {
    /**
     * Writes the field directly, which is why it must stay public.
     */
    public static void injectViewModelFactory(SetupNavFragment instance, y.a viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
