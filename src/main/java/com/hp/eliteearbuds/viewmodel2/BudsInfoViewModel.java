/*
 * Mirrors the left and right firmware versions and serial numbers reported by DeviceController
 * into four MediatorLiveData fields that a screen can observe. Each source has an observer that
 * ignores the delivered value and calls a static on...Changed bridge. The bridge runs the matching
 * private refresh method, which reads the source's current value and sets it on the mirror. A
 * MediatorLiveData watches its sources only while it has active observers of its own, so these
 * mirrors update only while something observes them, and they hold null until a source first
 * emits.
 */
package com.hp.eliteearbuds.viewmodel2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;

import kotlin.jvm.internal.Intrinsics;

public final class BudsInfoViewModel extends ViewModel {
    private final DeviceController budsManager;
    private final MediatorLiveData<String> leftFirmwareVersion;
    private final MediatorLiveData<String> rightFirmwareVersion;
    private final MediatorLiveData<String> leftSerialNumber;
    private final MediatorLiveData<String> rightSerialNumber;

    public BudsInfoViewModel(DeviceController budsManager) {
        Intrinsics.checkNotNullParameter(budsManager, "budsManager");
        this.budsManager = budsManager;
        this.leftFirmwareVersion = new MediatorLiveData<>();
        this.rightFirmwareVersion = new MediatorLiveData<>();
        this.leftSerialNumber = new MediatorLiveData<>();
        this.rightSerialNumber = new MediatorLiveData<>();
        // Each mirror gets exactly one source; MediatorLiveData rejects adding the same source a
        // second time with a different observer.
        this.leftFirmwareVersion.addSource(budsManager.getLeftFirmwareVersion(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                BudsInfoViewModel.onLeftFirmwareChanged(BudsInfoViewModel.this);
            }
        });
        this.rightFirmwareVersion.addSource(budsManager.getRightFirmwareVersion(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                BudsInfoViewModel.onRightFirmwareChanged(BudsInfoViewModel.this);
            }
        });
        this.leftSerialNumber.addSource(budsManager.getLeftSerialNumber(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                BudsInfoViewModel.onLeftSerialChanged(BudsInfoViewModel.this);
            }
        });
        this.rightSerialNumber.addSource(budsManager.getRightSerialNumber(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                BudsInfoViewModel.onRightSerialChanged(BudsInfoViewModel.this);
            }
        });
    }

    /**
     * These static bridges give the anonymous observers a route to the private refresh methods.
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
     * Reads getValue() instead of the observer's argument; the two agree when called from
     * onChanged, because LiveData delivers its current value. setValue must run on the main
     * thread.
     */
    private final void refreshLeftFirmwareVersion() {
        String value = (String) this.budsManager.getLeftFirmwareVersion().getValue();
        this.leftFirmwareVersion.setValue(value);
    }

    private final void refreshLeftSerialNumber() {
        String value = (String) this.budsManager.getLeftSerialNumber().getValue();
        this.leftSerialNumber.setValue(value);
    }

    private final void refreshRightFirmwareVersion() {
        String value = (String) this.budsManager.getRightFirmwareVersion().getValue();
        this.rightFirmwareVersion.setValue(value);
    }

    private final void refreshRightSerialNumber() {
        String value = (String) this.budsManager.getRightSerialNumber().getValue();
        this.rightSerialNumber.setValue(value);
    }

    /**
     * Returns the mirror itself; a value a caller sets on it is overwritten at the next source
     * change.
     */
    public final MediatorLiveData<String> getLeftFirmwareVersion() {
        return this.leftFirmwareVersion;
    }

    public final MediatorLiveData<String> getLeftSerialNumber() {
        return this.leftSerialNumber;
    }

    public final MediatorLiveData<String> getRightFirmwareVersion() {
        return this.rightFirmwareVersion;
    }

    public final MediatorLiveData<String> getRightSerialNumber() {
        return this.rightSerialNumber;
    }
}
