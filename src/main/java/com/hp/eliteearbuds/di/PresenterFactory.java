/*
 * Builds an OtaUpdater from four dependencies (Context, BudsConnectionState, NuhearaCommander and
 * ReportPlaceholder), each resolved from its provider and passed to the module's
 * provideNuhearaOtaProcessor. Two of these inputs, BudsConnectionState and NuhearaCommander, are
 * the same types ControllerFactory consumes. A null result from the module becomes a
 * NullPointerException.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.NuhearaCommander;
import com.hp.eliteearbuds.nuhear.OtaUpdater;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterFactory implements Provider<OtaUpdater> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BudsConnectionState> settingsProvider;

  private final Provider<NuhearaCommander> useCaseProvider;

  private final Provider<ReportPlaceholder> configProvider;

  public PresenterFactory(AppModule module, Provider<Context> contextProvider,
      Provider<BudsConnectionState> settingsProvider, Provider<NuhearaCommander> useCaseProvider,
      Provider<ReportPlaceholder> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.useCaseProvider = useCaseProvider;
    this.configProvider = configProvider;
  }

  public static PresenterFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<BudsConnectionState> settingsProvider, Provider<NuhearaCommander> useCaseProvider,
      Provider<ReportPlaceholder> configProvider) {
    return new PresenterFactory(module, contextProvider, settingsProvider, useCaseProvider, configProvider);
  }

  /**
   * The arguments go to the module in this exact order. Only the returned updater is null-checked.
   */
  public static OtaUpdater providePresenter(AppModule instance, Context context,
      BudsConnectionState settings, NuhearaCommander useCase, ReportPlaceholder config) {
    return Preconditions.checkNotNull(instance.provideNuhearaOtaProcessor(context, settings, useCase, config), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OtaUpdater get() {
    // Providers are queried in constructor-argument order on every call. If one throws, the later
    // ones are not queried and the module method is not reached.
    return providePresenter(module, contextProvider.get(), settingsProvider.get(), useCaseProvider.get(), configProvider.get());
  }
}
