/*
 * Supplies a NuhearaConfiguration on demand by delegating to the module's getNuhearaConfiguration
 * and rejecting a null result; the static helper gives the same value without building a provider.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientFactory implements Provider<NuhearaConfiguration> {
  private final AppModule module;

  public ClientFactory(AppModule module) {
    this.module = module;
  }

  public static ClientFactory create(AppModule module) {
    return new ClientFactory(module);
  }

  /**
   * A null from the module raises NullPointerException carrying the message below instead of being
   * returned.
   */
  public static NuhearaConfiguration provideClient(AppModule instance) {
    return Preconditions.checkNotNull(instance.getNuhearaConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NuhearaConfiguration get() {
    return provideClient(module);
  }
}
