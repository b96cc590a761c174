/*
 * Declares the Dagger Android injector for TapTouchFragment2, with a nested factory creating an
 * injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.taptouch.fragment.TapTouchFragment2;

import dagger.android.AndroidInjector;

public interface TapTouchFragmentSubcomponent
        extends AndroidInjector<TapTouchFragment2> {
    interface TapTouchFragmentSubcomponentBuilder
            extends AndroidInjector.Factory<TapTouchFragment2> {
    }
}
