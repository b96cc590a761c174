/*
 * Supplies SupportEmailComposer objects by resolving a Context and the device configuration and
 * passing both to the module's provideNuhearaSession, which builds a new composer on each call.
 * The static method does the module call and the null check, and get() supplies it with fresh
 * provider values.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.appupdate.SupportEmailComposer;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NuhearaSessionFactory implements Provider {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<NuhearaConfiguration> configProvider;

    public NuhearaSessionFactory(AppModule module, Provider<Context> contextProvider,
            Provider<NuhearaConfiguration> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static NuhearaSessionFactory create(AppModule module, Provider<Context> contextProvider,
            Provider<NuhearaConfiguration> configProvider) {
        return new NuhearaSessionFactory(module, contextProvider, configProvider);
    }

    public static SupportEmailComposer provideNuhearaSession(AppModule module, Context context,
            NuhearaConfiguration nuhearaConfiguration) {
        SupportEmailComposer nuhearaSession = module.provideNuhearaSession(context, nuhearaConfiguration);
        // Throws a NullPointerException with this message if the module returns null.
        Preconditions.checkNotNull(nuhearaSession, "Cannot return null from a non-@Nullable @Provides method");
        return nuhearaSession;
    }

    @Override
    public SupportEmailComposer get() {
        // Both providers are consulted per call. If the configuration provider reads from the
        // application, later calls pick up whatever configuration it reports then.
        return provideNuhearaSession(module, contextProvider.get(), configProvider.get());
    }
}
