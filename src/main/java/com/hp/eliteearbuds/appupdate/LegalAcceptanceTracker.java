/*
 * Records when the user accepted the legal terms and stores that date through the preference
 * store. The date is captured in the compact date format only when none is held yet.
 * persistAcceptance writes the date if the tracker already holds one; if it holds none, it writes
 * one only while the network monitor reports no connection.
 */
package com.hp.eliteearbuds.appupdate;

import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.util2.DateFormats;

import java.util.Date;

import timber.log.Timber;

public final class LegalAcceptanceTracker {

    private final AppPreferenceStore preferencesManager;
    private final NetworkMonitor networkConnectivityManager;

    /**
     * Set only by recordClickDate and null until then, so it stays empty for every acceptance made
     * while connected.
     */
    private String clickDate;

    private void recordClickDate() {
        Date clickDate = new Date();
        String clickDateString = DateFormats.compactDateFormat.format(clickDate);
        this.clickDate = clickDateString;
        preferencesManager.setLegalAcceptanceDate(clickDateString);
        Timber.d("Legal acceptance click date String (no internet connection): " + clickDateString);
    }

    public final void persistAcceptance() {
        // If a date is already held, it is rewritten whatever the connectivity. If none is held
        // and the device is connected, the method does nothing.
        if ((clickDate != null && clickDate.length() != 0) || !networkConnectivityManager.isConnected()) {
            if (clickDate == null || clickDate.length() == 0) {
                recordClickDate();
            } else {
                preferencesManager.setLegalAcceptanceDate(clickDate);
            }
        }
    }

    public LegalAcceptanceTracker(AppPreferenceStore preferencesManager, HelpCenterSetup amazonWebService, NetworkMonitor networkConnectivityManager) {
        super();
        this.preferencesManager = preferencesManager;
        this.networkConnectivityManager = networkConnectivityManager;
    }
}
