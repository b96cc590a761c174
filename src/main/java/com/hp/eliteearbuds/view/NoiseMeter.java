/*
 * Draws a noise level bar from two ints that callers set. Both are clamped to 0..100 on the way
 * in, so onDraw can scale them straight to the bar width, and each setter invalidates the view to
 * repaint.
 */
package com.hp.eliteearbuds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal level meter for the background noise check. The bar fills up to the current position
 * on a 0..100 dB scale, green below the threshold and red at or above it, and a marker shows the
 * threshold.
 */
public class NoiseMeter extends View {
    /**
     * Top of the scale; the level and the threshold are drawn as a share of it.
     */
    private static final int MAX_LEVEL = 100;
    private static final int TRACK_COLOR = Color.parseColor("#455A64");
    private static final int OK_COLOR = Color.parseColor("#43A047");
    private static final int LOUD_COLOR = Color.parseColor("#E53935");
    private static final int MARKER_COLOR = Color.WHITE;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * Starts at the top of the scale, so until a threshold is set the marker sits at the right end
     * and only a level of 100 shows as too loud.
     */
    private int threshold = MAX_LEVEL;
    private int position;

    public NoiseMeter(Context context) {
        this(context, null);
    }

    public NoiseMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(TRACK_COLOR);
        markerPaint.setColor(MARKER_COLOR);
        markerPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        // Converts dp to pixels for the current display; at density 2, dp(2) gives 4 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static int clamp(int level) {
        // For example, -5 gives 0 and 130 gives 100.
        return Math.max(0, Math.min(MAX_LEVEL, level));
    }

    /**
     * Level in dB from which the bar shows as too loud.
     */
    public void setThreshold(int threshold) {
        this.threshold = clamp(threshold);
        invalidate();
    }

    /**
     * Current level in dB, limited to 0..100.
     */
    public void setPosition(int position) {
        this.position = clamp(position);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes 240 x 24 dp when the parent leaves the size open, the parent's size
        // when it is exact, and the smaller of the two under an at-most limit.
        int width = resolveSize((int) dp(240), widthMeasureSpec);
        int height = resolveSize((int) dp(24), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float width = right - left;
        // Nothing is drawn when the padding leaves no room.
        if (width <= 0 || bottom <= top) {
            return;
        }
        // A corner radius of half the height makes both ends round.
        float corner = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, corner, corner, trackPaint);
        // Level 0 draws no fill, only the track and the marker.
        if (position > 0) {
            // Only strictly below the threshold counts as OK: with threshold 70, level 69 uses
            // OK_COLOR and level 70 uses LOUD_COLOR.
            levelPaint.setColor(position < threshold ? OK_COLOR : LOUD_COLOR);
            // For example, a bar 300 px wide at level 40 fills 120 px from the left; float math
            // keeps fractions.
            rect.set(left, top, left + width * position / MAX_LEVEL, bottom);
            canvas.drawRoundRect(rect, corner, corner, levelPaint);
        }
        // Threshold 70 on a 300 px bar puts the marker 210 px in.
        float markerX = left + width * threshold / MAX_LEVEL;
        canvas.drawLine(markerX, top, markerX, bottom, markerPaint);
    }
}
