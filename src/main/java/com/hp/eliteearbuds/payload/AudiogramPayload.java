/*
 * Holds six left and six right audiogram values and converts them to and from a 12-byte payload,
 * left in bytes 0–5 and right in bytes 6–11. Values are written with a narrowing cast and read
 * back as signed bytes.
 */
package com.hp.eliteearbuds.payload;

import java.util.Arrays;

public class AudiogramPayload extends Payload {
    private static final int PAYLOAD_LENGTH = 12;
    private int[] leftValues;
    private int[] rightValues;

    public AudiogramPayload() {
    }

    @Override
    public byte[] generatePayload() {
        // The buffer is created once and reused. If either array is missing or not six long, it is
        // returned as is, all zeros when fresh.
        if (payload == null) {
            payload = new byte[PAYLOAD_LENGTH];
        }

        if (leftValues == null || leftValues.length != 6 || rightValues == null || rightValues.length != 6) {
            return payload;
        }

        for (int i = 0; i < leftValues.length; i++) {
            // The cast keeps the low 8 bits, so 200 is stored as -56 and reads back as -56.
            payload[i] = (byte)leftValues[i];
            payload[i + 6] = (byte)rightValues[i];
        }

        return payload;
    }

    public int[] getLeftValues() {
        return leftValues;
    }

    public int[] getRightValues() {
        return rightValues;
    }

    public void setLeftValues(int[] leftValues) {
        this.leftValues = leftValues;
    }

    public void setRightValues(int[] rightValues) {
        this.rightValues = rightValues;
    }

    @Override
    public String toString() {
        return "AudiogramDataPayload{" +
                "leftValues=" + Arrays.toString(leftValues) +
                ", rightValues=" + Arrays.toString(rightValues) +
                '}';
    }

    public AudiogramPayload(byte[] payload){
        super(payload);

        // Shorter input leaves both arrays null; bytes past the twelfth are ignored.
        if (payload.length < PAYLOAD_LENGTH) {
            return;
        }

        leftValues = new int[6];
        rightValues = new int[6];

        for (int i = 0; i < 6; i++) {
            // Bytes are signed, so 0xF0 reads as -16.
            leftValues[i] = payload[i];
        }

        for (int i = 6; i < 12; i++) {
            rightValues[i - 6] = payload[i];
        }
    }
}
