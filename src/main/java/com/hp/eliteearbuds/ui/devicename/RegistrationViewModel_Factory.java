/*
 * Supplies RegistrationViewModel instances to dependency injection. Each call to get pulls a
 * ReportSender from the provider and builds a new view model through newInstance, and create wraps
 * the constructor as a static method.
 */
package com.hp.eliteearbuds.ui.devicename;

import com.hp.eliteearbuds.appupdate.ReportSender;

import javax.inject.Provider;

public final class RegistrationViewModel_Factory implements Provider {
    private final Provider<ReportSender> registrationRepositoryProvider;

    public RegistrationViewModel_Factory(Provider<ReportSender> registrationRepositoryProvider) {
        this.registrationRepositoryProvider = registrationRepositoryProvider;
    }

    public static RegistrationViewModel_Factory create(Provider<ReportSender> registrationRepositoryProvider) {
        return new RegistrationViewModel_Factory(registrationRepositoryProvider);
    }

    public static RegistrationViewModel newInstance(ReportSender registrationRepository) {
        return new RegistrationViewModel(registrationRepository);
    }

    @Override
    public RegistrationViewModel get() {
        return newInstance(registrationRepositoryProvider.get());
    }
}
