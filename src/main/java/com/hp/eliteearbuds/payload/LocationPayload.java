/*
 * Single-byte location value with a narrower setter range of 0 to 31 and a reset value;
 * generatePayload creates the one-byte array when none is held.
 */
package com.hp.eliteearbuds.payload;

public class LocationPayload extends IntegerPayload {
    private static final int MIN_LOCATION_VALUE = 0;
    private static final int MAX_LOCATION_VALUE = 31;

    public LocationPayload(byte[] payload) {
        super(payload);
    }

    @Override
    public byte[] generatePayload() {
        if(this.payload == null) {
            this.payload = new byte[PAYLOAD_LENGTH];
        }
        if(this.payload.length == PAYLOAD_LENGTH) {
            this.payload[0] = (byte) this.intValue;
        }

        return this.payload;
    }

    @Override
    public void setIntValue(int intValue) {
        if (intValue >= MIN_LOCATION_VALUE && intValue <= MAX_LOCATION_VALUE) {
            this.intValue = intValue;
        }
    }

    public void setResetAllLocations() {
        // 0xFF lies outside the setter's range, and the (byte) cast in generatePayload sends it as
        // the all-ones byte.
        this.intValue = ALL_BITS_MASK;
    }

    @Override
    public String toString() {
        return "LocationPayload{" +
                "intValue=" + intValue +
                '}';
    }
}
