/*
 * Encodes an on/off setting as 3 bytes: byte 0 is 1 or 0. When the setting is off, bytes 1–2 carry
 * either the timeout or 0xFF 0xFF. Decoding reads only byte 0.
 */
package com.hp.eliteearbuds.payload;

public final class ToggleStatePayload extends Payload {

    private static final int PAYLOAD_LENGTH = 3;
    private static final int DISABLED = 65535;
    /**
     * Sent as 0x00, 0x78 in bytes 1–2 when the setting is disabled with a timeout.
     */
    private static final int TIMEOUT = 120;

    public static final Companion Companion = new Companion();

    public boolean enabled = true;
    private boolean hasTimeout = true;

    public ToggleStatePayload() {
    }

    /**
     * Reads the enabled state from the first byte, if any.
     * @param byteArray representing Payload
     */
    public ToggleStatePayload(byte[] byteArray) {
        super(byteArray);

        // Decoding always resets hasTimeout to true. Only 0x01 means enabled, any other first byte
        // means disabled, and empty input stays enabled.
        enabled = true;
        hasTimeout = true;

        if (byteArray.length != 0) {
            enabled = byteArray[0] == 0x01;
        }
    }

    @Override
    public byte[] generatePayload() {
        // A new buffer on every call; when the setting is enabled, bytes 1–2 stay zero.
        payload = new byte[PAYLOAD_LENGTH];

        int value = enabled ? 0x01 : 0x00;
        payload[0] = (byte) value;

        if (!enabled) {
            if (hasTimeout) {
                payload[1] = (byte) 0;
                payload[2] = (byte) TIMEOUT;
            } else {
                // Without a timeout both bytes become 0xFF, which read together as a 16-bit value
                // give 65535.
                payload[2] = payload[1] = (byte) 0xff;
            }
        }
        return payload;
    }

    public final void setHasTimeout(boolean hasTimeout) {
        this.hasTimeout = hasTimeout;
    }

    public final boolean getHasTimeout() {
        return hasTimeout;
    }

    /** A companion object. */
    public static final class Companion {
        private Companion() {}
    }
}
