/*
 * Provides the module's NuhearaDriver through the Provider interface and throws
 * NullPointerException if getNuhearaDriver returns null; UseCaseFactory takes this type as its
 * input.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.nuhear.NuhearaDriver;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListenerFactory implements Provider<NuhearaDriver> {
  private final AppModule module;

  public ListenerFactory(AppModule module) {
    this.module = module;
  }

  public static ListenerFactory create(AppModule module) {
    return new ListenerFactory(module);
  }

  /**
   * Static form that needs no factory instance and applies the same null check.
   */
  public static NuhearaDriver provideListener(AppModule instance) {
    return Preconditions.checkNotNull(instance.getNuhearaDriver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NuhearaDriver get() {
    return provideListener(module);
  }
}
