/*
 * Supplies LegalAcceptanceTracker objects by resolving three providers (preferences, help-center
 * setup and network monitor) and passing their values to the module's provideNetworkRepository.
 * The field names differ from the module's parameter names, but the order is the same: preferences
 * first, then the setup, then the monitor. The static method does the module call and the null
 * check, and get() feeds it fresh provider values on every call.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;
import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkRepositoryFactory implements Provider {
    private final AppModule module;

    private final Provider<AppPreferenceStore> preferencesProvider;

    private final Provider<HelpCenterSetup> webServiceProvider;

    private final Provider<NetworkMonitor> connectivityProvider;

    public NetworkRepositoryFactory(AppModule module, Provider<AppPreferenceStore> preferencesProvider,
            Provider<HelpCenterSetup> webServiceProvider, Provider<NetworkMonitor> connectivityProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
        this.webServiceProvider = webServiceProvider;
        this.connectivityProvider = connectivityProvider;
    }

    public static NetworkRepositoryFactory create(AppModule module,
            Provider<AppPreferenceStore> preferencesProvider, Provider<HelpCenterSetup> webServiceProvider,
            Provider<NetworkMonitor> connectivityProvider) {
        return new NetworkRepositoryFactory(module, preferencesProvider, webServiceProvider, connectivityProvider);
    }

    public static LegalAcceptanceTracker provideNetworkRepository(AppModule module,
            AppPreferenceStore preferencesManager, HelpCenterSetup amazonWebService,
            NetworkMonitor networkConnectivityManager) {
        LegalAcceptanceTracker networkRepository = module.provideNetworkRepository(preferencesManager, amazonWebService, networkConnectivityManager);
        // If the module returned null, this throws a NullPointerException with the message instead
        // of handing null to the graph.
        Preconditions.checkNotNull(networkRepository, "Cannot return null from a non-@Nullable @Provides method");
        return networkRepository;
    }

    @Override
    public LegalAcceptanceTracker get() {
        // All three providers are resolved on each call. Every parameter has a distinct type, so
        // swapping two arguments would not compile.
        return provideNetworkRepository(module, preferencesProvider.get(), webServiceProvider.get(), connectivityProvider.get());
    }
}
