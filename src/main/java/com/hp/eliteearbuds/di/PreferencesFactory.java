/*
 * Produces a NetworkMonitor by resolving a Context from its provider and passing it to the
 * module's provideNetworkConnectivityManager, rejecting a null result. SessionFactory consumes
 * this type through its preferencesProvider.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.network.NetworkMonitor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesFactory implements Provider<NetworkMonitor> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public PreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null.
   */
  public static NetworkMonitor providePreferences(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideNetworkConnectivityManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NetworkMonitor get() {
    return providePreferences(module, contextProvider.get());
  }
}
