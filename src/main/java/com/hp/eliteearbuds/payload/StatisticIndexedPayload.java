/*
 * Decodes a five-byte statistic record made of a one-byte signed id and a four-byte big-endian
 * integer. Records sort by id through `compareTo`. The class is decode-only: `generatePayload`
 * returns null.
 */
package com.hp.eliteearbuds.payload;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class StatisticIndexedPayload extends IntegerPayload implements Comparable<StatisticIndexedPayload> {
    public static final int PAYLOAD_LENGTH = 5;

    private int id;
    private int intValue;

    public StatisticIndexedPayload(byte[] payload) {
        super(payload);
        // Any other length leaves both id and value at 0. For example, 03 00 00 01 00 gives id 3
        // and value 256.
        if (payload.length == PAYLOAD_LENGTH) {
            id = payload[0];
            ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOfRange(payload, 1, payload.length));
            buffer.order(ByteOrder.BIG_ENDIAN);
            intValue = buffer.getInt();
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public int getIntValue() {
        return intValue;
    }

    @Override
    public String toString() {
        return "StatisticIndexedPayload{" +
                "id=" + id +
                ", intValue=" + intValue +
                '}';
    }

    @Override
    public int compareTo(StatisticIndexedPayload o) {
        // Sorts ascending by id. Records with the same id compare as equal regardless of value.
        return Integer.compare(id, o.id);
    }

    @Override
    public byte[] generatePayload() {
        return null;
    }
}
