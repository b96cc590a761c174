/*
 * Holds 16 equalizer bytes taken from a payload and copies them back when the payload is
 * regenerated.
 */
package com.hp.eliteearbuds.payload;

import java.util.Arrays;

public class CustomProfilePayload extends Payload {
    private static final int PAYLOAD_LENGTH = 16;

    /**
     * Stays all zeros when the input is shorter than 16 bytes; from longer input only the first 16
     * bytes are taken.
     */
    private byte[] eq_data = new byte[] { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };

    public CustomProfilePayload(byte[] payload){
        super(payload);

        if (payload.length >= PAYLOAD_LENGTH)
            System.arraycopy(payload, 0, eq_data, 0, PAYLOAD_LENGTH);
    }

    @Override
    public byte[] generatePayload() {
        // Writes back only into a held payload of exactly 16 bytes; any other payload is returned
        // unchanged.
        if (payload != null && payload.length == PAYLOAD_LENGTH)
            System.arraycopy(eq_data, 0, payload, 0, PAYLOAD_LENGTH);

        return payload;
    }

    @Override
    public String toString() {
        return "CustomProfilePayload{" +
                "eq_data=" + Arrays.toString(eq_data) +
                '}';
    }
}
