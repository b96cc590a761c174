/*
 * Supplies EarIDFragment instances through the javax.inject Provider interface. get() asks
 * configurationProvider for a configuration on each call and builds a new fragment from it.
 * newInstance builds one from a configuration already in hand.
 */
package com.hp.eliteearbuds.ui.earid.fragment;

import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;

import javax.inject.Provider;

public final class EarIDFragmentFactory implements Provider {
  private final Provider<NuhearaConfiguration> configurationProvider;

  public EarIDFragmentFactory(Provider<NuhearaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public EarIDFragment get() {
    // The provider is queried when get() runs, not when the factory is built, so each fragment
    // receives whatever configuration the provider returns at that moment.
    return newInstance(configurationProvider.get());
  }

  public static EarIDFragmentFactory create(Provider<NuhearaConfiguration> configurationProvider) {
    return new EarIDFragmentFactory(configurationProvider);
  }

  public static EarIDFragment newInstance(NuhearaConfiguration configuration) {
    return new EarIDFragment(configuration);
  }
}
