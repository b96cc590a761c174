/*
 * Declares no fields or methods. Its constructor takes the app context, earbud configuration,
 * driver, help-center setup, network monitor and preference store, only calls the Object
 * constructor and keeps none of them.
 */
package com.hp.eliteearbuds.appupdate;

import android.content.Context;

import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

public final class ReportInitializer {

    public ReportInitializer(Context context, NuhearaConfiguration configuration,
                      NuhearaDriver driver, HelpCenterSetup amazonWebService,
                      NetworkMonitor networkConnectivityManager, AppPreferenceStore preferencesManager) {
        super();

    }
}
