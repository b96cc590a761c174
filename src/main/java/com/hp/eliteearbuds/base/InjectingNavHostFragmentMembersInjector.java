package com.hp.eliteearbuds.base;

import com.hp.eliteearbuds.viewmodel.FragmentInjectionFactory;

/**
 * Sets injectionFactory, which InjectingNavHostFragment.g1 later reads.
 */
public final class InjectingNavHostFragmentMembersInjector implements e.a<InjectingNavHostFragment> {
  public static void injectFactory(
      InjectingNavHostFragment instance, FragmentInjectionFactory factory) {
    instance.injectionFactory = factory;
  }
}
