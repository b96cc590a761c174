/*
 * Mirrors five DeviceController values into MediatorLiveData fields for a screen to observe: the
 * overall firmware version, the left and right firmware versions, and the left and right serial
 * numbers. Each observer copies the delivered value straight into its mirror through a static
 * get...Of accessor, instead of re-reading the source. The mirrors follow their sources only while
 * they are observed themselves, and they stay null until their source first emits.
 */
package com.hp.eliteearbuds.viewmodel2;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;

import kotlin.jvm.internal.Intrinsics;

public final class FirmwareInfoViewModel extends ViewModel {
    private final DeviceController budsManager;
    private MediatorLiveData<String> firmwareVersion;
    private MediatorLiveData<String> leftFirmwareVersion;
    private MediatorLiveData<String> rightFirmwareVersion;
    private MediatorLiveData<String> leftSerialNumber;
    private MediatorLiveData<String> rightSerialNumber;

    /**
     * The context and OTA repository parameters are only checked for non-null; only the device
     * controller is stored.
     */
    public FirmwareInfoViewModel(Context context, DeviceController budsManager, ReportPlaceholder budsOtaRepository) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(budsManager, "budsManager");
        Intrinsics.checkNotNullParameter(budsOtaRepository, "budsOtaRepository");
        this.budsManager = budsManager;
        this.firmwareVersion = new MediatorLiveData<>();
        this.leftFirmwareVersion = new MediatorLiveData<>();
        this.rightFirmwareVersion = new MediatorLiveData<>();
        this.leftSerialNumber = new MediatorLiveData<>();
        this.rightSerialNumber = new MediatorLiveData<>();
        // Each mirror gets exactly one source; MediatorLiveData rejects adding the same LiveData a
        // second time with a different observer.
        this.leftFirmwareVersion.addSource(budsManager.getLeftFirmwareVersion(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                // The delivered value is passed through unchanged, null included; setValue must
                // run on the main thread.
                FirmwareInfoViewModel.getLeftFirmwareVersionOf(FirmwareInfoViewModel.this).setValue(value);
            }
        });
        this.rightFirmwareVersion.addSource(budsManager.getRightFirmwareVersion(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                FirmwareInfoViewModel.getRightFirmwareVersionOf(FirmwareInfoViewModel.this).setValue(value);
            }
        });
        // The overall version follows its own source, getFirmwareVersion(), independent of the
        // left and right values.
        this.firmwareVersion.addSource(budsManager.getFirmwareVersion(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                FirmwareInfoViewModel.getFirmwareVersionOf(FirmwareInfoViewModel.this).setValue(value);
            }
        });
        this.leftSerialNumber.addSource(budsManager.getLeftSerialNumber(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                FirmwareInfoViewModel.getLeftSerialNumberOf(FirmwareInfoViewModel.this).setValue(value);
            }
        });
        this.rightSerialNumber.addSource(budsManager.getRightSerialNumber(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                FirmwareInfoViewModel.getRightSerialNumberOf(FirmwareInfoViewModel.this).setValue(value);
            }
        });
    }

    /**
     * These static accessors return the raw MediatorLiveData type and let the anonymous observers
     * reach the fields; setValue through them is unchecked.
     */
    public static final MediatorLiveData getFirmwareVersionOf(FirmwareInfoViewModel viewModel) {
        return viewModel.firmwareVersion;
    }

    public static final MediatorLiveData getLeftFirmwareVersionOf(FirmwareInfoViewModel viewModel) {
        return viewModel.leftFirmwareVersion;
    }

    public static final MediatorLiveData getRightFirmwareVersionOf(FirmwareInfoViewModel viewModel) {
        return viewModel.rightFirmwareVersion;
    }

    public static final MediatorLiveData getLeftSerialNumberOf(FirmwareInfoViewModel viewModel) {
        return viewModel.leftSerialNumber;
    }

    public static final MediatorLiveData getRightSerialNumberOf(FirmwareInfoViewModel viewModel) {
        return viewModel.rightSerialNumber;
    }

    /**
     * The typed public getters return the same objects the observers write to.
     */
    public final MediatorLiveData<String> getFirmwareVersion() {
        return this.firmwareVersion;
    }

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
