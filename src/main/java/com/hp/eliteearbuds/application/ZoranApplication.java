/*
 * Starts logging, binds to BluetoothService, initializes NuhearaDriver and dependency injection,
 * then registers ActivityDisplayTracker, in that order in onCreate. The service reference arrives
 * asynchronously through a ServiceConnection and is cleared on disconnect or unbind, so callers of
 * getBluetoothService must handle null.
 */
package com.hp.eliteearbuds.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.di.Injection;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import timber.log.Timber;

/**
 * Owns the one bound BluetoothService and a lazily made NuhearaConfiguration. getInstance() gives the
 * running object to code without a Context.
 */
public class ZoranApplication extends Application implements HasAndroidInjector {
    private BluetoothService bluetoothService;
    private ServiceConnection serviceConnection;
    private boolean serviceBound = false;
    private NuhearaConfiguration deviceSettings;
    /**
     * Set by the constructor, so getInstance returns null only before the Application object is
     * constructed.
     */
    private static ZoranApplication instance;
    public static ZoranApplication getInstance() {return instance;}
    private void initLogging() {
        Timber.plant(new Timber.DebugTree());
    }

    public ZoranApplication() {instance = this;}

    public BluetoothService getBluetoothService() {
        return bluetoothService;
    }

    public NuhearaConfiguration getDeviceSettings() {
        // Created on the first call and then kept for the life of the process.
        if (deviceSettings == null) {
            deviceSettings = new NuhearaConfiguration();
        }
        return deviceSettings;
    }

    public void bindBluetoothService() {
        Timber.d("Starting new Bluetooth Service Connection.");
        // Each call makes a new connection and replaces the stored one; unbind uses only the
        // latest.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                Timber.d("On Bluetooth service connected");
                bluetoothService = ((BluetoothService.LocalBinder) service).getBluetoothService();
                // The running flag is set as soon as the binder is received.
                bluetoothService.setApplicationRunning(true);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Timber.d("On Bluetooth service disconnected");
                bluetoothService = null;
            }
        };
        bindService(new Intent(this, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // unbindBluetoothService checks this flag before unbinding.
        serviceBound = true;
    }

    public void unbindBluetoothService() {
        Timber.d("Stopping service");
        // Unbinds only after a bind call; stopService and the field resets run either way.
        if ((serviceBound && serviceConnection != null)) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        stopService(new Intent(this, BluetoothService.class));
        bluetoothService = null;
        serviceConnection = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Logging is planted first so that the later Timber calls in onCreate are printed.
        initLogging();
        Timber.d("On Application created");
        bindBluetoothService();
        NuhearaDriver.getInstance().init();
        Injection.init(this);

        // lifecycleCallbacks is assigned only by ZoranApplicationMembersInjector, so registration
        // comes after Injection.init.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    /**
     * Package-private so that the members injector in this package can assign these fields.
     */
    DispatchingAndroidInjector<Object> androidInjector;
    ActivityDisplayTracker lifecycleCallbacks;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
