/*
 * Decodes a device-information reply whose length decides which fields it carries. Byte 0 is a
 * version, byte 1 a device type, byte 2 a bud side, and byte 3 an in-case flag. Each extra byte is
 * read only when the array reaches that length, and absent fields keep their defaults. Encoding
 * writes back only the version.
 */
package com.hp.eliteearbuds.payload;

public final class DeviceInfoPayload extends Payload {

    private final static int PAYLOAD_WITH_DEVICE_TYPE_LENGTH = 2;
    private final static int PAYLOAD_WITH_BUD_SIDE_LENGTH = 3;
    private final static int PAYLOAD_WITH_BUD_CASE_LENGTH = 4;
    private final static int DEVICE_TYPE_IQBUDS = 0;
    private final static int DEVICE_TYPE_BOOST = 1;
    private final static int DEVICE_TYPE_LIVEIQ = 2;
    private final static int DEVICE_TYPE_UNSUPPORTED = -1;
    private final static int MIN_VALUE = 0;
    private final static int MAX_VALUE = Integer.MAX_VALUE;

    public static final Companion Companion = new Companion();

    private int version;
    /**
     * Defaults to -1 when the array is too short to carry byte 1.
     */
    private int deviceType = DEVICE_TYPE_UNSUPPORTED;
    private int budSide;
    private boolean inCase;

    public DeviceInfoPayload(byte[] payload) {
        super(payload);
        // Reading byte 0 without a length check means an empty array throws
        // `ArrayIndexOutOfBoundsException`.
        setVersion(payload[0]);
        if (payload.length >= PAYLOAD_WITH_DEVICE_TYPE_LENGTH) {
            setDeviceType(payload[1]);
        }
        if (payload.length >= PAYLOAD_WITH_BUD_SIDE_LENGTH) {
            setBudSide(payload[2]);
        }
        if (payload.length >= PAYLOAD_WITH_BUD_CASE_LENGTH) {
            // Only the exact value 1 means true. Any other byte, including 2 or -1, gives false.
            setInCase(payload[3] == 1);
        }
    }

    public final int getBudSide() {
        return this.budSide;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    public final boolean getInCase() {
        return this.inCase;
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public byte[] generatePayload() {
        // Writes into the inherited array in place. Bytes 1 to 3 stay as received, because those
        // fields have no public setters.
        byte[] payload = this.payload;
        if (payload != null) {
            payload[0] = (byte) this.version;
        }

        return payload;
    }

    private final void setBudSide(int budSide) {
        this.budSide = budSide;
    }

    private final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    private final void setInCase(boolean inCase) {
        this.inCase = inCase;
    }

    private final void setVersion(int value) {
        // Rejects negative input, so a version byte of 0x85 (read as -123) leaves version at 0.
        if (value >= MIN_VALUE && MAX_VALUE >= value) {
            this.version = value;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
