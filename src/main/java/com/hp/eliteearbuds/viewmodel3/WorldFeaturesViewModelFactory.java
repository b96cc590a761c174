/*
 * Dependency-injection provider that builds WorldFeaturesViewModel from a device controller and a
 * preference store, each pulled from its own Provider. get() asks both providers on every call and
 * returns a new view model each time. newInstance is the static path when the dependencies are
 * already at hand, and create wraps the two providers.
 */
package com.hp.eliteearbuds.viewmodel3;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import javax.inject.Provider;

public final class WorldFeaturesViewModelFactory implements Provider<WorldFeaturesViewModel> {
    private final Provider<DeviceController> iqBudsManagerProvider;
    private final Provider<AppPreferenceStore> preferencesManagerProvider;

    public WorldFeaturesViewModelFactory(Provider<DeviceController> iqBudsManagerProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        this.iqBudsManagerProvider = iqBudsManagerProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    public static WorldFeaturesViewModelFactory create(Provider<DeviceController> iqBudsManagerProvider, Provider<AppPreferenceStore> preferencesManagerProvider) {
        return new WorldFeaturesViewModelFactory(iqBudsManagerProvider, preferencesManagerProvider);
    }

    public static WorldFeaturesViewModel newInstance(DeviceController iqBudsManager, AppPreferenceStore preferencesManager) {
        return new WorldFeaturesViewModel(iqBudsManager, preferencesManager);
    }

    @Override
    public WorldFeaturesViewModel get() {
        // Construction runs the view model's initial list build, which sets a LiveData value and
        // so needs the main thread.
        return newInstance(iqBudsManagerProvider.get(), preferencesManagerProvider.get());
    }
}
