/*
 * Dependency-injection provider for WorldVolumeViewModel, holding one Provider per constructor
 * dependency: the connection-state object, the device controller and the preference store. get()
 * pulls a value from each provider on every call and builds a new view model. Each call therefore
 * yields a separate instance with its own LiveData sources attached. create wraps the three
 * providers, and newInstance builds directly from dependencies already at hand.
 */
package com.hp.eliteearbuds.viewmodel3;

import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

public final class WorldVolumeViewModelFactory implements Provider<WorldVolumeViewModel> {
    private final Provider<BudsConnectionState> iqBudsSettingsProvider;
    private final Provider<DeviceController> iqBudsManagerProvider;
    private final Provider<AppPreferenceStore> preferencesManagerProvider;

    public WorldVolumeViewModelFactory(Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<DeviceController> iqBudsManagerProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        this.iqBudsSettingsProvider = iqBudsSettingsProvider;
        this.iqBudsManagerProvider = iqBudsManagerProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    public static WorldVolumeViewModelFactory create(Provider<BudsConnectionState> iqBudsSettingsProvider, Provider<DeviceController> iqBudsManagerProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        return new WorldVolumeViewModelFactory(iqBudsSettingsProvider, iqBudsManagerProvider, preferencesManagerProvider);
    }

    /**
     * Static entry point that skips the providers but performs the same source wiring as get().
     */
    public static WorldVolumeViewModel newInstance(BudsConnectionState iqBudsSettings, DeviceController iqBudsManager, AppPreferenceStore preferencesManager) {
        return new WorldVolumeViewModel(iqBudsSettings, iqBudsManager, preferencesManager);
    }

    @Override
    public WorldVolumeViewModel get() {
        // Arguments follow the constructor's order. Construction attaches sources and sets a
        // LiveData value, so this must run on the main thread.
        return newInstance(iqBudsSettingsProvider.get(), iqBudsManagerProvider.get(), preferencesManagerProvider.get());
    }
}
