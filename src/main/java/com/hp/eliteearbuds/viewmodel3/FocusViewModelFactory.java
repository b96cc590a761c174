/*
 * Supplies a new FocusViewModel on each get(), taking the DeviceController from its provider at
 * that moment; create and newInstance are static shortcuts for building the factory or the view
 * model directly.
 */
package com.hp.eliteearbuds.viewmodel3;

import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class FocusViewModelFactory implements Provider {
    private final Provider<DeviceController> budsManagerProvider;

    public FocusViewModelFactory(Provider<DeviceController> budsManagerProvider) {
        this.budsManagerProvider = budsManagerProvider;
    }

    public static FocusViewModelFactory create(Provider<DeviceController> budsManagerProvider) {
        return new FocusViewModelFactory(budsManagerProvider);
    }

    public static FocusViewModel newInstance(DeviceController budsManager) {
        return new FocusViewModel(budsManager);
    }

    @Override
    public FocusViewModel get() {
        // Nothing is cached, so every call returns a separate view model.
        return newInstance(this.budsManagerProvider.get());
    }
}
