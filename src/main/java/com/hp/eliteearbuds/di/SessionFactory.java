/*
 * Builds a ReportSender from a NuhearaConfiguration, a NetworkMonitor, a HelpCenterSetup and an
 * AppPreferenceStore, handing them to the module's provideBudsRepository and rejecting a null
 * result. Three of these inputs are the types produced by ClientFactory, PreferencesFactory and
 * ConnectionFactory. All four providers are held unresolved until get() runs.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Provider<ReportSender> {
  private final AppModule module;

  private final Provider<NuhearaConfiguration> clientProvider;

  private final Provider<NetworkMonitor> preferencesProvider;

  private final Provider<HelpCenterSetup> trackerProvider;

  private final Provider<AppPreferenceStore> connectionProvider;

  public SessionFactory(AppModule module, Provider<NuhearaConfiguration> clientProvider,
      Provider<NetworkMonitor> preferencesProvider, Provider<HelpCenterSetup> trackerProvider,
      Provider<AppPreferenceStore> connectionProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.preferencesProvider = preferencesProvider;
    this.trackerProvider = trackerProvider;
    this.connectionProvider = connectionProvider;
  }

  public static SessionFactory create(AppModule module,
      Provider<NuhearaConfiguration> clientProvider, Provider<NetworkMonitor> preferencesProvider,
      Provider<HelpCenterSetup> trackerProvider, Provider<AppPreferenceStore> connectionProvider) {
    return new SessionFactory(module, clientProvider, preferencesProvider, trackerProvider, connectionProvider);
  }

  /**
   * Static variant for callers holding already resolved values. The null check applies only to the
   * returned sender, not to the arguments.
   */
  public static ReportSender provideSession(AppModule instance, NuhearaConfiguration client,
      NetworkMonitor preferences, HelpCenterSetup tracker, AppPreferenceStore connection) {
    return Preconditions.checkNotNull(instance.provideBudsRepository(client, preferences, tracker, connection), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReportSender get() {
    // All four providers are resolved in constructor order on each call. A failure in any of them
    // propagates before provideBudsRepository runs.
    return provideSession(module, clientProvider.get(), preferencesProvider.get(), trackerProvider.get(), connectionProvider.get());
  }
}
