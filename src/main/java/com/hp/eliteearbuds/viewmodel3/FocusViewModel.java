/*
 * Mirrors the device controller's world-focus flag into a LiveData the UI can observe, and sends
 * user toggles back to the controller. The constructor subscribes to the controller's flag, so
 * device-side changes arrive on their own, while loadFocus and refreshFocus pull the current value
 * on demand. focusEnabled is only written from the controller's value, never from
 * setFocusEnabled's argument.
 */
package com.hp.eliteearbuds.viewmodel3;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;

import java.util.Objects;

import timber.log.Timber;

public final class FocusViewModel extends ViewModel {
    private final DeviceController budsManager;
    private final MediatorLiveData<Boolean> focusEnabled;

    public FocusViewModel(DeviceController iqBudsManager) {
        super();
        this.budsManager = iqBudsManager;
        this.focusEnabled = new MediatorLiveData<>();
        this.focusEnabled.addSource(iqBudsManager.getWorldFocusEnabled(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean enabled) {
                // Equal values are skipped so observers are not notified twice with the same flag;
                // a null from the source is passed through here, unlike in loadFocus.
                if (!Objects.equals((Boolean)FocusViewModel.this.getFocusEnabled().getValue(), enabled)) {
                    Timber.d("Detected Focus Enabled State: " + enabled);
                    FocusViewModel.this.getFocusEnabled().setValue(enabled);
                }

            }
        });
    }

    public final void loadFocus() {
        Boolean value = (Boolean)this.budsManager.getWorldFocusEnabled().getValue();
        // A missing controller value counts as disabled, so the exposed flag is non-null after a
        // load.
        boolean enabled = value != null ? value : false;
        if (!Objects.equals(enabled, (Boolean)this.focusEnabled.getValue())) {
            this.focusEnabled.setValue(enabled);
            Timber.d("Get Focus Enabled: " + (Boolean)this.focusEnabled.getValue());
        } else {
            Timber.d("Get Focus Enabled State unchanged: " + (Boolean)this.focusEnabled.getValue());
        }

    }

    public final MediatorLiveData<Boolean> getFocusEnabled() {
        return this.focusEnabled;
    }

    public final void refreshFocus() {
        Timber.d("Refresh Focus Data");
        this.loadFocus();
    }

    public final void setFocusEnabled(boolean enabled) {
        Timber.d("Set Focus Level: " + enabled);
        // focusEnabled is not touched here; it changes only when the controller's LiveData
        // delivers a new value or a later load reads it.
        this.budsManager.setWorldFocusEnabled(enabled);
    }
}
