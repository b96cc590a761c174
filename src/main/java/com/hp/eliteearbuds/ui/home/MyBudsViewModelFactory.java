/*
 * Provider that builds one MyBudsViewModel per get() call from three providers: the app update
 * helper, the device controller and the report dependency. Each dependency is requested at call
 * time.
 */
package com.hp.eliteearbuds.ui.home;

import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.nuhear.DeviceController;

import javax.inject.Provider;

public final class MyBudsViewModelFactory implements Provider {
    private final Provider<AppUpdateHelper> inAppUpdateRepositoryProvider;
    private final Provider<ReportPlaceholder> budsOtaRepositoryProvider;
    private final Provider<DeviceController> iqBudsManagerProvider;

    /**
     * The parameter order here matches the view model's constructor order (update helper,
     * controller, report), even though the fields are declared in a different order.
     */
    public MyBudsViewModelFactory(Provider<AppUpdateHelper> updateProvider, Provider<DeviceController> managerProvider, Provider<ReportPlaceholder> otaProvider) {
        super();
        inAppUpdateRepositoryProvider = updateProvider;
        iqBudsManagerProvider = managerProvider;
        budsOtaRepositoryProvider = otaProvider;
    }

    public static MyBudsViewModelFactory create(Provider<AppUpdateHelper> updateProvider, Provider<DeviceController> managerProvider, Provider<ReportPlaceholder> otaProvider) {
        return new MyBudsViewModelFactory(updateProvider, managerProvider, otaProvider);
    }

    public static MyBudsViewModel newInstance(AppUpdateHelper inAppUpdateRepository, DeviceController iqBudsManager, ReportPlaceholder budsOtaRepository) {
        return new MyBudsViewModel(inAppUpdateRepository, iqBudsManager, budsOtaRepository);
    }

    @Override
    public MyBudsViewModel get() {
        // Arguments must follow newInstance's order; swapping the controller and report providers
        // would not compile, since their types differ.
        return newInstance(inAppUpdateRepositoryProvider.get(), iqBudsManagerProvider.get(), budsOtaRepositoryProvider.get());
    }
}
