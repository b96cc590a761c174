/*
 * Fills SetupActivity's two public injected fields, androidInjector and preferencesManager, by
 * reading each from its provider and assigning it directly. injectMembers calls the two static
 * setters in that order, and the static create and inject methods let other code build the
 * injector or set one field on its own.
 */
package com.hp.eliteearbuds.ui.setup.activity;

import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SetupActivity_MembersInjector implements MembersInjector<SetupActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  /**
   * SetupActivity.reset reads the preferences field with a null check that throws, so this value
   * must be injected before reset is called.
   */
  private final Provider<AppPreferenceStore> preferencesManagerProvider;

  public SetupActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AppPreferenceStore> preferencesManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<SetupActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AppPreferenceStore> preferencesManagerProvider) {
    return new SetupActivity_MembersInjector(androidInjectorProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(SetupActivity instance) {
    // Each call fetches values from the providers again, so injecting the same activity twice may
    // replace its objects.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  public static void injectAndroidInjector(SetupActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Direct assignment is possible only because the target fields are public.
    instance.androidInjector = androidInjector;
  }

  public static void injectPreferencesManager(SetupActivity instance,
      AppPreferenceStore preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
