/*
 * Stand-in for the GAIA link library (com.csr.gaia.library), written for this project from
 * its callers, with only the members the app calls.
 */
package com.csr.gaia.library;

/**
 * One GAIA frame read from the device. For an acknowledgement (command id with the 0x8000 bit
 * set) getCommand returns the id of the command it answers, so it equals the id that was sent,
 * and byte 0 of the payload is the status (0 = success).
 */
public class GaiaPacket {
    /** Bit set on the command id of an acknowledgement. */
    static final int ACK_MASK = 0x8000;

    private final int vendorId;
    private final int commandId;
    private final byte[] payload;

    GaiaPacket(int vendorId, int commandId, byte[] payload) {
        this.vendorId = vendorId;
        this.commandId = commandId;
        this.payload = payload != null ? payload : new byte[0];
    }

    /**
     * The command id without the acknowledgement bit.
     */
    public int getCommand() {
        return commandId & ~ACK_MASK;
    }

    public int getVendorId() {
        return vendorId;
    }

    /**
     * Payload byte at index, as 0..255. An index past the payload's end gives 0, so the status of
     * an empty packet reads as 0.
     */
    public int getByte(int index) {
        return index >= 0 && index < payload.length ? payload[index] & 0xFF : 0;
    }

    /**
     * All payload bytes after the 8-byte header (without the checksum). For an acknowledgement
     * the status is byte 0. Never null; the array itself is returned.
     */
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("GaiaPacket{vendor=0x%04X, command=0x%04X, payload=[", vendorId, commandId));
        for (int i = 0; i < payload.length; i++) {
            sb.append(i == 0 ? "" : " ").append(String.format("%02X", payload[i] & 0xFF));
        }
        return sb.append("]}").toString();
    }
}
