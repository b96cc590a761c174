/*
 * Supplies BudsScanner objects by resolving a Context and passing it to the module's
 * provideDeviceHelper, which constructs a new scanner on each call.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.bluetooth.BudsScanner;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceHelperFactory implements Provider {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public DeviceHelperFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DeviceHelperFactory create(AppModule module, Provider<Context> contextProvider) {
        return new DeviceHelperFactory(module, contextProvider);
    }

    public static BudsScanner provideDeviceHelper(AppModule module, Context context) {
        BudsScanner deviceHelper = module.provideDeviceHelper(context);
        // Turns a null module result into a NullPointerException with this message.
        Preconditions.checkNotNull(deviceHelper, "Cannot return null from a non-@Nullable @Provides method");
        return deviceHelper;
    }

    @Override
    public BudsScanner get() {
        // The context is fetched fresh for each get(), and this factory stores no result.
        return provideDeviceHelper(module, contextProvider.get());
    }
}
