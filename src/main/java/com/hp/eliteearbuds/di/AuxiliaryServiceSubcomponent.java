/*
 * Declares the Dagger Android injector for SetupNavFragment, with a nested factory producing an
 * injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.setupnav.SetupNavFragment;

import dagger.android.AndroidInjector;

public interface AuxiliaryServiceSubcomponent
        extends AndroidInjector<SetupNavFragment> {
    interface AuxiliaryServiceSubcomponentBuilder
            extends AndroidInjector.Factory<SetupNavFragment> {
    }
}
