/*
 * Maps the numeric tap-touch state codes to enum constants. A static lookup map from value to
 * constant is built once after the constants exist, and `build` resolves a code through it,
 * falling back to `ANY` for any unknown code.
 */
package com.hp.eliteearbuds.payload;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * Constant definition for state contexts used on tap & touch
 */
public enum StateContext {
    ANY(0),
    IDLE(1),
    INCOMING_CALL(2),
    OUTGOING_CALL(3),
    IN_CALL(4),
    AUDIO_PLAYING(5);

    private final int value;

    StateContext(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final Companion Companion = new Companion();

    public static final StateContext build(int value) {
        return Companion.build(value);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads the static map at call time, so it works even though `map` is assigned after the
         * `Companion` field during class initialisation.
         */
        private final StateContext fromInt(int from) {
            return map.get(from);
        }

        public final StateContext build(int value) {
            StateContext ret = fromInt(value);
            // Unknown codes never yield null. Both 7 and a byte 0xFF (sign-extended to -1) give
            // `ANY`.
            return ret != null ? ret : ANY;
        }
    }

    private static final Map<Integer, StateContext> map;

    static {
        StateContext[] contexts = values();
        // Capacity is at least 16, which leaves room for all six constants without a resize.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(contexts.length), 16);
        Map<Integer, StateContext> byValue = new LinkedHashMap<>(capacity);
        for (StateContext context : contexts) {
            byValue.put(context.value, context);
        }
        map = byValue;
    }
}
