/*
 * Creates ConfigurationViewModel instances from an injected configuration provider. Each get call
 * resolves the provider anew and builds a fresh view model through newInstance.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import com.hp.eliteearbuds.core.AppConfiguration;

import javax.inject.Provider;

public final class ConfigurationViewModelFactory implements Provider {
    private final Provider<AppConfiguration> configurationProvider;

    public ConfigurationViewModelFactory(Provider<AppConfiguration> provider) {
        configurationProvider = provider;
    }

    public static ConfigurationViewModelFactory create(Provider<AppConfiguration> provider) {
        return new ConfigurationViewModelFactory(provider);
    }

    /**
     * Skips the provider and wraps a configuration the caller already holds.
     */
    public static ConfigurationViewModel newInstance(AppConfiguration configuration) {
        return new ConfigurationViewModel(configuration);
    }

    @Override
    public ConfigurationViewModel get() {
        return newInstance(configurationProvider.get());
    }
}
