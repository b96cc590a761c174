/*
 * Draws a round gauge of concentric rings over a filled center disc with a divider, two ticks and
 * two text labels; each ring holds one arc sweeping up the right side and one sweeping up the left
 * side, both from the bottom. initFromAttributes reads styled attributes and builds one paint,
 * rect and pair of animators per ring, and onSizeChanged lays out the rings in the square size
 * that onMeasure picks. startSweep rebuilds the animators, turns the given values into sweep
 * targets through valueToAngle, and runs them with an outline fade-in and a completion animator
 * whose updates trigger the redraws. The arcSweeps and trackSweeps lists are the state shared
 * between the animator listeners and onDraw.
 */
package com.hp.eliteearbuds.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.hp.eliteearbuds.StyleableAttrIds;
import com.hp.eliteearbuds.util2.AnimationEndListener;

import java.util.ArrayList;

public class MultipleArcs extends View {
    /**
     * Colors per ring, read from integer-array resources; index i colors ring i, so each list must
     * hold at least as many entries as there are rings before the paints are built or setEnabled
     * runs.
     */
    private final ArrayList<Integer> enabledArcColors = new ArrayList<>();
    private final ArrayList<Integer> enabledTrackColors = new ArrayList<>();
    private final ArrayList<Integer> disabledArcColors = new ArrayList<>();
    private final ArrayList<Integer> disabledTrackColors = new ArrayList<>();
    /**
     * Working copies of the enabled colors, used to seed the paints at construction.
     */
    private final ArrayList<Integer> arcColors = new ArrayList<>();
    private final ArrayList<Integer> trackColors = new ArrayList<>();
    private final ArrayList<Paint> arcPaints = new ArrayList<>();
    private final ArrayList<Paint> trackPaints = new ArrayList<>();
    private final Paint dividerPaint = new Paint();
    private final Paint tickPaint = new Paint();
    private final Paint centerPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint ringPaint = new Paint();
    private final ArrayList<RectF> arcRects = new ArrayList<>();
    /**
     * Current sweep per ring in degrees, written by animator listeners and read by onDraw; arc
     * sweeps end up zero or negative (counterclockwise from the bottom), track sweeps zero or
     * positive.
     */
    private final ArrayList<Float> arcSweeps = new ArrayList<>();
    private final ArrayList<Float> trackSweeps = new ArrayList<>();
    private final ArrayList<ValueAnimator> arcAnimators = new ArrayList<>();
    private final ArrayList<ValueAnimator> trackAnimators = new ArrayList<>();
    private float indicatorWidth;
    private float dividerWidth;
    private float radius;
    private float shadowSpread;
    /**
     * Stays 0 until onSizeChanged or startSweep computes 90 / (maxValue - minValue), e.g. 90 / 50
     * = 1.8 with the defaults.
     */
    private float degreesPerUnit;
    private float textSize;
    private float arcStrokeWidth;
    private float topTickY;
    private float bottomTickY;
    private float tickLength;
    private int textColor;
    private int ringColor;
    private int knobColor;
    private int fillColor;
    /**
     * Value range mapped onto the sweeps: a value at minValue gives a half-circle sweep and a
     * value at maxValue a quarter-circle.
     */
    private int minValue = 20;
    private int maxValue = 70;
    private float textBaseline;
    private int backgroundColor;
    private String leftText;
    private String rightText;
    /**
     * The shorter of these two default arrays fixes arcCount at construction, six rings here.
     */
    private int[] rightArcValues = {60, 45, 30, 35, 45, 20};
    private int[] leftArcValues = {60, 45, 30, 35, 45, 20};
    private int arcCount;
    /**
     * Outline opacity from 0 to 255, passed into the outline by outlineProvider.
     */
    private int outlineAlpha = 0;
    /**
     * Stagger step between rings in milliseconds, a tenth of duration: 75 for the default 750.
     */
    private int stepDelay;
    private int duration;
    private boolean finished = false;
    private float strokeWidthRatio;
    private ValueAnimator outlineAnimator;
    private ValueAnimator alphaAnimator;
    private ValueAnimator pulseAnimator;
    private ValueAnimator shrinkAnimator;
    private Handler uiHandler;
    private Rect textBounds = new Rect(0, 0, 0, 0);
    private Point center = new Point();
    private final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Full opacity maps to exactly 1f and other values scale by 1/255, so 128 gives about
            // 0.5. The oval is the center disc widened on each side by shadowSpread, which makes
            // the outline, and so its shadow, larger than the disc.
            outline.setAlpha(outlineAlpha == 255 ? 1f : outlineAlpha * (1 / 255f));
            outline.setOval((int) (center.x - radius - shadowSpread),
                (int) (center.y - radius - shadowSpread),
                (int) (center.x + radius + shadowSpread),
                (int) (center.y + radius + shadowSpread)
            );
        }
    };
    private ValueAnimator completionAnimator;

    public MultipleArcs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void onAlphaUpdate(ValueAnimator animation) {
        outlineAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    private void onPulseUpdate(ValueAnimator animation) {
        outlineAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    private void onShrinkUpdate(ValueAnimator animation) {
        outlineAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Retargets each animator from its current sweep to the end angle for its value; arcs get a
     * negative sweep and tracks a positive one, both offset by 90. With defaults a right value of
     * 45 gives valueToAngle 90 - 25 * 1.8 = 45, so the arc ends at -135; 20 gives -180 and 70
     * gives -90. Targets are set only when the sweep list length equals the right values length;
     * otherwise the animators stay at 0 to 0.
     */
    private void updateArcTargets() {
        if (arcSweeps.size() == rightArcValues.length) {
            for (int i = 0; i < arcAnimators.size(); i++) {
                arcAnimators.get(i).setFloatValues(arcSweeps.get(i), -(valueToAngle(rightArcValues[i]) + 90.f));
                trackAnimators.get(i).setFloatValues(trackSweeps.get(i), valueToAngle(leftArcValues[i]) + 90.f);
            }
        }
    }

    /**
     * Zeroes every ring's sweeps and sizes both lists to arcCount, which updateArcTargets and
     * onDraw rely on.
     */
    private void resetSweeps() {
        arcSweeps.clear();
        trackSweeps.clear();
        for (int i = 0; i < arcCount; i++) {
            arcSweeps.add(0.f);
            trackSweeps.add(0.f);
        }
    }

    // Maps a value in [minValue, maxValue] onto a 90..0 degree range.
    private float valueToAngle(int val) {
        return 90.f - (val - minValue) * degreesPerUnit;
    }

    /**
     * Stores both arrays by reference. When the lengths match, left values outside [minValue,
     * maxValue] are clamped in place, which also changes the caller's array; right values are kept
     * as given.
     */
    private void setArcValues(int[] left, int[] right) {
        leftArcValues = left;
        rightArcValues = right;

        if (left.length != right.length) {
            return;
        }

        for (int i = 0; i < leftArcValues.length; i++) {
            if (leftArcValues[i] < minValue) {
                left[i] = minValue;
            } else if (left[i] > maxValue) {
                leftArcValues[i] = maxValue;
            }
        }
    }

    /**
     * Reads colors, sizes, texts and duration from the styled attributes when attrs is non-null,
     * then builds per-ring paints, rects and animators. With null attrs the color lists stay empty
     * and building the first paint throws, so the color arrays must be supplied.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        int enabledArcColorsId;
        int disabledArcColorsId;
        int enabledTrackColorsId;
        int disabledTrackColorsId;

        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, StyleableAttrIds.attrs02dAnd035, 0, 0);
            try {
                enabledArcColorsId = a.getResourceId(12, 0);
                if (enabledArcColorsId != 0) {
                    int[] colors = getResources().getIntArray(enabledArcColorsId);
                    for (int c : colors) {
                        enabledArcColors.add(c);
                    }
                }

                enabledTrackColorsId = a.getResourceId(7, 0);
                if (enabledTrackColorsId != 0) {
                    int[] colors = getResources().getIntArray(enabledTrackColorsId);
                    for (int c : colors) {
                        enabledTrackColors.add(c);
                    }
                }

                disabledArcColorsId = a.getResourceId(13, 0);
                if (disabledArcColorsId != 0) {
                    int[] colors = getResources().getIntArray(disabledArcColorsId);
                    for (int c : colors) {
                        disabledArcColors.add(c);
                    }
                }

                disabledTrackColorsId = a.getResourceId(8, 0);
                if (disabledTrackColorsId != 0) {
                    int[] colors = getResources().getIntArray(disabledTrackColorsId);
                    for (int c : colors) {
                        disabledTrackColors.add(c);
                    }
                }

                // A zero stroke width here means onSizeChanged later derives it from the view
                // width times this ratio.
                strokeWidthRatio = a.getFloat(2, 0.032f);

                arcStrokeWidth = a.getDimensionPixelSize(1, 0);

                dividerWidth = a.getDimensionPixelSize(5, 3);

                indicatorWidth = a.getDimensionPixelSize(11, 6);

                textSize = a.getDimensionPixelSize(16, 80);

                textColor = a.getColor(15, Color.parseColor("#4E606B"));

                ringColor = a.getColor(4, Color.parseColor("#4E606B"));

                knobColor = a.getColor(10, Color.WHITE);

                fillColor = a.getColor(3, Color.parseColor("#CCEBFF"));

                backgroundColor = a.getColor(6, Color.parseColor("#CCEBFF"));

                leftText = a.getString(9);
                rightText = a.getString(14);
                duration = a.getInteger(0, 750);
                stepDelay = duration / 10;
            } finally {
                a.recycle();
            }
        }

        // The ring count is the shorter of the two value arrays and is not recomputed afterwards.
        arcCount = rightArcValues.length < leftArcValues.length ? rightArcValues.length : leftArcValues.length;

        arcColors.addAll(enabledArcColors);
        trackColors.addAll(enabledTrackColors);

        for (int i = 0; i < arcCount; i++) {
            Paint paint = new Paint();
            paint.setStrokeWidth(arcStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(arcColors.get(i));
            paint.setAntiAlias(true);
            arcPaints.add(paint);
            arcRects.add(new RectF());
        }

        for (int i = 0; i < arcCount; i++) {
            Paint paint = new Paint();

            paint.setStrokeWidth(arcStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(trackColors.get(i));
            paint.setAntiAlias(true);
            trackPaints.add(paint);
        }

        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(ringColor);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setAntiAlias(true);

        tickPaint.setStrokeWidth(indicatorWidth);
        tickPaint.setColor(knobColor);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStyle(Paint.Style.STROKE);

        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(fillColor);
        centerPaint.setAntiAlias(true);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(indicatorWidth);
        ringPaint.setAntiAlias(true);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // Construction-time animators: the first ring's listener invalidates only while the last
        // ring's animator is idle, and the last ring's listener always invalidates, so one of them
        // drives redraws at a time. startSweep replaces all of these.
        for (int i = 0; i < arcCount; i++) {
            ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0.f, 0.f);
            final int index = i;
            if (i == 0) {
                sweepAnimator.addUpdateListener(animation -> onLeadingArcUpdate(index, animation));
            } else if (i == arcCount - 1) {
                sweepAnimator.addUpdateListener(animation -> onTrailingArcUpdate(index, animation));
            } else {
                sweepAnimator.addUpdateListener(animation -> onMiddleArcUpdate(index, animation));
            }
            arcAnimators.add(sweepAnimator);
        }

        for (int i = 0; i < arcCount; i++) {
            ValueAnimator sweepAnimator1 = ValueAnimator.ofFloat(0.f, 0.f);
            final int index = i;
            sweepAnimator1.addUpdateListener(animation -> onInitialTrackUpdate(index, animation));
            trackAnimators.add(sweepAnimator1);
        }

        // Starts half the sweep duration after being started; startSweep sets its target alpha and
        // duration.
        outlineAnimator = ValueAnimator.ofInt(0, 0);
        outlineAnimator.setStartDelay(duration / 2);
        outlineAnimator.addUpdateListener(this::onOutlineAlphaUpdate);

        alphaAnimator = ValueAnimator.ofInt(0, 0);
        alphaAnimator.setDuration(duration);
        alphaAnimator.addUpdateListener(this::onAlphaUpdate);

        pulseAnimator = ValueAnimator.ofInt(0, 0);
        pulseAnimator.setDuration(duration / 2);
        pulseAnimator.addUpdateListener(this::onPulseUpdate);

        shrinkAnimator = ValueAnimator.ofInt(0, 0);
        shrinkAnimator.setDuration(duration / 2);
        shrinkAnimator.addUpdateListener(this::onShrinkUpdate);

        // In the layout editor the center disc is drawn fully opaque.
        if (isInEditMode()) {
            centerPaint.setAlpha(255);
        }
    }

    private void onArcSweepUpdate(int arcIndex, ValueAnimator animation) {
        arcSweeps.set(arcIndex, (float) animation.getAnimatedValue());
    }

    private void onLeadingArcUpdate(int index, ValueAnimator animation) {
        arcSweeps.set(index, (float) animation.getAnimatedValue());
        if (!finished && !arcAnimators.get(arcAnimators.size() - 1).isRunning()) {
            invalidate();
        }
    }

    private void onTrailingArcUpdate(int index, ValueAnimator animation) {
        arcSweeps.set(index, (float) animation.getAnimatedValue());
        invalidate();
    }

    private void onMiddleArcUpdate(int index, ValueAnimator animation) {
        arcSweeps.set(index, (float) animation.getAnimatedValue());
    }

    private void onTrackSweepUpdate(int arcIndex, ValueAnimator animation) {
        trackSweeps.set(arcIndex, (float) animation.getAnimatedValue());
    }

    private void onInitialTrackUpdate(int index, ValueAnimator animation) {
        trackSweeps.set(index, (float) animation.getAnimatedValue());
    }

    private void onCompletionUpdate(ValueAnimator animation) {
        invalidate();
    }

    /**
     * Re-setting the provider makes the view ask getOutline again, so the new alpha reaches the
     * outline.
     */
    private void onOutlineAlphaUpdate(ValueAnimator animation) {
        outlineAlpha = (int) animation.getAnimatedValue();
        setOutlineProvider(outlineProvider);
    }

    /**
     * Stops sweeps, the alpha fade and the completion animator, and drops pending handler
     * messages; cancelling fires the end callbacks of listeners still attached.
     */
    public void cancelAnimations() {
        for (ValueAnimator animator : trackAnimators) {
            animator.cancel();
        }
        for (ValueAnimator animator : arcAnimators) {
            animator.cancel();
        }
        alphaAnimator.cancel();
        if (completionAnimator != null) {
            completionAnimator.cancel();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels the previous run, builds new per-ring animators, retargets them and starts
     * everything together. Removing the old completion listeners first keeps the cancel from
     * reporting the previous run as finished to its caller.
     */
    public void startSweep(int[] leftArcValues, int[] rightArcValues, boolean staggered, AnimationEndListener animationEndListener) {
        if (completionAnimator != null) {
            completionAnimator.removeAllListeners();
        }
        cancelAnimations();
        trackAnimators.clear();
        arcAnimators.clear();

        // Staggered delays start at count times stepDelay and drop one step per ring, so the outer
        // ring (index 0) starts last: with 6 values and stepDelay 75 the delays run 450, 375, down
        // to 75.
        int startDelay = rightArcValues.length * stepDelay;

        for (int i = 0; i < arcCount; i++) {
            final int index = i;
            ValueAnimator arcSweepAnimator = ValueAnimator.ofFloat(0, 0);
            arcSweepAnimator.setStartDelay(staggered ? startDelay : 0);
            arcSweepAnimator.setDuration(duration);
            // These listeners only record sweeps; redraws come from completionAnimator.
            arcSweepAnimator.addUpdateListener(animation -> onArcSweepUpdate(index, animation));
            arcAnimators.add(arcSweepAnimator);

            ValueAnimator trackSweepAnimator = ValueAnimator.ofFloat(0, 0);
            trackSweepAnimator.setStartDelay(staggered ? startDelay : 0);
            trackSweepAnimator.setDuration(duration);
            trackSweepAnimator.addUpdateListener(animation -> onTrackSweepUpdate(index, animation));
            trackAnimators.add(trackSweepAnimator);

            startDelay -= stepDelay;
        }

        completionAnimator = ValueAnimator.ofFloat(0, 0);
        // Lasts as long as the most delayed ring: 750 + 75 * 6 = 1200 ms with defaults, equal to
        // the outer ring's 450 ms delay plus 750. Its updates invalidate every frame and its end
        // reaches the caller's listener.
        completionAnimator.setDuration(duration + stepDelay * trackAnimators.size());
        completionAnimator.addUpdateListener(this::onCompletionUpdate);

        // Recomputed here so ranges changed by setMin or setMax apply before targets are set.
        degreesPerUnit = 90.f / (maxValue - minValue);
        setArcValues(leftArcValues, rightArcValues);
        finished = false;
        // Values and degreesPerUnit must be set and sweeps zeroed before updateArcTargets reads
        // them, so every run sweeps out from 0.
        resetSweeps();
        updateArcTargets();

        outlineAnimator.setStartDelay(duration / 2);
        // Fades from the current opacity, so a restart mid-fade continues rather than jumping.
        outlineAnimator.setIntValues(outlineAlpha, 255);
        outlineAnimator.setDuration(duration);

        outlineAnimator.start();
        for (ValueAnimator animator : arcAnimators) {
            animator.start();
        }
        for (ValueAnimator animator : trackAnimators) {
            animator.start();
        }

        onAnimationsStarted();
        completionAnimator.start();
        completionAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * Sets duration and stepDelay for this and all later runs; the alpha, pulse and shrink
     * animators keep the durations set at construction.
     */
    public void startSweep(int[] leftArcSweeps, int[] rightArcSweeps, boolean staggered, AnimationEndListener animationEndListener, int duration) {
        this.duration = duration;
        stepDelay = duration / 10;

        startSweep(leftArcSweeps, rightArcSweeps, staggered, animationEndListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order: background disc, each ring's two arcs starting at the bottom (90 degrees),
        // then the center disc over the inner area, ring outline, vertical divider and the two
        // ticks outside the disc.
        canvas.drawCircle(center.x, center.y, radius, backgroundPaint);

        if (arcRects.size() > 0 && arcSweeps.size() > 0 && trackSweeps.size() > 0) {
            for (int i = 0; i < arcCount; i++) {
                canvas.drawArc(arcRects.get(i), 90.f, arcSweeps.get(i), false, arcPaints.get(i));
                canvas.drawArc(arcRects.get(i), 90.f, trackSweeps.get(i), false, trackPaints.get(i));
            }
        }

        canvas.drawCircle(center.x, center.y, radius, centerPaint);
        canvas.drawCircle(center.x, center.y, radius, ringPaint);
        canvas.drawLine(center.x, center.y - radius, center.x, center.y + radius, dividerPaint);
        canvas.drawLine(center.x, topTickY - tickLength, center.x, topTickY, tickPaint);
        canvas.drawLine(center.x, bottomTickY, center.x, bottomTickY + tickLength, tickPaint);

        // Labels are centered halfway between center and edge on each side; text that splits into
        // exactly two lines is drawn 25 px above and below the baseline, anything else as one
        // line.
        if (leftText != null && rightText != null) {
            String[] leftParts = leftText.split("\n");
            String[] rightParts = rightText.split("\n");

            if (leftParts.length == 2) {
                canvas.drawText(leftParts[0], center.x - radius / 2, textBaseline - 25, textPaint);
                canvas.drawText(leftParts[1], center.x - radius / 2, textBaseline + 25, textPaint);
            } else {
                canvas.drawText(leftText, center.x - radius / 2, textBaseline, textPaint);
            }

            if (rightParts.length == 2) {
                canvas.drawText(rightParts[0], center.x + radius / 2, textBaseline - 25, textPaint);
                canvas.drawText(rightParts[1], center.x + radius / 2, textBaseline + 25, textPaint);
            } else {
                canvas.drawText(rightText, center.x + radius / 2, textBaseline, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Forces a square of the smaller side, so 1080 by 1500 measures as 1080 by 1080, whatever
        // the spec modes.
        int minDimension = width > height ? height : width;

        setMeasuredDimension(minDimension, minDimension);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Derived once; for width 1000 and the default ratio it is 32.
        if (arcStrokeWidth == 0) {
            arcStrokeWidth = w * strokeWidthRatio;
            for (Paint p : arcPaints) {
                p.setStrokeWidth(arcStrokeWidth);
            }
            for (Paint p : trackPaints) {
                p.setStrokeWidth(arcStrokeWidth);
            }
        }

        // Distance from center to the outer ring's stroke center: 1000 / 2 - 32 = 468 in that
        // example.
        float arcLayoutDiameter = getMeasuredWidth() / 2.f - arcStrokeWidth;

        center.set(w / 2, h / 2);

        float left = center.x - arcLayoutDiameter;
        float top = center.y - arcLayoutDiameter;
        float right = center.x + arcLayoutDiameter;
        float bottom = center.y + arcLayoutDiameter;

        // Each ring is inset by one stroke width, so adjacent rings touch without overlapping.
        for (int i = 0; i < arcCount; i++) {
            float offset = i * arcStrokeWidth;
            arcRects.get(i).set(left + offset, top + offset, right - offset, bottom - offset);
        }

        // The disc stops half a stroke inside the innermost ring: 468 - 5 * 32 - 16 = 292 with six
        // rings.
        radius = arcLayoutDiameter - (arcCount - 1) * arcStrokeWidth - (arcStrokeWidth / 2f);
        degreesPerUnit = 90.f / (maxValue - minValue);
        // getTextBounds overwrites this box with the text's bounds relative to its baseline, so
        // the baseline below centers text vertically; without leftText the box stays centered on
        // center.y and the baseline comes out as 0.
        textBounds.set((int) (center.x - radius), (int) (center.y - radius), (int) (center.x + radius), (int) (center.y + radius));

        if (leftText != null) {
            textPaint.getTextBounds(leftText, 0, leftText.length(), textBounds);
        }

        textBaseline = center.y - textBounds.exactCenterY();

        topTickY = center.y - radius;
        bottomTickY = center.y + radius;
        // Ticks span the whole ring band: 6 * 32 = 192 px above and below the disc.
        tickLength = arcRects.size() * arcStrokeWidth;

        shadowSpread = getElevation() * 1.5f;

        // Re-set so the outline picks up the new center, radius and spread.
        setOutlineProvider(outlineProvider);
    }

    /**
     * Applies the width and reruns layout; a non-zero width is kept by onSizeChanged, while 0
     * makes it derive the width from the ratio again.
     */
    public void setArcStrokeWidth(float arcStrokeWidth) {
        this.arcStrokeWidth = arcStrokeWidth;
        for (Paint p : arcPaints) {
            p.setStrokeWidth(arcStrokeWidth);
        }
        for (Paint p : trackPaints) {
            p.setStrokeWidth(arcStrokeWidth);
        }
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    /**
     * Swaps each ring's colors by index; the disabled lists need as many entries as there are
     * rings.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < arcPaints.size(); i++) {
            arcPaints.get(i).setColor(enabled ? enabledArcColors.get(i) : disabledArcColors.get(i));
            trackPaints.get(i).setColor(enabled ? enabledTrackColors.get(i) : disabledTrackColors.get(i));
        }

        invalidate();
    }

    /**
     * Stores the array only; drawn sweeps change only when startSweep retargets the animators.
     */
    public void setLeftArcValues(int[] leftArcValues) {
        this.leftArcValues = leftArcValues;
        invalidate();
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        invalidate();
    }

    /**
     * Takes effect on the next startSweep or size change, where degreesPerUnit is recomputed.
     */
    public void setMax(int max) {
        maxValue = max;
        invalidate();
    }

    public void setMin(int min) {
        minValue = min;
        invalidate();
    }

    public void setRightArcValues(int[] rightArcValues) {
        this.rightArcValues = rightArcValues;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    private void onAnimationsStarted() {
    }
}
