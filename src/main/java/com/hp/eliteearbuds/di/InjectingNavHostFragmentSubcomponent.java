/*
 * Declares the Dagger Android injector for InjectingNavHostFragment, with a nested factory that
 * creates one injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.base.InjectingNavHostFragment;

import dagger.android.AndroidInjector;

public interface InjectingNavHostFragmentSubcomponent
        extends AndroidInjector<InjectingNavHostFragment> {
    interface InjectingNavHostFragmentSubcomponentBuilder
            extends AndroidInjector.Factory<InjectingNavHostFragment> {
    }
}
