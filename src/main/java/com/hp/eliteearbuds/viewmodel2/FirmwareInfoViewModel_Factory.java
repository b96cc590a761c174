package com.hp.eliteearbuds.viewmodel2;

import android.content.Context;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.repository.BudsOtaRepository;

public final class FirmwareInfoViewModel_Factory implements f.a.a {
    private final f.a.a<Context> contextProvider;
    private final f.a.a<DeviceController> budsManagerProvider;
    private final f.a.a<BudsOtaRepository> budsOtaRepositoryProvider;

    public FirmwareInfoViewModel_Factory(f.a.a<Context> contextProvider, f.a.a<DeviceController> budsManagerProvider, f.a.a<BudsOtaRepository> budsOtaRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.budsManagerProvider = budsManagerProvider;
        this.budsOtaRepositoryProvider = budsOtaRepositoryProvider;
    }

    /**
     * Static shorthand for the constructor.
     */
    public static FirmwareInfoViewModel_Factory create(f.a.a<Context> contextProvider, f.a.a<DeviceController> budsManagerProvider, f.a.a<BudsOtaRepository> budsOtaRepositoryProvider) {
        return new FirmwareInfoViewModel_Factory(contextProvider, budsManagerProvider, budsOtaRepositoryProvider);
    }

    /**
     * Parameter order must match the FirmwareInfoViewModel constructor: context, budsManager, then
     * budsOtaRepository.
     */
    public static FirmwareInfoViewModel newInstance(Context context, DeviceController budsManager, BudsOtaRepository budsOtaRepository) {
        return new FirmwareInfoViewModel(context, budsManager, budsOtaRepository);
    }

    @Override
    public FirmwareInfoViewModel get() {
        // Every get() creates a new FirmwareInfoViewModel and pulls fresh values from all three
        // providers, in the order context, budsManager, budsOtaRepository.
        return newInstance(contextProvider.get(), budsManagerProvider.get(), budsOtaRepositoryProvider.get());
    }
}
