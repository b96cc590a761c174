package com.hp.eliteearbuds.main;

import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;
import com.hp.eliteearbuds.appupdate.ReportBuilder;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

/**
 * Static setters, each writing one MainActivity field directly. Go by the assignment, not the
 * method name, to see which field is set. Several names, such as injectFactoryA, do not name their
 * field.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {

    public static void injectDispatcher(MainActivity mainActivity, DispatchingAndroidInjector<Object> dispatcher) {
        mainActivity.dispatcher = dispatcher;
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
        mainActivity.deviceRepository = earIdRepository;
    }

    public static void injectFactoryG(MainActivity mainActivity, PermissionChecker permissionChecker) {
        // The PermissionChecker is stored in the field named onPermissionGranted.
        mainActivity.onPermissionGranted = permissionChecker;
    }

    public static void injectFactoryH(MainActivity mainActivity, AppPreferenceStore appPreferenceStore) {
        // The AppPreferenceStore is stored in the field named permissionRequester.
        mainActivity.permissionRequester = appPreferenceStore;
    }
}
