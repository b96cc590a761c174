/*
 * Declares the Dagger Android injector for AboutHelpFragment2, with a nested factory that builds
 * one injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutHelpFragment2;

import dagger.android.AndroidInjector;

public interface AboutHelpFragmentSubcomponent
        extends AndroidInjector<AboutHelpFragment2> {
    interface AboutHelpFragmentSubcomponentBuilder
            extends AndroidInjector.Factory<AboutHelpFragment2> {
    }
}
