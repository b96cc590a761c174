/*
 * Produces an AppUpdateHelper by passing a Context from its provider to the module's
 * provideSystemRepository and rejecting a null result.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.appupdate.AppUpdateHelper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory implements Provider<AppUpdateHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public StorageFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(AppModule module, Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static AppUpdateHelper provideStorage(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSystemRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppUpdateHelper get() {
    // The Context is fetched from its provider on every call, before the module method runs.
    return provideStorage(module, contextProvider.get());
  }
}
