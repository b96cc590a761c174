package com.hp.eliteearbuds.nuhear;

import java.util.Locale;

/**
 * The live EQ presets of each location: eight rows of eleven band gains (125 Hz to 8 kHz, as in
 * LiveEQPayload). Rows 0 to 6 are the presets the EQ screen offers, no two alike; row 7 is flat,
 * the "EQ off" preset that DeviceController sends when the EQ is turned off.
 */
public final class SoundProfiles {

    private static final int[][] PRESETS = {
            {3, 2, 1, 0, 0, 0, 0, 1, 2, 3, 3},          // balanced
            {12, 10, 6, 2, 0, 0, 0, 0, 0, 0, 0},        // bass
            {0, 0, 0, 0, 0, 2, 4, 6, 8, 10, 10},        // treble
            {-6, -4, -2, 0, 4, 6, 6, 4, 2, 0, -2},      // speech
            {6, 6, 4, 2, 0, -2, -2, -4, -4, -6, -6},    // warm
            {-4, -4, -2, 0, 0, 2, 4, 6, 6, 8, 8},       // bright
            {-2, 0, 2, 4, 6, 6, 4, 2, 0, -2, -2},       // voice
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},          // EQ off
    };

    private SoundProfiles() {
    }

    /**
     * Noisy places get less low-frequency gain, so speech stays clear; every other location uses
     * the presets as they are. Row 7 (EQ off) stays flat everywhere.
     */
    public static int[][] getArrayForName(String locationName) {
        String name = locationName == null ? "" : locationName.toLowerCase(Locale.ROOT);
        int bassCut = name.equals("restaurant") || name.equals("commute") ? 4 : 0;
        int[][] presets = new int[PRESETS.length][];
        for (int row = 0; row < PRESETS.length; row++) {
            presets[row] = PRESETS[row].clone();
            if (row != 7) {
                presets[row][0] -= bassCut;
                presets[row][1] -= bassCut;
            }
        }
        return presets;
    }
}
