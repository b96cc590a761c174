/*
 * Supplies HelpCenterRepository objects by resolving a Context and an AppPreferenceStore from
 * their providers and passing them to the module's provideContextPreferences. The static method
 * performs the module call and the null check without needing an instance. get() feeds it fresh
 * provider values on each call.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.help.HelpCenterRepository;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppSettingsStoreFactory implements Provider {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<AppPreferenceStore> preferencesProvider;

    public AppSettingsStoreFactory(AppModule module, Provider<Context> contextProvider,
            Provider<AppPreferenceStore> preferencesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static AppSettingsStoreFactory create(AppModule module, Provider<Context> contextProvider,
            Provider<AppPreferenceStore> preferencesProvider) {
        return new AppSettingsStoreFactory(module, contextProvider, preferencesProvider);
    }

    public static HelpCenterRepository provideAppSettingsStore(AppModule module, Context context,
            AppPreferenceStore preferencesManager) {
        HelpCenterRepository helpCenterRepository = module.provideContextPreferences(context, preferencesManager);
        // A null from the module stops here with a NullPointerException carrying this message.
        Preconditions.checkNotNull(helpCenterRepository, "Cannot return null from a non-@Nullable @Provides method");
        return helpCenterRepository;
    }

    @Override
    public HelpCenterRepository get() {
        // The context is resolved before the preferences, matching the parameter order of the
        // module method.
        return provideAppSettingsStore(module, contextProvider.get(), preferencesProvider.get());
    }
}
