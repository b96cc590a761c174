/*
 * Declares the Dagger Android injector for MainActivity, with a nested factory producing an
 * injector per activity instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.main.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    interface MainActivitySubcomponentBuilder extends AndroidInjector.Factory<MainActivity> {
    }
}
