/*
 * Keeps a copy of a payload shorter than eight bytes in values and copies it back into payload
 * when generating.
 */
package com.hp.eliteearbuds.payload;

import java.util.Arrays;

public class BytesPayload extends Payload {
    private static final int MAX_PAYLOAD_LENGTH = 8;
    private byte[] values;

    public BytesPayload(byte[] payload){
        super(payload);
        // Input of eight or more bytes leaves values null, so getByteValue returns null and
        // generatePayload returns payload untouched.
        if (payload.length < MAX_PAYLOAD_LENGTH) {
            values = new byte[payload.length];
            System.arraycopy(payload, 0, values, 0, payload.length);
        }
    }

    @Override
    public byte[] generatePayload() {
        if (payload != null && payload.length < MAX_PAYLOAD_LENGTH && values != null) {
            // Copies payload.length bytes; values has that same length when both come from the
            // constructor.
            System.arraycopy(values, 0, payload, 0, payload.length);
        }

        return payload == null ? new byte[0] : payload;
    }

    public byte[] getByteValue() {
        return values;
    }

    public void setBytesValue(byte[] bytes) {
        // Copies into the existing values array, so it throws when values is null or bytes is
        // longer than values.
        System.arraycopy(bytes, 0, values, 0, bytes.length);
    }

    @Override
    public String toString() {
        return "BytesPayload{" +
                "values=" + Arrays.toString(values) +
                '}';
    }
}
