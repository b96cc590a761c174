/*
 * Exposes a device name from BudsConnectionState to the UI and can ask the report sender to send a
 * report. The constructor adds the settings' name source to a MediatorLiveData. While that
 * mediator has active observers, each name change is copied into nameLiveData.
 */
package com.hp.eliteearbuds.ui.devicename;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.device.BudsConnectionState;

public final class DeviceNameViewModel extends ViewModel {

    private final ReportSender registrationRepository;

    private final MediatorLiveData<String> nameLiveData;

    public DeviceNameViewModel(BudsConnectionState iqBudsSettings, ReportSender registrationRepository) {
        super();

        this.registrationRepository = registrationRepository;

        this.nameLiveData = new MediatorLiveData<>();
        nameLiveData.addSource(iqBudsSettings.getName(), new Observer<String>() {
            @Override
            public final void onChanged(String name) {
                getNameLiveData().setValue(name);
            }
        });
    }

    public final MediatorLiveData<String> getNameLiveData() {
        return nameLiveData;
    }

    public final void refresh() {
        // Triggers a local report with no email and a false flag, going through the sender's
        // default-arguments entry point so the sender fills in what the mask selects.
        ReportSender.sendLocalReport$default(registrationRepository, null, false, 3, null);
    }
}
