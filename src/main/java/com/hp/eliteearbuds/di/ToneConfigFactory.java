/*
 * Supplies AnalyticsTracker objects from the module's provideToneConfig, which takes no inputs and
 * creates a new tracker per call.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToneConfigFactory implements Provider {
    private final AppModule module;

    public ToneConfigFactory(AppModule module) {
        this.module = module;
    }

    public static ToneConfigFactory create(AppModule module) {
        return new ToneConfigFactory(module);
    }

    public static AnalyticsTracker provideToneConfig(AppModule module) {
        AnalyticsTracker analyticsTracker = module.provideToneConfig();
        // Rejects a null module result with a NullPointerException carrying this message.
        Preconditions.checkNotNull(analyticsTracker, "Cannot return null from a non-@Nullable @Provides method");
        return analyticsTracker;
    }

    @Override
    public AnalyticsTracker get() {
        return provideToneConfig(module);
    }
}
