/*
 * Gathers app, OS, phone, earbud and Bluetooth details into a formatted body and hands it to an
 * e-mail app through a send intent addressed to the fixed support recipient. composeSupportRequest
 * looks up the connected Bluetooth device name through the application singleton and derives the
 * country from the context's configuration. It then picks one of two string resources depending on
 * whether the driver reports a connection.
 */
package com.hp.eliteearbuds.appupdate;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothProxyManager;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;

import java.util.Arrays;
import java.util.Locale;

/**
 * Composes a technical support e-mail with app, phone and earbud details.
 */
public final class SupportEmailComposer {

    /**
     * Single-recipient array, filled once by the static initializer and passed as the EMAIL extra.
     */
    private static final String[] supportAddresses;
    private final Context context;
    private final NuhearaConfiguration configuration;


    /**
     * The message/rfc822 type narrows the handlers to apps that accept e-mail. NEW_TASK is needed
     * because the context may not be an Activity. A null context means no intent is started and no
     * error is raised.
     */
    private final void launchEmailIntent(Context context, String[] supportAddresses,
                                         String subject, String body) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.EMAIL", supportAddresses);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", body);
        if (context != null) {
            context.startActivity(intent);
        }

    }

    public final void composeSupportRequest() {
        String osVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        int apiVersion = Build.VERSION.SDK_INT;
        String bluetoothDeviceName = null;
        // A null service, manager or connected device leaves the name null, and it later prints as
        // unknown.
        ZoranApplication application = ZoranApplication.getInstance();
        BluetoothService bluetoothService = application.getBluetoothService();
        if (bluetoothService == null) {
            bluetoothDeviceName = null;
        } else {
            bluetoothService = application.getBluetoothService();
            if (bluetoothService == null) {
                bluetoothDeviceName = null;
            } else {
                BluetoothProxyManager bluetoothManager = bluetoothService.getBluetoothManager();
                if (bluetoothManager == null) {
                    bluetoothDeviceName = null;
                } else {

                    BluetoothDevice device = bluetoothManager.getCurrentlyConnectedDevice();
                    if (device == null) {
                        bluetoothDeviceName = null;
                    } else {
                        bluetoothDeviceName = device.getName();
                    }
                }
            }
        }

        String countryOfUse;
        // From API 24 the first entry of the configuration's locale list is used, while earlier
        // releases read the single locale field. getDisplayCountry names the country in the
        // default locale, for example United States for en_US under an English default.
        if (apiVersion >= Build.VERSION_CODES.N) {
            Resources res = this.context.getResources();
            Configuration config = res.getConfiguration();
            Locale locale = config.getLocales().get(0);
            countryOfUse = locale.getDisplayCountry();
        } else {
            Resources res = this.context.getResources();
            Configuration config = res.getConfiguration();
            Locale locale = config.locale;
            countryOfUse = locale.getDisplayCountry();
        }

        NuhearaDriver driver = NuhearaDriver.getInstance();
        String body;
        // The connected body expects 13 format arguments in this order and the disconnected body
        // expects 5. Changing either string resource requires keeping its placeholders aligned
        // with these arrays.
        if (driver.isConnected()) {
            body = this.context.getString(R.string.contact_to_support_body_anonymous_user);
            Object[] args = new Object[13];
            args[0] = "1.1.0";
            args[1] = osVersion;
            args[2] = deviceModel;
            args[3] = apiVersion;
            String version = configuration.getLocalSTMversion();
            // Each missing earbud value is replaced with unknown, so these slots never show null.
            args[4] = version == null ? "unknown" : version;
            version = configuration.getRemoteSTMversion();
            args[5] = version == null ? "unknown" : version;
            version = configuration.getCsrVersion();
            args[6] = version == null ? "unknown" : version;
            version = configuration.getLocalNHXversion();
            args[7] = version == null ? "unknown" : version;
            version = configuration.getRemoteNHXversion();
            args[8] = version == null ? "unknown" : version;
            version = configuration.getLocalSerial();
            args[9] = version == null ? "unknown" : version;
            version = configuration.getRemoteSerial();
            args[10] = version == null ? "unknown" : version;
            args[11] = bluetoothDeviceName == null ? "unknown" : bluetoothDeviceName;
            args[12] = countryOfUse;
            // Arrays.copyOf keeps all 13 elements, and the copy is passed as the varargs array.
            body = String.format(body, Arrays.copyOf(args, 13));
        } else {
            body = this.context.getString(R.string.contact_to_support_body_anonymous_user_no_connection);
            // Without an earbud connection, only the app version, OS release, model, API level and
            // country are filled in.
            body = String.format(body, new Object[] {
                    "1.1.0", osVersion, deviceModel, apiVersion, countryOfUse});
        }

        // The subject is fixed text, independent of connection state.
        this.launchEmailIntent(this.context, SupportEmailComposer.supportAddresses, "IQbuds Technical Support Request", body);
    }

    /**
     * The context serves both for resources and for starting the intent.
     */
    public SupportEmailComposer(Context context, NuhearaConfiguration configuration) {
        super();
        this.context = context;
        this.configuration = configuration;
    }

    static {
        // Runs once when the class loads, before any composer can send.
        String[] addresses = new String[1];
        addresses[0] = "support@vendor.example";
        supportAddresses = addresses;
    }
}
