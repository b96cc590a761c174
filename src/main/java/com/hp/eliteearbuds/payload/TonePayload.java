/*
 * Keeps exactly nine bytes for a tone packet, copied from the received array, and hands out a
 * fresh nine-byte copy for sending.
 */
package com.hp.eliteearbuds.payload;

import com.hp.eliteearbuds.util2.HexDump;

public class TonePayload extends Payload {
    private static final int MIN_P_COUNT = 0;
    private static final int MAX_P_COUNT = 9;
    private static final int PAYLOAD_MINIMAL_LENGTH = 1;

    /**
     * Fixed nine-byte buffer; any byte not supplied stays 0.
     */
    private byte[] temp = new byte[MAX_P_COUNT];

    /**
     * Receiving Tone component packet
     *
     */

    public TonePayload(byte[] payload) {
        super(payload);

        if (payload.length >= PAYLOAD_MINIMAL_LENGTH) {
            // Longer input is cut to nine bytes, and an empty array leaves the buffer all zero.
            System.arraycopy(payload, 0, temp, 0, Math.min(payload.length, MAX_P_COUNT));
        }
    }

    /**
     * generate Payload for sending
     *
     */

    @Override
    public byte[] generatePayload() {
        byte[] temp2 = new byte[MAX_P_COUNT];
        // Copying keeps later changes to the returned array out of temp.
        System.arraycopy(temp, 0, temp2, 0, MAX_P_COUNT);
        this.payload = temp2;

        return this.payload;
    }

    @Override
    public String toString() {
        return "TonePayload{" +
                "temp=" + HexDump.toHexString(temp) +
                '}';
    }
}
