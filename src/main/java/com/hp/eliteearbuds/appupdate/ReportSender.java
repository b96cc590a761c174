/*
 * Handles earbud registration and device-info reporting. sendReport resolves the serial and marks
 * it as first-time connected; while the network monitor reports no internet, it also stores the
 * registration as failed. The constructor registers a network-monitor callback that re-reads that
 * stored registration and feeds it back through sendReport. sendDeviceInfo separately assembles a
 * DeviceReport from the configuration's serials and versions plus the phone's locale, model and
 * OS.
 */
package com.hp.eliteearbuds.appupdate;

import android.os.Build;

import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.report.model.AppInfo;
import com.hp.eliteearbuds.report.model.BudsInfo;
import com.hp.eliteearbuds.report.model.DeviceReport;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.util2.DateFormats;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Date;
import java.util.Locale;

public final class ReportSender {

    private final NuhearaConfiguration configuration;
    private final AppPreferenceStore preferencesManager;

    private final NetworkMonitor networkConnectivityManager;

    /**
     * Stores the registration so sendPendingReport can retry it later.
     */
    private final void saveReport(String serialNumber, String emailAddress, boolean onMailingList) {
        preferencesManager.addFailedRegistration(serialNumber, emailAddress, onMailingList);
    }

    /**
     * Does nothing when no registration is stored. If the retry runs while still offline,
     * sendReport stores the registration again.
     */
    private void sendPendingReport() {
        AppPreferenceStore.RegistrationInformation pendingReport = preferencesManager.getFailedRegistration();
        if (pendingReport != null) {
            sendReport(pendingReport.getSerialNumber(), pendingReport.getEmailAddress(), pendingReport.isOnMailingList());
        }
    }

    public void sendReport(String serialNumber, String emailAddress,
                               boolean onMailingList) {
        String localSerial = serialNumber;
        // A null serial argument falls back to the configuration's local serial. If that is also
        // null, nothing is recorded or stored.
        if (localSerial == null) {
            localSerial = configuration.getLocalSerial();
        }

        if (localSerial == null) {
            return;
        }

        preferencesManager.addFirstTimeConnectedSerial(serialNumber);
        // A missing email is stored as the text NA.
        String email = emailAddress != null ? emailAddress : "NA";

        if (!networkConnectivityManager.hasInternet()) {
            saveReport(localSerial, email, onMailingList);
        }
    }

    /**
     * Always passes the configuration's local serial, so a null serial there makes the call return
     * without effect.
     */
    public void sendLocalReport(String email, boolean subscribeToAnnouncements) {
        sendReport(configuration.getLocalSerial(), email, subscribeToAnnouncements);
    }

    /**
     * Static entry point invoked by the network callback registered in the constructor.
     */
    public static void onConnected(ReportSender reportSender) {
        reportSender.sendPendingReport();
    }

    /**
     * The left buds fields take the local serial and versions, and the right fields the remote
     * ones. Remote values are passed through even when null, while the whole report is skipped
     * without a local serial.
     */
    public void sendDeviceInfo() {
        String earId = configuration.getLocalSerial();
        if (earId == null) {
            return;
        }

        DeviceReport deviceReport = new DeviceReport();
        deviceReport.setSerialNumber(earId);

        BudsInfo budsData = new BudsInfo();
        budsData.setBudsLeftSerial(earId);
        String realEarId = configuration.getRemoteSerial();
        budsData.setBudsRightSerial(realEarId);
        budsData.setBudsLeftFirmware(configuration.getLocalSTMversion());
        budsData.setBudsRightFirmware(configuration.getRemoteSTMversion());
        budsData.setBudsCSRVersion(configuration.getCsrVersion());
        budsData.setBudsLeftNHXVersion(configuration.getLocalNHXversion());
        budsData.setBudsRightNHXVersion(configuration.getRemoteNHXversion());
        String updatedDate = DateFormats.isoDateFormat.format(new Date());
        budsData.setUpdatedDate(updatedDate);

        deviceReport.setBudsData(budsData);

        AppInfo appData = new AppInfo();

        // The default locale's text form, for example en_US.
        String language = Locale.getDefault().toString();
        appData.setLanguage(language);

        String appVersion = "1.1.0";
        appData.setAppVersion(appVersion);
        // Manufacturer and model joined by a single space.
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        appData.setDeviceModel(deviceModel);
        String osVersion = Build.VERSION.RELEASE;
        appData.setOsVersion(osVersion);
        appData.setPlatform("Android");

        deviceReport.setAppData(appData);
    }



    public ReportSender(NuhearaConfiguration configuration, NetworkMonitor networkConnectivityManager,
                 HelpCenterSetup amazonWebService, AppPreferenceStore preferencesManager) {
        super();
        this.configuration = configuration;
        this.networkConnectivityManager = networkConnectivityManager;
        this.preferencesManager = preferencesManager;
        // Retry a stored registration once the connection state changes.
        networkConnectivityManager.setCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ReportSender.onConnected(ReportSender.this);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Bridge for default arguments: bit 1 of mask resets email to null and bit 2 resets
     * subscribeToAnnouncements to false. For example, mask 3 calls sendLocalReport(null, false),
     * and marker is ignored.
     */
    public static void sendLocalReport$default(ReportSender reportSender, String email, boolean subscribeToAnnouncements, int mask, Object marker) {
        if ((mask & 1) != 0) {
            email = null;
        }

        if ((mask & 2) != 0) {
            subscribeToAnnouncements = false;
        }

        reportSender.sendLocalReport(email, subscribeToAnnouncements);
    }

}
