/*
 * Declares the Dagger Android injector for SelfFitResultFragment, with a nested factory creating
 * an injector per fragment instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.selffit.SelfFitResultFragment;

import dagger.android.AndroidInjector;

public interface SettingsScreenSubcomponent
        extends AndroidInjector<SelfFitResultFragment> {
    interface SettingsScreenSubcomponentBuilder
            extends AndroidInjector.Factory<SelfFitResultFragment> {
    }
}
