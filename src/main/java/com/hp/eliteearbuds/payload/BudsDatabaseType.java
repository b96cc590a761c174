/*
 * Numbers the four database kinds used on the wire; Companion.fromInt turns a wire number back
 * into its constant.
 */
package com.hp.eliteearbuds.payload;

import java.util.NoSuchElementException;

public enum BudsDatabaseType {
    SYSTEM(0),
    LOCATION(1),
    HEARING_PROFILE(2),
    APPLICATION(3);

    private final int value;

    BudsDatabaseType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion(){}

        /**
         * Searches values() in order; any number outside 0–3, such as 4, throws
         * NoSuchElementException.
         */
        public final BudsDatabaseType fromInt(int i) {
            for (BudsDatabaseType type : BudsDatabaseType.values()) {
                if (type.getValue() == i) {
                    return type;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
