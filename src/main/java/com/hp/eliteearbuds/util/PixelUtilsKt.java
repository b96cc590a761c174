/*
 * Converts whole dp to pixels using the system display density and truncates toward zero: 3 dp at
 * density 1.5 gives 4.5, returned as 4.
 */
package com.hp.eliteearbuds.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class PixelUtilsKt {
    public static final int dpIntToPixels(int dp) {
        Resources system = Resources.getSystem();
        DisplayMetrics metrics = system.getDisplayMetrics();
        return (int)(dp * metrics.density);
    }
}
