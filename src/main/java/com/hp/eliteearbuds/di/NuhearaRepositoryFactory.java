/*
 * Supplies ReportInitializer objects, the module product with the widest set of inputs: a Context,
 * the device configuration, the driver, the help-center setup, the network monitor and the
 * preferences store. Each input has its own provider field. get() resolves all six in that order,
 * then calls the static method, which delegates to the module and rejects a null result. Because
 * the providers are queried per call, each ReportInitializer gets whatever its providers return at
 * that moment.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.appupdate.ReportInitializer;
import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NuhearaRepositoryFactory implements Provider {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<NuhearaConfiguration> configProvider;

    private final Provider<NuhearaDriver> driverProvider;

    private final Provider<HelpCenterSetup> webServiceProvider;

    private final Provider<NetworkMonitor> connectivityProvider;

    private final Provider<AppPreferenceStore> preferencesProvider;

    /**
     * Stores six providers plus the module. The constructor resolves nothing, so no dependency is
     * created until get() runs.
     */
    public NuhearaRepositoryFactory(AppModule module, Provider<Context> contextProvider,
            Provider<NuhearaConfiguration> configProvider, Provider<NuhearaDriver> driverProvider,
            Provider<HelpCenterSetup> webServiceProvider, Provider<NetworkMonitor> connectivityProvider,
            Provider<AppPreferenceStore> preferencesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.driverProvider = driverProvider;
        this.webServiceProvider = webServiceProvider;
        this.connectivityProvider = connectivityProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static NuhearaRepositoryFactory create(AppModule module, Provider<Context> contextProvider,
            Provider<NuhearaConfiguration> configProvider, Provider<NuhearaDriver> driverProvider,
            Provider<HelpCenterSetup> webServiceProvider, Provider<NetworkMonitor> connectivityProvider,
            Provider<AppPreferenceStore> preferencesProvider) {
        return new NuhearaRepositoryFactory(module, contextProvider, configProvider, driverProvider,
                webServiceProvider, connectivityProvider, preferencesProvider);
    }

    public static ReportInitializer provideNuhearaRepository(AppModule module, Context context,
            NuhearaConfiguration nuhearaConfiguration, NuhearaDriver nuhearaDriver,
            HelpCenterSetup amazonWebService, NetworkMonitor networkConnectivityManager,
            AppPreferenceStore preferencesManager) {
        ReportInitializer nuhearaRepository = module.provideNuhearaRepository(context, nuhearaConfiguration,
                nuhearaDriver, amazonWebService, networkConnectivityManager, preferencesManager);
        // Converts a null module result into a NullPointerException carrying this message.
        Preconditions.checkNotNull(nuhearaRepository, "Cannot return null from a non-@Nullable @Provides method");
        return nuhearaRepository;
    }

    @Override
    public ReportInitializer get() {
        // The arguments must stay in the module's parameter order. Each has a different type, so a
        // reorder would fail to compile rather than mix values.
        return provideNuhearaRepository(module, contextProvider.get(), configProvider.get(),
                driverProvider.get(), webServiceProvider.get(), connectivityProvider.get(),
                preferencesProvider.get());
    }
}
