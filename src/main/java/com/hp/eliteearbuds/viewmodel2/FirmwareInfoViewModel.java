package com.hp.eliteearbuds.viewmodel2;

import android.content.Context;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.repository.BudsOtaRepository;

import g.q.d.i_2;

public final class FirmwareInfoViewModel extends x {
    private final DeviceController budsManager;
    private p<String> firmwareVersion;
    private p<String> leftFirmwareVersion;
    private p<String> rightFirmwareVersion;
    private p<String> leftSerialNumber;
    private p<String> rightSerialNumber;

    public FirmwareInfoViewModel(Context context, DeviceController budsManager, BudsOtaRepository budsOtaRepository) {
        i_2.f(context, "context");
        i_2.f(budsManager, "budsManager");
        i_2.f(budsOtaRepository, "budsOtaRepository");
        // Only budsManager is stored; context and budsOtaRepository are not kept.
        this.budsManager = budsManager;
        this.firmwareVersion = new p<>();
        this.leftFirmwareVersion = new p<>();
        this.rightFirmwareVersion = new p<>();
        this.leftSerialNumber = new p<>();
        this.rightSerialNumber = new p<>();
        // Each field follows its own budsManager source one to one; the callback forwards the
        // received value as is, null included.
        this.leftFirmwareVersion.o(budsManager.getLeftFirmwareVersion(), new s<String>() {
            @Override
            public final void a(String value) {
                FirmwareInfoViewModel.getLeftFirmwareVersionOf(FirmwareInfoViewModel.this).n(value);
            }
        });
        this.rightFirmwareVersion.o(budsManager.getRightFirmwareVersion(), new s<String>() {
            @Override
            public final void a(String value) {
                FirmwareInfoViewModel.getRightFirmwareVersionOf(FirmwareInfoViewModel.this).n(value);
            }
        });
        // The combined firmwareVersion is wired apart from the left and right ones; none is
        // derived from the others.
        this.firmwareVersion.o(budsManager.getFirmwareVersion(), new s<String>() {
            @Override
            public final void a(String value) {
                FirmwareInfoViewModel.getFirmwareVersionOf(FirmwareInfoViewModel.this).n(value);
            }
        });
        // Serial numbers follow the same pattern; the left and right sides never share a field.
        this.leftSerialNumber.o(budsManager.getLeftSerialNumber(), new s<String>() {
            @Override
            public final void a(String value) {
                FirmwareInfoViewModel.getLeftSerialNumberOf(FirmwareInfoViewModel.this).n(value);
            }
        });
        this.rightSerialNumber.o(budsManager.getRightSerialNumber(), new s<String>() {
            @Override
            public final void a(String value) {
                FirmwareInfoViewModel.getRightSerialNumberOf(FirmwareInfoViewModel.this).n(value);
            }
        });
    }

    /**
     * These static accessors exist so the anonymous callbacks can reach the private fields.
     */
    public static final p getFirmwareVersionOf(FirmwareInfoViewModel viewModel) {
        return viewModel.firmwareVersion;
    }

    public static final p getLeftFirmwareVersionOf(FirmwareInfoViewModel viewModel) {
        return viewModel.leftFirmwareVersion;
    }

    public static final p getRightFirmwareVersionOf(FirmwareInfoViewModel viewModel) {
        return viewModel.rightFirmwareVersion;
    }

    public static final p getLeftSerialNumberOf(FirmwareInfoViewModel viewModel) {
        return viewModel.leftSerialNumber;
    }

    public static final p getRightSerialNumberOf(FirmwareInfoViewModel viewModel) {
        return viewModel.rightSerialNumber;
    }

    /**
     * Returns the same instance the callback writes to, not a copy.
     */
    public final p<String> getFirmwareVersion() {
        return this.firmwareVersion;
    }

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
