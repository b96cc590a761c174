/*
 * Declares the Dagger Android injector for SetupActivity, with a nested factory producing an
 * injector per activity instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.setup.activity.SetupActivity;

import dagger.android.AndroidInjector;

public interface SetupActivitySubcomponent extends AndroidInjector<SetupActivity> {
    interface SetupActivitySubcomponentBuilder extends AndroidInjector.Factory<SetupActivity> {
    }
}
