/*
 * Decodes a text value from a received array, skipping its first byte and reading the rest as
 * US-ASCII. It is decode-only: `generatePayload` returns null.
 */
package com.hp.eliteearbuds.payload;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StringPayload extends Payload {
    private static final int PAYLOAD_MINIMAL_LENGTH = 2;

    private String mStringValue;

    public StringPayload(byte[] payload) {
        super(payload);
        // A one-byte or empty array leaves the string null. For example, 05 41 42 gives "AB".
        if (payload.length >= PAYLOAD_MINIMAL_LENGTH) {
            byte[] stringData = Arrays.copyOfRange(payload, 1, payload.length);
            // Bytes above 0x7F are not valid US-ASCII and decode to the replacement character.
            mStringValue = new String(stringData, StandardCharsets.US_ASCII);
        }
    }

    @Override
    public byte[] generatePayload() {
        return null;
    }

    public String getStringValue() {
        return mStringValue;
    }

    @Override
    public String toString() {
        return "StringPayload{" +
                "mStringValue='" + mStringValue + '\'' +
                '}';
    }
}
