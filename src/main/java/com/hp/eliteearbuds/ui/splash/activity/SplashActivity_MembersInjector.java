/*
 * Sets SplashActivity's four public injected fields, androidInjector, application,
 * permissionManager and preferencesManager, from four providers. injectMembers fetches one value
 * from each provider and hands it to the matching static setter in a fixed order. create wraps the
 * providers, and the static setters let callers assign a single field on its own.
 */
package com.hp.eliteearbuds.ui.splash.activity;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  private final Provider<ZoranApplication> applicationProvider;
  /**
   * Supplies the checker that SplashActivity consults when the splash timer runs out to decide
   * between the next screen and the permission request.
   */
  private final Provider<PermissionChecker> permissionManagerProvider;
  /**
   * Supplies the store that SplashActivity reads for setup completion and writes when the
   * permission screen reports back.
   */
  private final Provider<AppPreferenceStore> preferencesManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ZoranApplication> applicationProvider,
      Provider<PermissionChecker> permissionManagerProvider,
      Provider<AppPreferenceStore> preferencesManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.applicationProvider = applicationProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  /**
   * Returns the MembersInjector interface, so callers depend only on injectMembers and not on this
   * class.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ZoranApplication> applicationProvider,
      Provider<PermissionChecker> permissionManagerProvider,
      Provider<AppPreferenceStore> preferencesManagerProvider) {
    return new SplashActivity_MembersInjector(androidInjectorProvider, applicationProvider,
        permissionManagerProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Every field is assigned on each call; SplashActivity throws an uninitialized-property
    // exception if permissionManager or preferencesManager is still null when its timer fires or
    // onAction runs, so injection has to finish before then.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  public static void injectAndroidInjector(SplashActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Each setter is a plain assignment to a public field, with no null check, so passing null
    // leaves that field unset.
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
