package com.hp.eliteearbuds.base;

import com.hp.eliteearbuds.viewmodel.FragmentInjectionFactory;

/**
 * Sets injectionFactory, which InjectingNavHostFragment.onCreate later reads.
 */
public final class InjectingNavHostFragmentMembersInjector implements dagger.MembersInjector<InjectingNavHostFragment> {
  public static void injectFactory(
      InjectingNavHostFragment instance, FragmentInjectionFactory factory) {
    instance.injectionFactory = factory;
  }
}
