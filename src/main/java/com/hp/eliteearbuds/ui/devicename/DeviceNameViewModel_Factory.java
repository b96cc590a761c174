/*
 * Builds DeviceNameViewModel instances for dependency injection from two providers. Each call to
 * get resolves both providers and returns a new view model. The static newInstance lets callers
 * that already hold both dependencies build one directly, and create is a static shorthand for the
 * constructor.
 */
package com.hp.eliteearbuds.ui.devicename;

import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.device.BudsConnectionState;

import javax.inject.Provider;

public final class DeviceNameViewModel_Factory implements Provider {
    private final Provider<BudsConnectionState> iqBudsSettingsProvider;
    private final Provider<ReportSender> registrationRepositoryProvider;

    public DeviceNameViewModel_Factory(Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<ReportSender> registrationRepositoryProvider) {
        this.iqBudsSettingsProvider = iqBudsSettingsProvider;
        this.registrationRepositoryProvider = registrationRepositoryProvider;
    }

    public static DeviceNameViewModel_Factory create(Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<ReportSender> registrationRepositoryProvider) {
        return new DeviceNameViewModel_Factory(iqBudsSettingsProvider, registrationRepositoryProvider);
    }

    public static DeviceNameViewModel newInstance(BudsConnectionState iqBudsSettings, ReportSender registrationRepository) {
        return new DeviceNameViewModel(iqBudsSettings, registrationRepository);
    }

    @Override
    public DeviceNameViewModel get() {
        // Providers are read in constructor-argument order, the settings first and then the report
        // sender.
        return newInstance(iqBudsSettingsProvider.get(), registrationRepositoryProvider.get());
    }
}
