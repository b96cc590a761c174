/*
 * Packs one tap-touch assignment into two bytes. Byte 0 carries the side in its top two bits and
 * the function in its low six; byte 1 carries the type in its high nibble and the context in its
 * low nibble. side, type and context are inherited fields.
 */
package com.hp.eliteearbuds.payload;

public class TapTouchItemPayload extends SingleTapTouchItemPayload {
    public static final int PAYLOAD_LENGTH = 2;
    private TapTouchFunction function;

    public TapTouchItemPayload(byte[] payload) {
        super(payload);

        // Input shorter than two bytes leaves the fields as the superclass set them and function
        // null.
        if (payload.length < PAYLOAD_LENGTH) {
            return;
        }

        byte p0 = payload[0];
        byte p1 = payload[1];

        // Masking after the shift drops the sign extension of the byte: 0x84 gives side 2 (BOTH)
        // and function 4 (PLAY_PAUSE).
        side = TapTouchSide.build((p0 >> 6) & 0x03);
        function = TapTouchFunction.build(p0 & 0x3f);
        type = TapTouchType.build((p1 >> 4) & 0xf);
        context = StateContext.build(p1 & 0xf);
    }

    private byte getFirstByte() {
        // The function is not masked; codes up to 17 fit in six bits. side and function must be
        // set, or this throws.
        byte p0 = (byte)(((side.getValue() << 6) & 0xc0) | function.getValue());
        return p0;
    }

    private byte getSecondByte() {
        // DOUBLE_TAP (2) fills the high nibble as 0x20, combined with the context value.
        byte p1 = (byte)(((type.getValue() << 4) & 0xf0) | context.getValue());

        return p1;
    }

    @Override
    public byte[] generatePayload() {
        // Reuses a 2-byte buffer and replaces any other buffer.
        if (payload == null || payload.length != PAYLOAD_LENGTH) payload = new byte[PAYLOAD_LENGTH];

        payload[0] = getFirstByte();
        payload[1] = getSecondByte();

        return payload;
    }

    public TapTouchFunction getFunction() {
        return function;
    }

    public void setFunction(TapTouchFunction function) {
        this.function = function;
    }

    @Override
    public String toString() {
        return "TapTouchItemPayload{" +
                "side=" + side +
                ", type=" + type +
                ", context=" + context +
                ", function=" + function +
                "}";
    }

}
