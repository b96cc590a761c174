/*
 * Decodes a single big-endian 32-bit statistic from exactly four bytes, leaving the value 0 for
 * any other length. It is decode-only, so `generatePayload` returns null.
 */
package com.hp.eliteearbuds.payload;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StatisticPayload extends IntegerPayload {
    public static final int PAYLOAD_LENGTH = 4;

    private int intValue;

    public StatisticPayload(byte[] payload) {
        super(payload);
        if (payload.length == PAYLOAD_LENGTH) {
            ByteBuffer buffer = ByteBuffer.wrap(payload);
            buffer.order(ByteOrder.BIG_ENDIAN);
            // For example, 00 00 01 2C reads as 300, and FF FF FF FF reads as -1.
            intValue = buffer.getInt();
        }
    }

    @Override
    public byte[] generatePayload() {
        return null;
    }

    @Override
    public int getIntValue() {
        return intValue;
    }

    @Override
    public String toString() {
        return "StatisticPayload{" +
                "intValue=" + intValue +
                '}';
    }
}
