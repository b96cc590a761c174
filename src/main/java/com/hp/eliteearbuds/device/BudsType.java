/*
 * Lists the supported earbud models, each paired with a display string, and offers lookups in both
 * directions. The static methods delegate to the companion. It finds a constant by its exact
 * display string through a map built when the class loads. It classifies a device name by a
 * case-insensitive comparison against one known full name.
 */
package com.hp.eliteearbuds.device;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public enum BudsType {
    ELITE("Elite Wireless Earbuds"),
    UNKNOWN("Unknown");

    public static final BudsTypeCompanion Companion = new BudsTypeCompanion(null);

    public static final String BUDS_VERSION = "HP";

    private final String value;

    /**
     * Returns null when no constant has exactly this display string; this lookup is
     * case-sensitive, unlike name matching.
     */
    public static final BudsType fromValue(String value) {
        return Companion.fromValue(value);
    }

    public static final BudsType getBudsTypeFromName(String name) {
        return Companion.getBudsTypeFromName(name);
    }

    public static final boolean isBuds(String name) {
        return Companion.isBuds(name);
    }

    public String versionName() {
        return BUDS_VERSION;
    }

    private BudsType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class BudsTypeCompanion {
        private BudsTypeCompanion() {
        }

        /**
         * Scans the candidates in order and stops at the first case-insensitive match; an empty
         * candidate list yields false.
         */
        private final boolean isDevice(String name, String... deviceNames) {
            int length = deviceNames.length;
            String match = null;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                String deviceName = deviceNames[index];
                if (StringsKt.equals(name, deviceName, true)) {
                    match = deviceName;
                    break;
                }
                index++;
            }
            if (match != null) {
                return true;
            }
            return false;
        }

        public final BudsType fromValue(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            return BudsType.map.get(value);
        }

        public final BudsType getBudsTypeFromName(String name) {
            // A null name yields UNKNOWN. For example, "hp elite wireless earbuds" matches and
            // gives ELITE, while "Elite Wireless Earbuds" alone gives UNKNOWN, because the whole
            // name must match.
            return (name != null && isDevice(name, BudsType.ELITE_BUDS_NAME)) ? BudsType.ELITE : BudsType.UNKNOWN;
        }

        public final boolean isBuds(String name) {
            return getBudsTypeFromName(name) != BudsType.UNKNOWN;
        }

        public BudsTypeCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        BudsType[] values = values();
        // The map's capacity is never below 16. Keys are the display strings, so two constants
        // sharing a string would leave only the later one in the map.
        Map<String, BudsType> linkedHashMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16));
        for (BudsType budsType : values) {
            linkedHashMap.put(budsType.value, budsType);
        }
        map = linkedHashMap;
    }

    private static final String ELITE_BUDS_NAME = "HP Elite Wireless Earbuds";
    private static final Map<String, BudsType> map;
}
