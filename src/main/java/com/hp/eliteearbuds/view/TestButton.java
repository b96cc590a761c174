/*
 * Draws the hearing test button from fields that callers set: label and active through setLabel,
 * progress through setProgress, and the finished flag through finish and reset. Every change
 * invalidates the view, and onDraw picks the colours and ring length from these fields. Progress
 * can move through a ValueAnimator, which each state change cancels first so that no running
 * animation overwrites the new value. The view measures itself square, and onDraw fits the
 * optional marking circle, the progress ring and the filled circle inside its padding.
 */
package com.hp.eliteearbuds.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round button of the hearing test: a filled circle with a label, a progress ring around it and,
 * when asked for, a bigger outer circle with tick markings. The active look is the tap state of a
 * running test; finish shows the completed state and reset returns to the idle one.
 */
public class TestButton extends View {
    private static final int IDLE_COLOR = Color.parseColor("#1565C0");
    private static final int ACTIVE_COLOR = Color.parseColor("#42A5F5");
    private static final int DONE_COLOR = Color.parseColor("#2E7D32");
    private static final int TRACK_COLOR = Color.parseColor("#455A64");
    private static final int PROGRESS_COLOR = Color.parseColor("#66BB6A");
    private static final int MARKING_COUNT = 60;
    private static final long PROGRESS_ANIMATION_MS = 300;
    /**
     * Only android:text is requested, so it is index 0 of the TypedArray.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.text};

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * Stroke width of the track and the progress ring; it also keeps the ring inside the view and
     * spaces the filled circle from it.
     */
    private final float ringWidth;

    private String label = "";
    private boolean active;
    private boolean finished;
    private boolean drawBigCircleWithMarkings;
    /**
     * Percent, 0 to 100.
     */
    private float progress;
    /**
     * Last animator started by setProgress; set to null only when cancelled.
     */
    private ValueAnimator progressAnimator;

    public TestButton(Context context) {
        this(context, null);
    }

    public TestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = dp(6);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
        markingPaint.setStyle(Paint.Style.STROKE);
        markingPaint.setStrokeWidth(dp(1.5f));
        markingPaint.setColor(TRACK_COLOR);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        setClickable(true);
        setFocusable(true);
        // android:text gives the label shown before the first setLabel.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        String text = a.getString(0);
        // Recycled at once; the TypedArray must not be read after this.
        a.recycle();
        if (text != null) {
            label = text;
            setContentDescription(text);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void cancelProgressAnimation() {
        if (progressAnimator != null) {
            // Cancelling leaves progress at the last animated value, so the next animation starts
            // where the ring is drawn.
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * active switches to the tap look of a running test; false shows the idle look.
     */
    public void setLabel(String label, boolean active) {
        this.label = label != null ? label : "";
        this.active = active;
        setContentDescription(this.label);
        invalidate();
    }

    /**
     * Progress in percent, limited to 0..100. With animate the ring moves there over 300 ms.
     */
    public void setProgress(float progress, boolean animate) {
        // For example, 120 becomes 100 and -3 becomes 0.
        float target = Math.max(0f, Math.min(100f, progress));
        cancelProgressAnimation();
        if (animate) {
            // Starts from the progress now shown, which may be part way through a cancelled
            // animation.
            progressAnimator = ValueAnimator.ofFloat(this.progress, target);
            progressAnimator.setDuration(PROGRESS_ANIMATION_MS);
            progressAnimator.addUpdateListener(animation -> {
                this.progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            progressAnimator.start();
        } else {
            this.progress = target;
            invalidate();
        }
    }

    /**
     * Completed state: a full ring and the done colour.
     */
    public void finish() {
        // Cancelled first, because otherwise the next animation frame would overwrite progress
        // 100.
        cancelProgressAnimation();
        progress = 100f;
        finished = true;
        active = false;
        invalidate();
    }

    /**
     * Idle state: no progress, no label.
     */
    public void reset() {
        cancelProgressAnimation();
        progress = 0f;
        finished = false;
        active = false;
        // Clears the label, unlike finish, which keeps it.
        label = "";
        setContentDescription(null);
        invalidate();
    }

    public void setDrawBigCircleWithMarkings(boolean drawBigCircleWithMarkings) {
        this.drawBigCircleWithMarkings = drawBigCircleWithMarkings;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(200);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        // A square of the smaller resolved side: 200 dp by default, smaller if the parent limits
        // either dimension.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller padded side minus ringWidth, so the ring stroke, centred on its radius,
        // stays in view; for example, 200 px square with no padding and 6 px rings gives radius
        // 94.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - ringWidth;
        if (radius <= 0) {
            return;
        }
        float ringRadius = radius;
        if (drawBigCircleWithMarkings) {
            // Outer circle with one tick per 6 degrees; the ring and button sit inside it.
            canvas.drawCircle(cx, cy, radius, markingPaint);
            float tickLength = dp(6);
            for (int i = 0; i < MARKING_COUNT; i++) {
                // Angle 0 is at three o'clock, and with y growing downward the angles run
                // clockwise.
                double angle = 2 * Math.PI * i / MARKING_COUNT;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                canvas.drawLine(cx + cos * (radius - tickLength), cy + sin * (radius - tickLength),
                        cx + cos * radius, cy + sin * radius, markingPaint);
            }
            // Continuing the example with 6 px ticks: 94 - 6 - 9 = 79.
            ringRadius = radius - tickLength - ringWidth * 1.5f;
        }
        ringRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        canvas.drawCircle(cx, cy, ringRadius, trackPaint);
        // Starts at twelve o'clock and sweeps clockwise: 25 percent sweeps 90 degrees, to three
        // o'clock.
        canvas.drawArc(ringRect, -90f, 360f * progress / 100f, false, progressPaint);

        // finished wins over active, and active wins over idle.
        circlePaint.setColor(finished ? DONE_COLOR : active ? ACTIVE_COLOR : IDLE_COLOR);
        // Leaves one ring width of space inside the ring's inner edge: with ringRadius 79 and 6 px
        // rings, the circle has radius 70.
        canvas.drawCircle(cx, cy, ringRadius - ringWidth * 1.5f, circlePaint);
        if (!label.isEmpty()) {
            // Centres the text vertically because ascent is negative: with ascent -17 and descent
            // 4, the baseline is cy + 6.5.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(label, cx, baseline, textPaint);
        }
    }
}
