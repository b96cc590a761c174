package com.hp.eliteearbuds.payload;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The value occupies two bits of a tap-touch byte, so 0 to 3.
 */
public enum TapTouchSide {
    LEFT(0),
    RIGHT(1),
    BOTH(2);

    private final int value;

    TapTouchSide(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TapTouchSide build(int value) {
        return Companion.build(value);
    }

    private static final Map<Integer, TapTouchSide> map = new LinkedHashMap<>();

    static {
        for (TapTouchSide entry :  values()) {
            map.put(entry.value, entry);
        }
    }

    /** A companion object. */
    public static final class Companion {

        private Companion() {}

        private TapTouchSide fromInt(int value) {
            return map.get(value);
        }

        /***
         * Returns a TapTouchSide value that corresponds to the int param.
         * @param value int
         * @return TapTouchSide - map value, or LEFT if there is none
         */
        public TapTouchSide build(int value) {
            TapTouchSide side = fromInt(value);

            // Unmapped values, including 3, fall back to LEFT.
            return side != null ? side : LEFT;
        }

         /**
          * Returns only LEFT or RIGHT, never BOTH.
          */
         public TapTouchSide getSide(boolean isLeft) {
            return isLeft ? LEFT : RIGHT;
         }
    }

    public static final Companion Companion = new Companion();
}
