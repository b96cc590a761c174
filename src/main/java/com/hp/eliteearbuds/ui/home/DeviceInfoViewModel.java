/*
 * Holds the screen state for left and right bud firmware and serial details plus a connection
 * flag, all built from one DeviceController in the constructor. The four string values are copied
 * once from the controller's current values and are not observed afterward, so they change only if
 * a caller sets them. The connection flag follows the controller's live connection state through a
 * source subscription. It is also seeded at once, so readers see false rather than null before any
 * emission. The constructor calls setValue, so it must run on the main thread.
 */
package com.hp.eliteearbuds.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.nuhear.DeviceController;

public final class DeviceInfoViewModel extends ViewModel {
    private final MutableLiveData<String> rightFirmwareVersion;
    private final MutableLiveData<String> rightSerialNumber;
    private final MutableLiveData<String> leftFirmwareVersion;
    private final MutableLiveData<String> leftSerialNumber;
    private final DistinctMutableLiveData<Boolean> connected;

    public DeviceInfoViewModel(DeviceController iqBudsManager) {
        super();

        rightFirmwareVersion = new MutableLiveData<>();
        rightSerialNumber = new MutableLiveData<>();
        leftFirmwareVersion = new MutableLiveData<>();
        leftSerialNumber = new MutableLiveData<>();
        connected = new DistinctMutableLiveData<>();

        // These are snapshots only: if the controller's values are still null here, they stay null
        // until something sets them.
        leftFirmwareVersion.setValue(iqBudsManager.getLeftFirmwareVersion().getValue());
        leftSerialNumber.setValue(iqBudsManager.getLeftSerialNumber().getValue());
        rightFirmwareVersion.setValue(iqBudsManager.getRightFirmwareVersion().getValue());
        rightSerialNumber.setValue(iqBudsManager.getRightSerialNumber().getValue());

        // Forwards each emission, including null, but only while this LiveData has an active
        // observer, as with any mediator source.
        connected.addSource(iqBudsManager.isConnected(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                DeviceInfoViewModel.this.getConnected().setValue(connected);
            }
        });

        // A value is seeded now because source forwarding waits for an active observer; a missing
        // value becomes false.
        Boolean isConnected = (Boolean) iqBudsManager.isConnected().getValue();
        if (isConnected == null) {
            isConnected = Boolean.FALSE;
        }
        boolean booleanValue = isConnected.booleanValue();
        connected.setValue(booleanValue);
    }

    public final MutableLiveData<String> getLeftFirmwareVersion() {
        return leftFirmwareVersion;
    }

    public final MutableLiveData<String> getLeftSerialNumber() {
        return leftSerialNumber;
    }

    public final MutableLiveData<String> getRightFirmwareVersion() {
        return rightFirmwareVersion;
    }

    public final MutableLiveData<String> getRightSerialNumber() {
        return rightSerialNumber;
    }

    public final DistinctMutableLiveData<Boolean> getConnected() {
        return connected;
    }
}
