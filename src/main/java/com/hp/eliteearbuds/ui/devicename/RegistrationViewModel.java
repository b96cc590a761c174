/*
 * Registers the user by passing an email and an announcements opt-in straight to the report
 * sender's local report.
 */
package com.hp.eliteearbuds.ui.devicename;

import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.appupdate.ReportSender;

public final class RegistrationViewModel extends ViewModel {

    private final ReportSender repository;

    public RegistrationViewModel(ReportSender registrationRepository) {
        super();
        repository = registrationRepository;
    }

    public final void register(String email, boolean subscribeToAnnouncements) {
        repository.sendLocalReport(email, subscribeToAnnouncements);
    }
}
