package com.hp.eliteearbuds.ui.splash.activity;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

/**
 * Field injection for SplashActivity. It must run before the timer or the permission callback
 * fires, because permissionManager and preferencesManager throw an uninitialized-property error
 * when unset.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  public static void injectAndroidInjector(SplashActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectApplication(SplashActivity instance, ZoranApplication application) {
    instance.application = application;
  }

  public static void injectPermissionManager(SplashActivity instance,
      PermissionChecker permissionManager) {
    instance.permissionManager = permissionManager;
  }

  public static void injectPreferencesManager(SplashActivity instance,
      AppPreferenceStore preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
