/*
 * Supplies ReportBuilder objects to the dependency graph by pulling a HelpCenterSetup and the
 * device configuration from their providers and handing both to the module's matching method. The
 * static method lets callers build the value without a factory object. get() resolves both
 * providers on every call, so each call returns whatever the module constructs, which here is a
 * new ReportBuilder.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.appupdate.ReportBuilder;
import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmazonRepositoryFactory implements Provider {
    private final AppModule module;

    private final Provider<HelpCenterSetup> amazonWebServiceProvider;

    private final Provider<NuhearaConfiguration> configProvider;

    public AmazonRepositoryFactory(AppModule module, Provider<HelpCenterSetup> amazonWebServiceProvider,
            Provider<NuhearaConfiguration> configProvider) {
        this.module = module;
        this.amazonWebServiceProvider = amazonWebServiceProvider;
        this.configProvider = configProvider;
    }

    public static AmazonRepositoryFactory create(AppModule module,
            Provider<HelpCenterSetup> amazonWebServiceProvider, Provider<NuhearaConfiguration> configProvider) {
        return new AmazonRepositoryFactory(module, amazonWebServiceProvider, configProvider);
    }

    public static ReportBuilder provideAmazonRepository(AppModule module, HelpCenterSetup amazonWebService,
            NuhearaConfiguration nuhearaConfiguration) {
        ReportBuilder amazonRepository = module.provideAmazonRepository(amazonWebService, nuhearaConfiguration);
        // Turns a null from the module into a NullPointerException carrying this message, so null
        // never reaches an injection site.
        Preconditions.checkNotNull(amazonRepository, "Cannot return null from a non-@Nullable @Provides method");
        return amazonRepository;
    }

    @Override
    public ReportBuilder get() {
        // Providers are resolved in parameter order: the help-center setup first, then the
        // configuration.
        return provideAmazonRepository(module, amazonWebServiceProvider.get(), configProvider.get());
    }
}
