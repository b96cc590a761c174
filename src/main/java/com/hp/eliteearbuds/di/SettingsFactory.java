/*
 * Supplies the module's BudsConnectionState from provideIqBudsSettings and throws
 * NullPointerException on null; ControllerFactory and PresenterFactory both take this type as an
 * input.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.device.BudsConnectionState;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory implements Provider<BudsConnectionState> {
  private final AppModule module;

  public SettingsFactory(AppModule module) {
    this.module = module;
  }

  public static SettingsFactory create(AppModule module) {
    return new SettingsFactory(module);
  }

  /**
   * Takes no other dependency, so its result depends only on the module instance.
   */
  public static BudsConnectionState provideSettings(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideIqBudsSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BudsConnectionState get() {
    return provideSettings(module);
  }
}
