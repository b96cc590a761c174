package com.hp.eliteearbuds.util2;

public final class HexDump {

    /*
     * Hex dumps the provided bytes, e.g. to show how command bytes are constructed
     * or what a device returned.
     */
    public static String toHexString(byte[] array) {


        // A null array yields the text "null"; an empty array yields an empty string.
        if (array == null) {
            return "null";
        }

        int iterations = array.length;
        String asHexString = "";
        for (int i = 0; i < iterations; i++) {
            // Each byte becomes "0x", two lowercase hex digits and a space, so {0x0a, -1} gives
            // "0x0a 0xff " with a trailing space.
            asHexString = asHexString + String.format("0x%02x ", array[i]);
        }
        return asHexString;
    }
}
