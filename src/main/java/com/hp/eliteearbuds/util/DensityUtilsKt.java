/*
 * Converts density-independent pixels to physical pixels using the system display density; for
 * example, 10 dp at density 2.0 gives 20.0.
 */
package com.hp.eliteearbuds.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DensityUtilsKt {
    public static final float dpToPixels(float dp) {
        Resources system = Resources.getSystem();
        DisplayMetrics metrics = system.getDisplayMetrics();
        return dp * metrics.density;
    }
}
