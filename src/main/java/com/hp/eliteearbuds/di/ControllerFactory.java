/*
 * Assembles a DeviceController by resolving four dependencies (Context, NuhearaConfiguration,
 * BudsConnectionState and NuhearaCommander) from their providers and handing them to the module's
 * provideNuhearaCommandProcessor. The providers are only stored at construction and are queried
 * inside get(), so dependencies are resolved lazily and in argument order. A null controller from
 * the module becomes a NullPointerException.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.NuhearaCommander;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ControllerFactory implements Provider<DeviceController> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NuhearaConfiguration> clientProvider;

  private final Provider<BudsConnectionState> settingsProvider;

  private final Provider<NuhearaCommander> useCaseProvider;

  public ControllerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<NuhearaConfiguration> clientProvider, Provider<BudsConnectionState> settingsProvider,
      Provider<NuhearaCommander> useCaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.useCaseProvider = useCaseProvider;
  }

  public static ControllerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<NuhearaConfiguration> clientProvider,
      Provider<BudsConnectionState> settingsProvider, Provider<NuhearaCommander> useCaseProvider) {
    return new ControllerFactory(module, contextProvider, clientProvider, settingsProvider, useCaseProvider);
  }

  /**
   * Static entry point for callers that already hold resolved values. The null check covers only
   * the returned controller, not the arguments.
   */
  public static DeviceController provideController(AppModule instance, Context context,
      NuhearaConfiguration client, BudsConnectionState settings, NuhearaCommander useCase) {
    return Preconditions.checkNotNull(instance.provideNuhearaCommandProcessor(context, client, settings, useCase), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DeviceController get() {
    // Each call queries all four providers again. Whether that yields new or shared instances
    // depends on those providers, not on this class. An exception from any provider stops the call
    // before the module method runs.
    return provideController(module, contextProvider.get(), clientProvider.get(), settingsProvider.get(), useCaseProvider.get());
  }
}
