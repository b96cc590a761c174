package com.hp.eliteearbuds.payload;

/**
 * This is a special case of the data payload used when we have a single byte of data
 */
public class IntegerPayload extends Payload {
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    static final int PAYLOAD_LENGTH = 1;

    /**
     * constructor.
     *
     * holds the byte provided by the earbuds indicating a value of a setting
     *
     */

    public IntegerPayload(byte[] payload) {
        // Reads a value only from a payload of exactly one byte.
        this(payload, PAYLOAD_LENGTH);
    }

    /**
     * reads the value only when the payload has the given length.
     *
     */
    public IntegerPayload(byte[] payload, int arrayLength) {
        super(payload);

        if (payload.length == arrayLength) {
            // Signed byte, so 0xFF reads as -1.
            intValue = payload[0];
        }
    }

    private static final int MIN_VALUE = 0;

    int intValue;

    /**
     * generate Payload for sending
     *
     */
    @Override
    public byte[] generatePayload() {
        // Only rewrites an existing one-byte buffer. A null or other-length payload is returned
        // unchanged.
        if (this.payload != null && this.payload.length == PAYLOAD_LENGTH) {
            this.payload[0] = (byte) this.intValue;
        }

        return this.payload;
    }

    /**
     * returns the value that represents the actual setting.
     *
     */
    public int getIntValue() {
        return intValue;
    }

    /**
     * set the value that represents the actual setting.
     *
     */
    public void setIntValue(int intValue) {
        // Negatives are ignored. Values above 255 lose their high bits on send, e.g. 300 goes out
        // as 44.
        if (intValue >= MIN_VALUE ) {
            this.intValue = intValue;
        }
    }

    @Override
    public String toString() {
        return "IntegerPayload{" +
                "intValue=" + intValue +
                '}';
    }
}
