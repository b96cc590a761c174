/*
 * Supplies BluetoothStatusMonitor objects by taking a Context from its provider and passing it to
 * the module's provideBluetoothManager, which builds a new monitor per call.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BluetoothManagerFactory implements Provider {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public BluetoothManagerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static BluetoothManagerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new BluetoothManagerFactory(module, contextProvider);
    }

    public static BluetoothStatusMonitor provideBluetoothManager(AppModule module, Context context) {
        BluetoothStatusMonitor bluetoothManager = module.provideBluetoothManager(context);
        // Guards against a null module result by throwing a NullPointerException with this
        // message.
        Preconditions.checkNotNull(bluetoothManager, "Cannot return null from a non-@Nullable @Provides method");
        return bluetoothManager;
    }

    @Override
    public BluetoothStatusMonitor get() {
        // The context provider is queried on every get(), so no value is kept between calls.
        return provideBluetoothManager(module, contextProvider.get());
    }
}
