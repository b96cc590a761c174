/*
 * Declares the Dagger Android injector for WorldNavFragment, with a nested factory creating an
 * injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.world.fragment.WorldNavFragment;

import dagger.android.AndroidInjector;

public interface WorldFragmentSubcomponent
        extends AndroidInjector<WorldNavFragment> {
    interface WorldFragmentSubcomponentBuilder
            extends AndroidInjector.Factory<WorldNavFragment> {
    }
}
