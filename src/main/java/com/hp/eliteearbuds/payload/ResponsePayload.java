/*
 * Reads a received reply: the first byte as a signed response code and the second as an unsigned
 * sequence number from 0 to 255, each null when missing.
 */
package com.hp.eliteearbuds.payload;

public final class ResponsePayload extends Payload {
    public ResponsePayload(byte[] payload) {
        super(payload);
    }

    public final Integer getResponse() {
        return this.payload.length != 0 ? Integer.valueOf(this.payload[0]) : null;
    }

    public final Integer getSequenceNumber() {
        return this.payload.length > 1 ? (this.payload[1] & 255) : null;
    }

    @Override
    public byte[] generatePayload() {
        return null;
    }
}
