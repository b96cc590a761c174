/*
 * Builds FirmwareInfoViewModel instances for dependency injection from three stored javax.inject
 * Providers. The constructor and create only store the providers. Each get() call draws a Context,
 * a DeviceController and a ReportPlaceholder and returns a new view model; whether those
 * dependencies are shared instances depends on the providers.
 */
package com.hp.eliteearbuds.viewmodel2;

import android.content.Context;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;

import javax.inject.Provider;

public final class FirmwareInfoViewModel_Factory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<DeviceController> budsManagerProvider;
    private final Provider<ReportPlaceholder> budsOtaRepositoryProvider;

    public FirmwareInfoViewModel_Factory(Provider<Context> contextProvider, Provider<DeviceController> budsManagerProvider, Provider<ReportPlaceholder> budsOtaRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.budsManagerProvider = budsManagerProvider;
        this.budsOtaRepositoryProvider = budsOtaRepositoryProvider;
    }

    public static FirmwareInfoViewModel_Factory create(Provider<Context> contextProvider, Provider<DeviceController> budsManagerProvider, Provider<ReportPlaceholder> budsOtaRepositoryProvider) {
        return new FirmwareInfoViewModel_Factory(contextProvider, budsManagerProvider, budsOtaRepositoryProvider);
    }

    public static FirmwareInfoViewModel newInstance(Context context, DeviceController budsManager, ReportPlaceholder budsOtaRepository) {
        return new FirmwareInfoViewModel(context, budsManager, budsOtaRepository);
    }

    @Override
    public FirmwareInfoViewModel get() {
        // Java evaluates the arguments left to right, so the providers are called in this order;
        // if any of them throws, the exception propagates and no view model is built.
        return newInstance(contextProvider.get(), budsManagerProvider.get(), budsOtaRepositoryProvider.get());
    }
}
