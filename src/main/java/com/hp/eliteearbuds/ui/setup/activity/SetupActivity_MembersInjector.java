package com.hp.eliteearbuds.ui.setup.activity;

import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

/**
 * Field injection for SetupActivity. It must run before androidInjector() or reset(), which throw
 * when their field is unset.
 */
public final class SetupActivity_MembersInjector implements MembersInjector<SetupActivity> {
  public static void injectAndroidInjector(SetupActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectPreferencesManager(SetupActivity instance,
      AppPreferenceStore preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
