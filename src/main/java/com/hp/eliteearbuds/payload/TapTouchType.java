package com.hp.eliteearbuds.payload;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The value occupies the high nibble of the second tap-touch byte, so it must stay within 0 to 15.
 */
public enum TapTouchType {
    NONE(0),
    SINGLE_TAP(1),
    DOUBLE_TAP(2),
    PRESS_AND_HOLD(3),
    LONG_PRESS_AND_HOLD(4),
    BOTH_LONG_PRESS_AND_HOLD(5);

    private final int value;

    TapTouchType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TapTouchType build(int value) {
        return Companion.build(value);
    }

    private static final Map<Integer, TapTouchType> map = new LinkedHashMap<>();

    static {
        for (TapTouchType entry :  values()) {
            map.put(entry.value, entry);
        }
    }

    public static final Companion Companion = new Companion();

    /** A companion object. */
    public static final class Companion {

        private Companion() {}

        private TapTouchType fromInt(int value) {
            return map.get(value);
        }

        /***
         * Returns a TapTouchType value that corresponds to the int param.
         * @param value int
         * @return TapTouchType - map value, or NONE if there is none
         */
        public TapTouchType build(int value) {
            TapTouchType type = fromInt(value);

            // Unmapped codes, for example 9, become NONE.
            return type != null ?  type : NONE;
        }
    }
}
