/*
 * Builds the current time as a 4-byte big-endian count of whole seconds since the Unix epoch.
 */
package com.hp.eliteearbuds.payload;

import java.nio.ByteBuffer;

/**
 * Timestamp payload class.
 */
public final class TimestampPayload extends Payload {

    @Override
    public byte[] generatePayload() {
        // Integer division by 1000 turns the milliseconds into whole seconds, so the name
        // `milliseconds` holds seconds.
        int milliseconds = (int) (System.currentTimeMillis() / 1000);

        // A new array is built on each call, and the inherited payload is neither read nor stored.
        return ByteBuffer.allocate(Integer.BYTES).putInt(milliseconds).array();
    }
}
