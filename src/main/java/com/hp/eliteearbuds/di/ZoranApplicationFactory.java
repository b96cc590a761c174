/*
 * Hands out the application object stored in the module, so every get() returns that same instance
 * rather than a new one.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.application.ZoranApplication;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZoranApplicationFactory implements Provider {
    private final AppModule module;

    public ZoranApplicationFactory(AppModule module) {
        this.module = module;
    }

    public static ZoranApplicationFactory create(AppModule module) {
        return new ZoranApplicationFactory(module);
    }

    public static ZoranApplication provideZoranApplication(AppModule module) {
        ZoranApplication application = module.getApplication();
        // Fails here with a NullPointerException if the module was built with a null application.
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

    @Override
    public ZoranApplication get() {
        return provideZoranApplication(module);
    }
}
