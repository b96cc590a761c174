/*
 * Base for the earbud payloads: holds the raw byte array that subclasses parse or build, plus
 * shared masks for the top bit, the low seven bits and a whole byte.
 */
package com.hp.eliteearbuds.payload;

public abstract class Payload {
    static final int LAST_BIT_ONE_REST_ZEROES_MASK = 0x80;
    static final int LAST_BIT_ZERO_REST_ONES_MASK = 0x7F;
    static final int ALL_BITS_MASK = 0xFF;
    protected byte[] payload;

    Payload(byte[] payload) {
        this.payload = payload;
    }

    protected Payload() {}

    /** Generates the actual Tx payload for all payloads */
    public abstract byte[] generatePayload();
}
