/*
 * Declares the Dagger Android injector for SplashActivity, with a nested factory producing an
 * injector per activity instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.ui.splash.activity.SplashActivity;

import dagger.android.AndroidInjector;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    interface SplashActivitySubcomponentBuilder
            extends AndroidInjector.Factory<SplashActivity> {
    }
}
