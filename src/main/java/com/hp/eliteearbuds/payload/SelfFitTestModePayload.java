/*
 * Carries a self-fit test mode and side as two single bytes. It is built either from values, which
 * also creates the byte array at once, or from a received array, which is decoded only at exactly
 * two bytes. `generatePayload` rewrites the stored array in place, or replaces it when it has the
 * wrong size.
 */
package com.hp.eliteearbuds.payload;

/**
 * Self Fit Test Mode payload class.
 */

public class SelfFitTestModePayload extends Payload {
    private final static int PAYLOAD_LENGTH = 2;
    private final static int MODE_MIN = 0;
    private final static int MODE_MAX = 2;
    private final static int SIDE_MIN = 0;
    private final static int SIDE_MAX = 2;

    private int mode;
    private int side;

    public SelfFitTestModePayload(int mode, int side) {
        super();
        this.mode = mode;
        this.side = side;
        // Each value is truncated to its low 8 bits, so 258 is sent as 2.
        payload = new byte[] {(byte) mode, (byte) side};
    }

    public SelfFitTestModePayload(byte[] values) {
        super(values);
        // Any other length leaves `mode` and `side` at 0, while the base still receives the
        // original array.
        if (values.length == PAYLOAD_LENGTH) {
            mode = values[0];
            side = values[1];
        }
    }

    @Override
    public byte[] generatePayload() {
        // Reuses a correctly sized array. A null or wrongly sized one, such as a 3-byte array from
        // the byte constructor, is replaced by a new 2-byte array.
        if (payload != null && payload.length == PAYLOAD_LENGTH) {
            payload[0] = (byte) mode;
            payload[1] = (byte) side;
        } else {
            payload = new byte[] {(byte) mode, (byte) side};
        }
        return payload;
    }

    public int getMode() {
        return mode;
    }

    public int getSide() {
        return side;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSide(int side) {
        this.side = side;
    }

    @Override
    public String toString() {
        return "SelfFitTestModePayload{" +
                "mode=" + mode +
                ", side=" + side +
                '}';
    }
}
