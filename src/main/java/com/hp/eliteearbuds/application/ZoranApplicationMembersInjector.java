/*
 * Fills ZoranApplication's androidInjector and lifecycleCallbacks fields from two Dagger
 * providers. injectMembers asks each provider once per call and assigns the results. The static
 * methods let a caller set one field directly.
 */
package com.hp.eliteearbuds.application;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ZoranApplicationMembersInjector implements MembersInjector<ZoranApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  private final Provider<ActivityDisplayTracker> lifecycleCallbacksProvider;

  public ZoranApplicationMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ActivityDisplayTracker> lifecycleCallbacksProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.lifecycleCallbacksProvider = lifecycleCallbacksProvider;
  }

  public static MembersInjector<ZoranApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ActivityDisplayTracker> lifecycleCallbacksProvider) {
    return new ZoranApplicationMembersInjector(androidInjectorProvider, lifecycleCallbacksProvider);
  }

  @Override
  public void injectMembers(ZoranApplication instance) {
    // androidInjector is set before lifecycleCallbacks, and each provider's get is called once per
    // injection.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectLifecycleCallbacks(instance, lifecycleCallbacksProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in ZoranApplication's
   * package.
   */
  public static void injectLifecycleCallbacks(
      ZoranApplication instance, ActivityDisplayTracker lifecycleCallbacks) {
    instance.lifecycleCallbacks = lifecycleCallbacks;
  }

  public static void injectAndroidInjector(
      ZoranApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
