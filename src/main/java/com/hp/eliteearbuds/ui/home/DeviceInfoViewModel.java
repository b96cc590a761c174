package com.hp.eliteearbuds.ui.home;

import androidx.lifecycle.r;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.nuhear.DeviceController;

/**
 * Holds each bud's firmware version and serial number plus a connection flag, all taken from one
 * DeviceController.
 */
public final class DeviceInfoViewModel extends x {
    private final r<String> rightFirmwareVersion;
    private final r<String> rightSerialNumber;
    private final r<String> leftFirmwareVersion;
    private final r<String> leftSerialNumber;
    private final DistinctMutableLiveData<Boolean> connected;

    public DeviceInfoViewModel(DeviceController iqBudsManager) {
        super();

        rightFirmwareVersion = new r<>();
        rightSerialNumber = new r<>();
        leftFirmwareVersion = new r<>();
        leftSerialNumber = new r<>();
        connected = new DistinctMutableLiveData<>();

        // Versions and serial numbers are read once here. No source is registered for them, so
        // later controller changes are not followed.
        leftFirmwareVersion.n(iqBudsManager.getLeftFirmwareVersion().d());
        leftSerialNumber.n(iqBudsManager.getLeftSerialNumber().d());
        rightFirmwareVersion.n(iqBudsManager.getRightFirmwareVersion().d());
        rightSerialNumber.n(iqBudsManager.getRightSerialNumber().d());

        connected.o(iqBudsManager.isConnected(), new s<Boolean>() {
            @Override
            public void a(Boolean connected) {
                DeviceInfoViewModel.this.getConnected().n(connected);
            }
        });

        // A missing connection value counts as not connected, so connected starts as false rather
        // than null.
        Boolean isConnected = (Boolean) iqBudsManager.isConnected().d();
        if (isConnected == null) {
            isConnected = Boolean.FALSE;
        }
        boolean booleanValue = isConnected.booleanValue();
        connected.n(booleanValue);
    }

    public final r<String> getLeftFirmwareVersion() {
        return leftFirmwareVersion;
    }

    public final r<String> getLeftSerialNumber() {
        return leftSerialNumber;
    }

    public final r<String> getRightFirmwareVersion() {
        return rightFirmwareVersion;
    }

    public final r<String> getRightSerialNumber() {
        return rightSerialNumber;
    }

    public final DistinctMutableLiveData<Boolean> getConnected() {
        return connected;
    }
}
