/*
 * Declares the Dagger Android injector for AudioCenterNavFragment, with a nested factory that
 * creates an injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.audiocenter.fragment.AudioCenterNavFragment;

import dagger.android.AndroidInjector;

public interface AudioCenterFragmentSubcomponent
        extends AndroidInjector<AudioCenterNavFragment> {
    interface AudioCenterFragmentSubcomponentBuilder
            extends AndroidInjector.Factory<AudioCenterNavFragment> {
    }
}
