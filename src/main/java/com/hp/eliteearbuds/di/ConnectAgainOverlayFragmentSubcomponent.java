/*
 * Declares the Dagger Android injector for ConnectAgainOverlayFragment, with a nested factory that
 * creates one injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.common.fragment.ConnectAgainOverlayFragment;

import dagger.android.AndroidInjector;

public interface ConnectAgainOverlayFragmentSubcomponent
        extends AndroidInjector<ConnectAgainOverlayFragment> {
    interface ConnectAgainOverlayFragmentSubcomponentBuilder
            extends AndroidInjector.Factory<ConnectAgainOverlayFragment> {
    }
}
