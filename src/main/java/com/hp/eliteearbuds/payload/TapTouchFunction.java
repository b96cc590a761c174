/*
 * Lists the tap and touch actions with their numeric codes; a map filled at class initialization
 * looks a code back up. fromInt returns null for an unknown code, while build falls back to NONE.
 * The static methods delegate to Companion.
 */
package com.hp.eliteearbuds.payload;

import java.util.LinkedHashMap;
import java.util.Map;

public enum TapTouchFunction {
    INVALID(0),
    NONE(1),
    WORLD_ON_OFF(2),
    WORLD_ON_AND_PAUSE_MUSIC(3),
    PLAY_PAUSE(4),
    ANSWER_CALL(5),
    REJECT_CALL(6),
    HANG_UP_CALL(7),
    NEXT_TRACK(8),
    PREVIOUS_TRACK(9),
    ACTIVATE_BUILT_IN_ASSISTANT(10),
    ACTIVATE_CONFIGURABLE_ASSISTANT(11),
    CHANGE_LOCATION(12),
    VOLUME_UP(13),
    VOLUME_DOWN(14),
    BLUETOOTH_PAIRING(15),
    MUTE(16),
    FOCUS(17);

    private final int value;
    private static final Map<Integer, TapTouchFunction> map = new LinkedHashMap<>();

    static {
        // Enum constants already exist when this block runs, so values() is complete.
        for (TapTouchFunction entry :  values()) {
            map.put(entry.value, entry);
        }
    }

    TapTouchFunction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TapTouchFunction build(int value) {
        return Companion.build(value);
    }

    public static boolean isWorldFunction(TapTouchFunction function) {
        return Companion.isWorldFunction(function);
    }

    public static final Companion Companion = new Companion();

    /** A companion object. */
    public static final class Companion {

        private Companion() {}

        public TapTouchFunction fromInt(int value) {
            // Returns null for codes that have no constant, such as 18.
            return map.get(value);
        }

        public TapTouchFunction build(int value) {
            TapTouchFunction function = fromInt(value);

            // build(63) gives NONE, while build(0) gives INVALID because 0 is mapped.
            return function != null ? function : NONE;
        }

        public boolean isWorldFunction(TapTouchFunction function) {
            // Exactly these four count as world functions; null and every other value give false.
            return (function == CHANGE_LOCATION || function == WORLD_ON_OFF
                    || function == WORLD_ON_AND_PAUSE_MUSIC || function == FOCUS);
        }
    }
}
