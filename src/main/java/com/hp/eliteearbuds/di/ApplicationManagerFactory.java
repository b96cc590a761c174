/*
 * Supplies ActivityDisplayTracker objects from the module's provideApplicationManager. That method
 * needs no inputs, so the factory holds only the module.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.application.ActivityDisplayTracker;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationManagerFactory implements Provider {
    private final AppModule module;

    public ApplicationManagerFactory(AppModule module) {
        this.module = module;
    }

    public static ApplicationManagerFactory create(AppModule module) {
        return new ApplicationManagerFactory(module);
    }

    public static ActivityDisplayTracker provideApplicationManager(AppModule module) {
        ActivityDisplayTracker applicationManager = module.provideApplicationManager();
        // A null result fails here with a NullPointerException, although the module's method
        // builds a new tracker on each call.
        Preconditions.checkNotNull(applicationManager, "Cannot return null from a non-@Nullable @Provides method");
        return applicationManager;
    }

    @Override
    public ActivityDisplayTracker get() {
        return provideApplicationManager(module);
    }
}
