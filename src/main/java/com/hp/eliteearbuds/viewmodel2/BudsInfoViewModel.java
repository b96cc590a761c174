package com.hp.eliteearbuds.viewmodel2;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.DeviceController;

import g.q.d.i_2;

public final class BudsInfoViewModel extends x {
    /**
     * Kept so the refresh methods can re-read the sources after construction.
     */
    private final DeviceController budsManager;
    private final p<String> leftFirmwareVersion;
    private final p<String> rightFirmwareVersion;
    private final p<String> leftSerialNumber;
    private final p<String> rightSerialNumber;

    /**
     * Unlike FirmwareInfoViewModel, this exposes no combined firmware version; only left and right
     * values are tracked.
     */
    public BudsInfoViewModel(DeviceController budsManager) {
        i_2.f(budsManager, "budsManager");
        this.budsManager = budsManager;
        this.leftFirmwareVersion = new p<>();
        this.rightFirmwareVersion = new p<>();
        this.leftSerialNumber = new p<>();
        this.rightSerialNumber = new p<>();
        // The callbacks ignore the value they receive and re-read the same budsManager source
        // through the refresh methods, so each field takes whatever the source holds at callback
        // time.
        this.leftFirmwareVersion.o(budsManager.getLeftFirmwareVersion(), new s<String>() {
            @Override
            public final void a(String value) {
                BudsInfoViewModel.onLeftFirmwareChanged(BudsInfoViewModel.this);
            }
        });
        this.rightFirmwareVersion.o(budsManager.getRightFirmwareVersion(), new s<String>() {
            @Override
            public final void a(String value) {
                BudsInfoViewModel.onRightFirmwareChanged(BudsInfoViewModel.this);
            }
        });
        this.leftSerialNumber.o(budsManager.getLeftSerialNumber(), new s<String>() {
            @Override
            public final void a(String value) {
                BudsInfoViewModel.onLeftSerialChanged(BudsInfoViewModel.this);
            }
        });
        this.rightSerialNumber.o(budsManager.getRightSerialNumber(), new s<String>() {
            @Override
            public final void a(String value) {
                BudsInfoViewModel.onRightSerialChanged(BudsInfoViewModel.this);
            }
        });
    }

    /**
     * Static hooks let the anonymous callbacks reach the private refresh methods.
     */
    public static final void onLeftFirmwareChanged(BudsInfoViewModel viewModel) {
        viewModel.refreshLeftFirmwareVersion();
    }

    public static final void onLeftSerialChanged(BudsInfoViewModel viewModel) {
        viewModel.refreshLeftSerialNumber();
    }

    public static final void onRightFirmwareChanged(BudsInfoViewModel viewModel) {
        viewModel.refreshRightFirmwareVersion();
    }

    public static final void onRightSerialChanged(BudsInfoViewModel viewModel) {
        viewModel.refreshRightSerialNumber();
    }

    /**
     * A null read from the source passes straight through to the field.
     */
    private final void refreshLeftFirmwareVersion() {
        String value = (String) this.budsManager.getLeftFirmwareVersion().d();
        this.leftFirmwareVersion.n(value);
    }

    private final void refreshLeftSerialNumber() {
        String value = (String) this.budsManager.getLeftSerialNumber().d();
        this.leftSerialNumber.n(value);
    }

    private final void refreshRightFirmwareVersion() {
        String value = (String) this.budsManager.getRightFirmwareVersion().d();
        this.rightFirmwareVersion.n(value);
    }

    private final void refreshRightSerialNumber() {
        String value = (String) this.budsManager.getRightSerialNumber().d();
        this.rightSerialNumber.n(value);
    }

    /**
     * Returns the field itself, the same instance the refresh methods write to.
     */
    public final p<String> getLeftFirmwareVersion() {
        return this.leftFirmwareVersion;
    }

    public final p<String> getLeftSerialNumber() {
        return this.leftSerialNumber;
    }

    public final p<String> getRightFirmwareVersion() {
        return this.rightFirmwareVersion;
    }

    public final p<String> getRightSerialNumber() {
        return this.rightSerialNumber;
    }
}
