/*
 * Describes one tap-touch binding as three bytes: side, tap type and the state context in which it
 * applies. Each byte is turned into its enum through that enum's `build`, and `generatePayload`
 * writes the enum values back into the same positions.
 */
package com.hp.eliteearbuds.payload;

public class SingleTapTouchItemPayload extends Payload {

    private static final int PAYLOAD_LENGTH = 3;

    TapTouchSide side;
    TapTouchType type;
    StateContext context;

    SingleTapTouchItemPayload(byte[] values) {
        super(values);

        // Shorter arrays leave all three fields null. Extra bytes past index 2 are kept in the
        // stored array.
        if (values.length >= PAYLOAD_LENGTH) {
            side = TapTouchSide.build(values[0]);
            type = TapTouchType.build(values[1]);
            context = StateContext.build(values[2]);
        }
    }

    public StateContext getContext() {
        return context;
    }

    public TapTouchSide getSide() {
        return side;
    }

    public TapTouchType getType() {
        return type;
    }

    public void setContext(StateContext context) {
        this.context = context;
    }

    public void setSide(TapTouchSide side) {
        this.side = side;
    }

    public void setType(TapTouchType type) {
        this.type = type;
    }

    @Override
    public byte[] generatePayload() {
        // No array is created here. A missing or short stored array yields an empty result
        // instead.
        if (payload == null || payload.length < PAYLOAD_LENGTH) {
            return new byte[0];
        }

        // All three fields must be non-null at this point. The setters accept null, and a null
        // here throws `NullPointerException`.
        payload[0] = (byte) side.getValue();
        payload[1] = (byte) type.getValue();
        payload[2] = (byte) context.getValue();
        return payload;
    }

    @Override
    public String toString() {
        return "SingleTapTouchItemPayload{" +
                "side=" + side +
                ", type=" + type +
                ", context=" + context +
                '}';
    }
}
