/*
 * Creates a NuhearaCommander by resolving a NuhearaDriver and passing it to the module's
 * provideNuhearaCommandHandler, and throws NullPointerException on null. The driver comes from a
 * Provider, so it is obtained only when get() runs. ControllerFactory and PresenterFactory consume
 * the resulting commander.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.nuhear.NuhearaCommander;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UseCaseFactory implements Provider<NuhearaCommander> {
  private final AppModule module;

  private final Provider<NuhearaDriver> configProvider;

  public UseCaseFactory(AppModule module, Provider<NuhearaDriver> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static UseCaseFactory create(AppModule module, Provider<NuhearaDriver> configProvider) {
    return new UseCaseFactory(module, configProvider);
  }

  public static NuhearaCommander provideUseCase(AppModule instance, NuhearaDriver config) {
    return Preconditions.checkNotNull(instance.provideNuhearaCommandHandler(config), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NuhearaCommander get() {
    // The driver is requested from its provider on each call to get().
    return provideUseCase(module, configProvider.get());
  }
}
