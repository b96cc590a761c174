/*
 * Holds the command id, vendor id, status byte and payload bytes of one packet, plus a parsed
 * Payload that the driver attaches later.
 */
package com.hp.eliteearbuds.nuhear;

import com.hp.eliteearbuds.payload.Payload;

import com.csr.gaia.library.GaiaPacket;

import java.util.Arrays;

class NuhearaPacket {
    private int mCommand;
    private int mVendor;
    int mStatusCode;
    byte[] mPayload;

    private Payload mNuhearaPayload;

    /**
     * Outgoing form: status and raw bytes stay unset, and the bytes sent come from the Payload set
     * through setNuhearaPayload.
     */
    NuhearaPacket(final int vendor, final int command) {
        this.mVendor = vendor;
        this.mCommand = command;
    }

    NuhearaPacket(GaiaPacket gaiaPacket) {
        this.mCommand = gaiaPacket.getCommand();
        this.mVendor = gaiaPacket.getVendorId();
        // The first payload byte is the status, and only the bytes after it are kept, so a
        // one-byte payload leaves mPayload null.
        this.mStatusCode = gaiaPacket.getByte(0);

        if (gaiaPacket.getPayload() != null && gaiaPacket.getPayload().length > 1) {
            this.mPayload = Arrays.copyOfRange(gaiaPacket.getPayload(), 1, gaiaPacket.getPayload().length);
        }
    }

    int getCommand() {
        return mCommand;
    }

    Payload getNuhearaPayload() {
        return mNuhearaPayload;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    int getStatusCode() {
        return mStatusCode;
    }

    int getVendor() {
        return mVendor;
    }

    void setNuhearaPayload(Payload nuhearaPayload) {
        mNuhearaPayload = nuhearaPayload;
    }
}
