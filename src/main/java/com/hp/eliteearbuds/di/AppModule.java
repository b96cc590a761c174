/*
 * Holds the application passed to its constructor and derives from it the Context and the device
 * configuration that many other methods here take as inputs. Most methods construct a new object
 * from their parameters on every call. FittingSession and the driver instead come from their
 * static getInstance() methods, and the application is returned as stored. Nothing is cached here,
 * so whether callers share one instance depends on how the methods are invoked.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.application.ActivityDisplayTracker;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;
import com.hp.eliteearbuds.appupdate.ReportBuilder;
import com.hp.eliteearbuds.appupdate.ReportInitializer;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.appupdate.SupportEmailComposer;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.help.HelpCenterRepository;
import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.NuhearaCommander;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.OtaUpdater;
import com.hp.eliteearbuds.bluetooth.BudsScanner;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import hearing.fitting.FittingSession;

// Creates the application-wide dependencies handed out by the factories of this package.
public final class AppModule {

    /**
     * Set once in the constructor and read by getApplication, getApplicationContext and
     * getNuhearaConfiguration. If it were null, all three would fail: two by dereference, and
     * getApplication through the null check in its factory.
     */
    private final ZoranApplication application;

    public AppModule(ZoranApplication app) {
        this.application = app;
    }

    public final ActivityDisplayTracker provideApplicationManager() {
        return new ActivityDisplayTracker();
    }

    public final HelpCenterSetup provideAmazonWebService(Context context) {
        return new HelpCenterSetup(context);
    }

    public final AnalyticsTracker provideToneConfig() {
        return new AnalyticsTracker();
    }

    public final ZoranApplication getApplication() {
        return this.application;
    }

    public final BluetoothStatusMonitor provideBluetoothManager(Context context) {
        return new BluetoothStatusMonitor(context);
    }

    /**
     * The fitting session comes from FittingSession.getInstance() rather than from a parameter, so
     * the graph cannot replace it. The ReportBuilder receives it alongside the two injected
     * arguments.
     */
    public final ReportBuilder provideAmazonRepository(HelpCenterSetup amazonWebService,
            NuhearaConfiguration nuhearaConfiguration) {
        FittingSession toneGenerator = FittingSession.getInstance();
        return new ReportBuilder(amazonWebService, nuhearaConfiguration, toneGenerator);
    }

    public final LegalAcceptanceTracker provideNetworkRepository(AppPreferenceStore preferencesManager,
            HelpCenterSetup amazonWebService, NetworkMonitor networkConnectivityManager) {
        return new LegalAcceptanceTracker(preferencesManager, amazonWebService, networkConnectivityManager);
    }

    public final BudsScanner provideDeviceHelper(Context context) {
        return new BudsScanner(context);
    }

    /**
     * With six inputs this method has the most of any here, so its factory must resolve six
     * providers before one ReportInitializer is built.
     */
    public final ReportInitializer provideNuhearaRepository(Context context,
            NuhearaConfiguration nuhearaConfiguration, NuhearaDriver nuhearaDriver,
            HelpCenterSetup amazonWebService, NetworkMonitor networkConnectivityManager,
            AppPreferenceStore preferencesManager) {
        return new ReportInitializer(context, nuhearaConfiguration, nuhearaDriver, amazonWebService,
                networkConnectivityManager, preferencesManager);
    }

    public final SupportEmailComposer provideNuhearaSession(Context context, NuhearaConfiguration nuhearaConfiguration) {
        return new SupportEmailComposer(context, nuhearaConfiguration);
    }

    /**
     * Delegates to the stored application on each call, so the value is whatever
     * getApplicationContext() reports at that moment.
     */
    public final Context getApplicationContext() {
        Context applicationContext = this.application.getApplicationContext();
        return applicationContext;
    }

    /**
     * Takes the same BudsConnectionState and NuhearaCommander parameter types as
     * provideNuhearaOtaProcessor. The two resulting objects see one connection state only if
     * callers pass identical instances to both.
     */
    public final DeviceController provideNuhearaCommandProcessor(Context context,
            NuhearaConfiguration nuhearaConfiguration, BudsConnectionState iqBudsSettings,
            NuhearaCommander nuhearaCommandHandler) {
        return new DeviceController(context, nuhearaConfiguration, iqBudsSettings, nuhearaCommandHandler);
    }

    public final OtaUpdater provideNuhearaOtaProcessor(Context context, BudsConnectionState iqBudsSettings,
            NuhearaCommander nuhearaCommandHandler, ReportPlaceholder budsOtaRepository) {
        return new OtaUpdater(context, iqBudsSettings, nuhearaCommandHandler, budsOtaRepository);
    }

    /**
     * Creates a fresh BudsConnectionState on every call, so two calls give two separate states.
     */
    public final BudsConnectionState provideIqBudsSettings() {
        return new BudsConnectionState();
    }

    public final AppUpdateHelper provideSystemRepository(Context context) {
        return new AppUpdateHelper(context);
    }

    public final NetworkMonitor provideNetworkConnectivityManager(Context context) {
        return new NetworkMonitor(context);
    }

    /**
     * Wraps the given driver. When that driver is fed from getNuhearaDriver, the commander works
     * over the instance from the driver's getInstance().
     */
    public final NuhearaCommander provideNuhearaCommandHandler(NuhearaDriver nuhearaDriver) {
        return new NuhearaCommander(nuhearaDriver);
    }

    /**
     * Reads the configuration from the application through getDeviceSettings() on each call
     * instead of creating one.
     */
    public final NuhearaConfiguration getNuhearaConfiguration() {
        NuhearaConfiguration nuhearaConfiguration = this.application.getDeviceSettings();
        return nuhearaConfiguration;
    }

    public final NuhearaDriver getNuhearaDriver() {
        NuhearaDriver nuhearaDriver = NuhearaDriver.getInstance();
        return nuhearaDriver;
    }

    public final PermissionChecker provideSettingsManager(Context context, AppPreferenceStore preferencesManager) {
        return new PermissionChecker(context, preferencesManager);
    }

    /**
     * Builds a new AppPreferenceStore per call. PermissionChecker, HelpCenterRepository,
     * ReportSender, ReportInitializer and LegalAcceptanceTracker all take one as input.
     */
    public final AppPreferenceStore providePreferencesManager(Context context) {
        return new AppPreferenceStore(context);
    }

    public final ReportSender provideBudsRepository(NuhearaConfiguration nuhearaConfiguration,
            NetworkMonitor networkConnectivityManager, HelpCenterSetup amazonWebService,
            AppPreferenceStore preferencesManager) {
        return new ReportSender(nuhearaConfiguration, networkConnectivityManager, amazonWebService, preferencesManager);
    }

    public final HelpCenterRepository provideContextPreferences(Context context, AppPreferenceStore preferencesManager) {
        return new HelpCenterRepository(context, preferencesManager);
    }
}
