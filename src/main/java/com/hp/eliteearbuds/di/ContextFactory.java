/*
 * Exposes the module's application Context as a Provider, checked against null, so the other
 * factories here can take a Provider<Context> and resolve it only when they build.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  /**
   * A null from getApplicationContext raises NullPointerException instead of propagating.
   */
  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
