/*
 * Creates a PermissionChecker by resolving a Context and an AppPreferenceStore and passing both to
 * the module's provideSettingsManager, rejecting a null result. The AppPreferenceStore input is
 * the type ConnectionFactory produces, which itself needs a Context, so building one checker can
 * involve resolving a Context for each input.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Provider<PermissionChecker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferenceStore> connectionProvider;

  public ServiceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppPreferenceStore> connectionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectionProvider = connectionProvider;
  }

  public static ServiceFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<AppPreferenceStore> connectionProvider) {
    return new ServiceFactory(module, contextProvider, connectionProvider);
  }

  /**
   * Only the returned checker is null-checked; null arguments are passed on to the module
   * unchanged.
   */
  public static PermissionChecker provideService(AppModule instance, Context context,
      AppPreferenceStore connection) {
    return Preconditions.checkNotNull(instance.provideSettingsManager(context, connection), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PermissionChecker get() {
    // The Context is resolved before the preference store, and both are fetched again on every
    // call.
    return provideService(module, contextProvider.get(), connectionProvider.get());
  }
}
