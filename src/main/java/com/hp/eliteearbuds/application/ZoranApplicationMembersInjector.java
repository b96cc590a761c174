package com.hp.eliteearbuds.application;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

/**
 * Fills ZoranApplication's package-private fields. Both stay null until these methods are called.
 */
public final class ZoranApplicationMembersInjector implements MembersInjector<ZoranApplication> {
  public static void injectLifecycleCallbacks(
      ZoranApplication instance, ActivityDisplayTracker lifecycleCallbacks) {
    instance.lifecycleCallbacks = lifecycleCallbacks;
  }

  public static void injectAndroidInjector(
      ZoranApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
