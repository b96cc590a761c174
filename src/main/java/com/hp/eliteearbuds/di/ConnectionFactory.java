/*
 * Builds an AppPreferenceStore by passing a Context, taken from a separate provider, to the
 * module's providePreferencesManager, and fails fast if that returns null. The Context is
 * requested again on every get() call, so each store comes from a fresh module call for that
 * Context.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectionFactory implements Provider<AppPreferenceStore> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ConnectionFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConnectionFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ConnectionFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the message below when providePreferencesManager returns
   * null.
   */
  public static AppPreferenceStore provideConnection(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePreferencesManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppPreferenceStore get() {
    return provideConnection(module, contextProvider.get());
  }
}
