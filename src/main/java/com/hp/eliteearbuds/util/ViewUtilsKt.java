/*
 * Converts dp to pixels using the density of the view's own context and adds 0.5, so truncating
 * the result later rounds to the nearest pixel: 3 dp at density 1.5 gives 5.0.
 */
package com.hp.eliteearbuds.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

public final class ViewUtilsKt {
    public static final float dpToPx(View view, float dp) {
        Context context = view.getContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density + 0.5F;
    }
}
