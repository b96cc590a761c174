/*
 * Draws a filled level bar over the image of an ImageView, and the bar's width and color follow a
 * level from 0 to 100. The constructor reads the drawable and three colors from XML attributes
 * into fields and into the shared paint. setLevel checks a new level, recolors that paint and asks
 * for a redraw. onDraw then sizes the bar from the stored level.
 */
package com.hp.eliteearbuds.ui.mybuds.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hp.eliteearbuds.StyleableAttrIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Image view that draws a level bar over its battery drawable, colored by the current level.
 */
public final class BatteryView extends ImageView {
    /**
     * Starts at 100 to match the fullColor paint set in the constructor, so a first setLevel(100)
     * changes nothing.
     */
    private int batteryLevel = 100;
    private int fullColor = Color.BLACK;
    private int midColor = Color.GREEN;
    private int lowColor = Color.RED;
    private Drawable batteryDrawable;
    private final Paint paint = new Paint();

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        TypedArray battView = context.obtainStyledAttributes(
                attrs,
                StyleableAttrIds.attrs246And247,
                0,
                0
        );
        Intrinsics.checkNotNullExpressionValue(
                battView,
                "context.obtainStyledAttr…tteryView, 0, 0\n        )"
        );
        // Index 3 holds the drawable, and indices 0, 2 and 1 hold the full, mid and low colors,
        // with black, green and red as the defaults.
        if (battView.hasValue(3)) {
            batteryDrawable = battView.getDrawable(3);
            setImageDrawable(batteryDrawable);
        }
        fullColor = battView.getColor(0, Color.BLACK);
        midColor = battView.getColor(2, Color.GREEN);
        lowColor = battView.getColor(1, Color.RED);
        paint.setAlpha(255);
        paint.setColor(fullColor);
        paint.setStyle(Paint.Style.FILL);
        // Recycled only after the last read, because the array must not be used once it is
        // recycled.
        battView.recycle();
    }

    public final int getLevel() {
        return batteryLevel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);

        Drawable d = getDrawable();
        if (d != null) {
            Rect bounds = d.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "d.bounds");
            float vw = getMeasuredWidth() / 2.0F;
            float vh = getMeasuredHeight() / 2.0F;
            // Example: a 200×100 view whose drawable bounds are centered at x=100 gives vw=100,
            // vh=50 and offset=10, so left=30, right=155, top=40 and bottom=60.
            float offset = (float) Math.rint((float) 1 * bounds.exactCenterX() * 0.1F);
            float left = vw * 0.8F;
            left = vw - left + offset;
            float barHeight = vh * 0.4F;
            float right = vw + vw * 0.65F - offset;
            float top = vh - barHeight + offset;
            float bottom = vh + barHeight - offset;
            // Moves the right edge toward left by the share of charge that is missing: level 50
            // gives 155+(30−155)×0.5=92.5, and level 0 gives a bar of zero width.
            right += (left - right) * ((float) 1 - (float) batteryLevel / 100.0F);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    public final void setLevel(int level) {
        // Levels that are unchanged or outside 0–100 are ignored; otherwise 35 picks midColor, 10
        // picks lowColor and 50 picks fullColor.
        if (batteryLevel != level && level >= 0 && 100 >= level) {
            batteryLevel = level;
            if (level >= 50) {
                paint.setColor(fullColor);
            } else if (level >= 20) {
                paint.setColor(midColor);
            } else {
                paint.setColor(lowColor);
            }

            invalidate();
        }

    }
}
