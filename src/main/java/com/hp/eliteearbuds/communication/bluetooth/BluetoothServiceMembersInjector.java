/*
 * A Dagger members injector that fills four fields of a BluetoothService from providers given at
 * construction. injectMembers takes one instance from each provider and assigns it through the
 * matching static setter, always in the same order. The static setters can also be called on their
 * own to set a single field. Whether each get() returns a fresh or a shared object depends on how
 * the provider is bound.
 */
package com.hp.eliteearbuds.communication.bluetooth;

import com.hp.eliteearbuds.appupdate.ReportInitializer;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.DeviceController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each provider feeds exactly one BluetoothService field. Those fields must be reachable from this
 * package, because the setters assign them directly.
 */
public final class BluetoothServiceMembersInjector implements MembersInjector<BluetoothService> {
    private final Provider<DeviceController> iqBudsManagerProvider;
    private final Provider<BudsConnectionState> iqBudsSettingsProvider;
    private final Provider<ReportSender> budsRegistrationRepositoryProvider;
    private final Provider<ReportInitializer> budsStatisticsRepositoryProvider;

    public BluetoothServiceMembersInjector(Provider<DeviceController> iqBudsManagerProvider, Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<ReportSender> budsRegistrationRepositoryProvider, Provider<ReportInitializer> budsStatisticsRepositoryProvider) {
        this.iqBudsManagerProvider = iqBudsManagerProvider;
        this.iqBudsSettingsProvider = iqBudsSettingsProvider;
        this.budsRegistrationRepositoryProvider = budsRegistrationRepositoryProvider;
        this.budsStatisticsRepositoryProvider = budsStatisticsRepositoryProvider;
    }

    /**
     * Static factory with the same arguments as the constructor, the form that generated Dagger
     * components call.
     */
    public static MembersInjector<BluetoothService> create(Provider<DeviceController> iqBudsManagerProvider, Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<ReportSender> budsRegistrationRepositoryProvider, Provider<ReportInitializer> budsStatisticsRepositoryProvider) {
        return new BluetoothServiceMembersInjector(iqBudsManagerProvider, iqBudsSettingsProvider, budsRegistrationRepositoryProvider, budsStatisticsRepositoryProvider);
    }

    @Override
    public void injectMembers(BluetoothService instance) {
        // Each get() runs at injection time, so the service must be injected before it reads these
        // fields.
        injectIqBudsManager(instance, iqBudsManagerProvider.get());
        injectIqBudsSettings(instance, iqBudsSettingsProvider.get());
        injectBudsRegistrationRepository(instance, budsRegistrationRepositoryProvider.get());
        injectBudsStatisticsRepository(instance, budsStatisticsRepositoryProvider.get());
    }

    public static void injectIqBudsManager(BluetoothService instance, DeviceController iqBudsManager) {
        instance.iqBudsManager = iqBudsManager;
    }

    public static void injectIqBudsSettings(BluetoothService instance, BudsConnectionState iqBudsSettings) {
        instance.iqBudsSettings = iqBudsSettings;
    }

    public static void injectBudsRegistrationRepository(BluetoothService instance, ReportSender budsRegistrationRepository) {
        instance.budsRegistrationRepository = budsRegistrationRepository;
    }

    public static void injectBudsStatisticsRepository(BluetoothService instance, ReportInitializer budsStatisticsRepository) {
        instance.budsStatisticsRepository = budsStatisticsRepository;
    }
}
