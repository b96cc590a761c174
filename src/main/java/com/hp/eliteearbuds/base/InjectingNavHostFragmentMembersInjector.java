/*
 * Sets the fragment's factory field from one Dagger provider. injectMembers calls the provider's
 * get once per injection.
 */
package com.hp.eliteearbuds.base;

import com.hp.eliteearbuds.viewmodel.FragmentInjectionFactory;

import javax.inject.Provider;

/**
 * Sets injectionFactory, which InjectingNavHostFragment.onCreate later reads.
 */
public final class InjectingNavHostFragmentMembersInjector implements dagger.MembersInjector<InjectingNavHostFragment> {
  private final Provider<FragmentInjectionFactory> factoryProvider;

  public InjectingNavHostFragmentMembersInjector(Provider<FragmentInjectionFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static dagger.MembersInjector<InjectingNavHostFragment> create(
      Provider<FragmentInjectionFactory> factoryProvider) {
    return new InjectingNavHostFragmentMembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(InjectingNavHostFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Static form that sets the field directly; it writes a protected field, so it must stay in the
   * fragment's package.
   */
  public static void injectFactory(
      InjectingNavHostFragment instance, FragmentInjectionFactory factory) {
    instance.injectionFactory = factory;
  }
}
