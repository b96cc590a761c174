/*
 * Builds a nine-byte session start message: the low 32 bits of the session id, then the file size,
 * each most significant byte first, then a final byte of 1.
 */
package com.hp.eliteearbuds.payload;

import kotlin.collections.ArraysKt;

public final class SessionStartPayload extends Payload {
    private final long sessionId;
    private final int fileSize;

    public SessionStartPayload(long sessionId, int fileSize) {
        super();
        this.sessionId = sessionId;
        this.fileSize = fileSize;
    }

    /** @noinspection PointlessArithmeticExpression*/
    @Override
    public byte[] generatePayload() {
        // Shifting and masking takes one byte at a time, e.g. a file size of 0x00012345 yields 00
        // 01 23 45; session id bits above 32 are dropped.
        byte[] byteArray = new byte[] {(byte) (this.sessionId >> 24 & 0xFFL)};
        byteArray = ArraysKt.plus(byteArray, (byte) (this.sessionId >> 16 & 0xFFL));
        byteArray = ArraysKt.plus(byteArray, (byte) (this.sessionId >>  8 & 0xFFL));
        byteArray = ArraysKt.plus(byteArray, (byte) (this.sessionId >>  0 & 0xFFL));
        byteArray = ArraysKt.plus(byteArray, (byte) (this.fileSize  >> 24 & 0xFF));
        byteArray = ArraysKt.plus(byteArray, (byte) (this.fileSize  >> 16 & 0xFF));
        byteArray = ArraysKt.plus(byteArray, (byte) (this.fileSize  >>  8 & 0xFF));
        byteArray = ArraysKt.plus(byteArray, (byte) (this.fileSize  >>  0 & 0xFF));
        byteArray = ArraysKt.plus(byteArray, (byte) (1 & 255));
        return byteArray;
    }
}
