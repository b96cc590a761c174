/*
 * Identifies one tap-touch slot by side, type and context so it can serve as a hash key. Equality
 * compares the three fields by reference, and the hash combines them in the same order.
 */
package com.hp.eliteearbuds.payload;

public class TapTouchKey {

    private TapTouchSide side;
    private TapTouchType type;
    private StateContext context;

    public TapTouchKey(TapTouchSide side, TapTouchType type, StateContext context) {
        this.side = side;
        this.type = type;
        this.context = context;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TapTouchKey tapTouchKey = (TapTouchKey) o;

        // Keys are equal only when all three fields are the same objects.
        return !(side != tapTouchKey.side || type != tapTouchKey.type || context != tapTouchKey.context);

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

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, in the order equals compares them, so equal keys
        // share a hash.
        int result = side.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + context.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TapTouchKey{" +
                "side=" + side +
                ", type=" + type +
                ", context=" + context +
                '}';
    }
}
