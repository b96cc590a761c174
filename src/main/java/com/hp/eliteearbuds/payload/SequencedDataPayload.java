/*
 * Builds a send payload from the low eight bits of a sequence number followed by the data bytes,
 * e.g. number 300 becomes a leading 0x2C.
 */
package com.hp.eliteearbuds.payload;

import kotlin.collections.ArraysKt;

public final class SequencedDataPayload extends Payload {
    private final int sequenceNumber;
    private final byte[] data;

    public SequencedDataPayload(int sequenceNumber, byte[] data) {
        super();
        this.sequenceNumber = sequenceNumber;
        this.data = data;
    }

    @Override
    public byte[] generatePayload() {
        return ArraysKt.plus(new byte[] {(byte) sequenceNumber}, data);
    }
}
