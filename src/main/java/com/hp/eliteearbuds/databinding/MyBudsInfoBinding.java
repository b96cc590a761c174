/*
 * Holds five strings for the my-buds info layout and copies each into its own text view. Every
 * variable owns one bit in dirtyFlags: a setter stores the value, sets its bit and asks for a
 * rebind. executeBindings later takes and clears all bits under the lock and writes only the views
 * whose bits were set. The constructor finds the five views in root and marks every bit, so the
 * first pass writes all five, with null text for any value not yet set.
 */
package com.hp.eliteearbuds.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hp.eliteearbuds.R;

/**
 * Binding of fragment_my_buds_info: the device name and each bud's firmware version and serial
 * number, each shown in its own text view. Setting a variable schedules a rebind of that view only.
 */
public class MyBudsInfoBinding extends ViewDataBinding {
    private static final long DIRTY_DEVICE_NAME = 1L;
    private static final long DIRTY_LEFT_FIRMWARE = 1L << 1;
    private static final long DIRTY_RIGHT_FIRMWARE = 1L << 2;
    private static final long DIRTY_LEFT_SERIAL = 1L << 3;
    private static final long DIRTY_RIGHT_SERIAL = 1L << 4;
    /**
     * Covers the five low bits: (1L << 5) - 1 = 31 = 0b11111. A sixth variable would need bit 5
     * and this mask widened to (1L << 6) - 1, or invalidateAll would leave its view unwritten.
     */
    private static final long DIRTY_ALL = (1L << 5) - 1;

    public final TextView myBudsInfoDeviceName;
    public final TextView myBudsInfoLeftFirmware;
    public final TextView myBudsInfoRightFirmware;
    public final TextView myBudsInfoLeftSerial;
    public final TextView myBudsInfoRightSerial;

    private String deviceName;
    private String leftFirmwareVersion;
    private String rightFirmwareVersion;
    private String leftSerialNumber;
    private String rightSerialNumber;
    /**
     * Only read or changed inside synchronized (this), so a setter and executeBindings never
     * interleave on it.
     */
    private long dirtyFlags;

    public MyBudsInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each id must exist under root, because executeBindings calls setText on these views
        // without a null check.
        this.myBudsInfoDeviceName = root.findViewById(R.id.myBudsInfoDeviceName);
        this.myBudsInfoLeftFirmware = root.findViewById(R.id.myBudsInfoLeftFirmware);
        this.myBudsInfoRightFirmware = root.findViewById(R.id.myBudsInfoRightFirmware);
        this.myBudsInfoLeftSerial = root.findViewById(R.id.myBudsInfoLeftSerial);
        this.myBudsInfoRightSerial = root.findViewById(R.id.myBudsInfoRightSerial);
        setRootTag(root);
        invalidateAll();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        markDirty(DIRTY_DEVICE_NAME);
    }

    public void setLeftFirmwareVersion(String leftFirmwareVersion) {
        this.leftFirmwareVersion = leftFirmwareVersion;
        markDirty(DIRTY_LEFT_FIRMWARE);
    }

    public void setRightFirmwareVersion(String rightFirmwareVersion) {
        this.rightFirmwareVersion = rightFirmwareVersion;
        markDirty(DIRTY_RIGHT_FIRMWARE);
    }

    public void setLeftSerialNumber(String leftSerialNumber) {
        this.leftSerialNumber = leftSerialNumber;
        markDirty(DIRTY_LEFT_SERIAL);
    }

    public void setRightSerialNumber(String rightSerialNumber) {
        this.rightSerialNumber = rightSerialNumber;
        markDirty(DIRTY_RIGHT_SERIAL);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            // Or-ing rather than assigning keeps the bits of earlier setters that have not been
            // bound yet.
            dirtyFlags |= flag;
        }
        // Called outside the lock. ViewDataBinding coalesces repeated requests, so several setters
        // before the next frame end in one executeBindings.
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty(DIRTY_ALL);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * The variables have no generated BR ids in this app; they are set through their setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the library that this binding does not handle the id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a setter that runs while the
            // views are being written sets a fresh bit and causes another pass instead of being
            // lost. Example: setLeftSerialNumber then setDeviceName gives dirty = 8 | 1 = 9, so
            // only the name and left serial views are written.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((dirty & DIRTY_DEVICE_NAME) != 0) {
            myBudsInfoDeviceName.setText(deviceName);
        }
        if ((dirty & DIRTY_LEFT_FIRMWARE) != 0) {
            myBudsInfoLeftFirmware.setText(leftFirmwareVersion);
        }
        if ((dirty & DIRTY_RIGHT_FIRMWARE) != 0) {
            myBudsInfoRightFirmware.setText(rightFirmwareVersion);
        }
        if ((dirty & DIRTY_LEFT_SERIAL) != 0) {
            myBudsInfoLeftSerial.setText(leftSerialNumber);
        }
        if ((dirty & DIRTY_RIGHT_SERIAL) != 0) {
            myBudsInfoRightSerial.setText(rightSerialNumber);
        }
    }
}
