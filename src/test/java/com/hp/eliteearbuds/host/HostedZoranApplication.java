package com.hp.eliteearbuds.host;

import android.content.ComponentName;

import com.csr.gaia.library.GaiaLink;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import hearing.fitting.FittingSession;

import static org.robolectric.Shadows.shadowOf;

/**
 * ZoranApplication as the Robolectric host runs it (robolectric.properties names this class).
 * Robolectric does not create services for bindService, so this hands the app's bind the binder
 * of a real BluetoothService, as Android would. AppHost creates that service once it has set up
 * the Bluetooth adapter, before the bound connection is delivered on the main looper.
 */
public class HostedZoranApplication extends ZoranApplication {
    static ServiceController<BluetoothService> bluetoothService;

    @Override
    public void onCreate() {
        // On Android each start is a new process. In this JVM the link singletons of an earlier
        // run are still there, with its socket open: close it and drop them. So is the hearing
        // test's session, with its counts.
        GaiaLink.getInstance().disconnect();
        ReflectionHelpers.setStaticField(GaiaLink.class, "instance", null);
        ReflectionHelpers.setStaticField(NuhearaDriver.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FittingSession.class, "instance", null);
        bluetoothService = Robolectric.buildService(BluetoothService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BluetoothService.class), bluetoothService.get().onBind(null));
        super.onCreate();
    }
}
