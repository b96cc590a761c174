/*
 * Dagger members injector for MainActivity. It holds one Provider per injected field; in
 * injectMembers it pulls a value from each and writes it straight into the activity's fields
 * through the static inject methods. Several targets are named differently from their types: the
 * DispatchingAndroidInjector goes to dataSource, the ReportBuilder to sensorHelper, the
 * DeviceController to deviceRepository and the AppPreferenceStore to permissionRequester.
 * DialogManager copies deviceRepository and permissionRequester when it is constructed. Injection
 * therefore has to run before a DialogManager is built from the activity, because a later
 * injection would not reach one that already exists.
 */
package com.hp.eliteearbuds.main;

import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;
import com.hp.eliteearbuds.appupdate.ReportBuilder;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> dispatcherProvider;
    private final Provider<ReportBuilder> sensorHelperProvider;
    private final Provider<LegalAcceptanceTracker> legalAcceptanceTrackerProvider;
    private final Provider<ReportPlaceholder> reportPlaceholderProvider;
    private final Provider<ReportSender> reportSenderProvider;
    private final Provider<AppUpdateHelper> appUpdateHelperProvider;
    private final Provider<DeviceController> earIdRepositoryProvider;
    private final Provider<PermissionChecker> permissionCheckerProvider;
    private final Provider<AppPreferenceStore> appPreferenceStoreProvider;

    /**
     * Only stores the providers; no provider is queried until injectMembers runs.
     */
    public MainActivityMembersInjector(Provider<DispatchingAndroidInjector<Object>> dispatcherProvider,
            Provider<ReportBuilder> sensorHelperProvider,
            Provider<LegalAcceptanceTracker> legalAcceptanceTrackerProvider,
            Provider<ReportPlaceholder> reportPlaceholderProvider,
            Provider<ReportSender> reportSenderProvider,
            Provider<AppUpdateHelper> appUpdateHelperProvider,
            Provider<DeviceController> earIdRepositoryProvider,
            Provider<PermissionChecker> permissionCheckerProvider,
            Provider<AppPreferenceStore> appPreferenceStoreProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.sensorHelperProvider = sensorHelperProvider;
        this.legalAcceptanceTrackerProvider = legalAcceptanceTrackerProvider;
        this.reportPlaceholderProvider = reportPlaceholderProvider;
        this.reportSenderProvider = reportSenderProvider;
        this.appUpdateHelperProvider = appUpdateHelperProvider;
        this.earIdRepositoryProvider = earIdRepositoryProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.appPreferenceStoreProvider = appPreferenceStoreProvider;
    }

    /**
     * Static factory that returns a new injector, taking the providers in the same order as the
     * constructor.
     */
    public static MembersInjector<MainActivity> create(Provider<DispatchingAndroidInjector<Object>> dispatcherProvider,
            Provider<ReportBuilder> sensorHelperProvider,
            Provider<LegalAcceptanceTracker> legalAcceptanceTrackerProvider,
            Provider<ReportPlaceholder> reportPlaceholderProvider,
            Provider<ReportSender> reportSenderProvider,
            Provider<AppUpdateHelper> appUpdateHelperProvider,
            Provider<DeviceController> earIdRepositoryProvider,
            Provider<PermissionChecker> permissionCheckerProvider,
            Provider<AppPreferenceStore> appPreferenceStoreProvider) {
        return new MainActivityMembersInjector(dispatcherProvider, sensorHelperProvider,
                legalAcceptanceTrackerProvider, reportPlaceholderProvider, reportSenderProvider,
                appUpdateHelperProvider, earIdRepositoryProvider, permissionCheckerProvider,
                appPreferenceStoreProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectDispatcher(instance, dispatcherProvider.get());
        injectFactoryA(instance, sensorHelperProvider.get());
        injectFactoryB(instance, legalAcceptanceTrackerProvider.get());
        injectFactoryC(instance, reportPlaceholderProvider.get());
        injectFactoryD(instance, reportSenderProvider.get());
        injectFactoryE(instance, appUpdateHelperProvider.get());
        injectEarIdRepository(instance, earIdRepositoryProvider.get());
        injectFactoryG(instance, permissionCheckerProvider.get());
        injectFactoryH(instance, appPreferenceStoreProvider.get());
    }

    /**
     * The setters are public and static, so a single field can be set without building the whole
     * injector.
     */
    public static void injectDispatcher(MainActivity mainActivity, DispatchingAndroidInjector<Object> dispatcher) {
        mainActivity.dataSource = dispatcher;
    }

    public static void injectFactoryA(MainActivity mainActivity, ReportBuilder sensorHelper) {
        mainActivity.sensorHelper = sensorHelper;
    }

    public static void injectFactoryB(MainActivity mainActivity, LegalAcceptanceTracker legalAcceptanceTracker) {
        mainActivity.legalAcceptanceTracker = legalAcceptanceTracker;
    }

    public static void injectFactoryC(MainActivity mainActivity, ReportPlaceholder reportPlaceholder) {
        mainActivity.reportPlaceholder = reportPlaceholder;
    }

    public static void injectFactoryD(MainActivity mainActivity, ReportSender reportSender) {
        mainActivity.reportSender = reportSender;
    }

    public static void injectFactoryE(MainActivity mainActivity, AppUpdateHelper appUpdateHelper) {
        mainActivity.appUpdateHelper = appUpdateHelper;
    }

    public static void injectEarIdRepository(MainActivity mainActivity, DeviceController earIdRepository) {
        // deviceRepository is the field DialogManager copies into its earIdRepository.
        mainActivity.deviceRepository = earIdRepository;
    }

    public static void injectFactoryG(MainActivity mainActivity, PermissionChecker permissionChecker) {
        mainActivity.permissionChecker = permissionChecker;
    }

    public static void injectFactoryH(MainActivity mainActivity, AppPreferenceStore appPreferenceStore) {
        // The AppPreferenceStore lands in permissionRequester, which DialogManager reads as its
        // preferences. Keep the two in step if the field is renamed.
        mainActivity.permissionRequester = appPreferenceStore;
    }
}
