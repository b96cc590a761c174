/*
 * Decodes overall, left and right battery levels from bytes 0, 1 and 2, and writes them back into
 * the same array.
 */
package com.hp.eliteearbuds.payload;

public class BatteryPayload extends Payload {
    static final int PAYLOAD_LENGTH = 3;

    private int leftBatteryLevel;
    private int rightBatteryLevel;
    private int batteryLevel;

    public BatteryPayload(byte[] payload){
        this(payload, PAYLOAD_LENGTH);
    }

    public BatteryPayload(byte[] payload, int payloadLen){
        super(payload);

        // Exactly payloadLen bytes fills the three fields. Any other non-empty length copies byte
        // 0 into all three, so [80] gives 80/80/80. Empty input leaves zeros. Values are signed
        // bytes.
        if (payload.length == payloadLen) {
            batteryLevel = payload[0];
            leftBatteryLevel = payload[1];
            rightBatteryLevel = payload[2];
        } else if (payload.length > 0){
            batteryLevel = payload[0];
            leftBatteryLevel = payload[0];
            rightBatteryLevel = payload[0];
        }
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getLeftBatteryLevel() {
        return leftBatteryLevel;
    }

    public int getRightBatteryLevel() {
        return rightBatteryLevel;
    }

    @Override
    public byte[] generatePayload() {
        // Writes back only into an existing 3-byte array; any other payload, including null, is
        // returned unchanged.
        if (payload != null && payload.length == PAYLOAD_LENGTH) {
            payload[0] = (byte)batteryLevel;
            payload[1] = (byte)leftBatteryLevel;
            payload[2] = (byte)rightBatteryLevel;
        }

        return payload;
    }

    @Override
    public String toString() {
        return "BatteryPayload{" +
                ", batteryLevel=" + batteryLevel +
                ", leftBatteryLevel=" + leftBatteryLevel +
                ", rightBatteryLevel=" + rightBatteryLevel +
                '}';
    }
}
