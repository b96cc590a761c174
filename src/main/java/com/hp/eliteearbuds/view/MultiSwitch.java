/*
 * Draws a horizontal segmented selector: a rounded track split into equal cells with one label
 * each, and a filled thumb over the selected cell that shows its label in bold. initialize reads
 * styling, labels and animation duration from XML attributes. onSizeChanged derives the cell
 * geometry and text baseline that onDraw, setPosition and the animation read. A touch down picks
 * the cell under the finger, animates the thumb there and reports the index to the
 * PointerChangeListener, while setPosition changes the selection from code without notifying it.
 */
package com.hp.eliteearbuds.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.hp.eliteearbuds.StyleableAttrIds;

public class MultiSwitch extends View {
    /**
     * Labels used when no string-array attribute supplies any, giving three cells.
     */
    private static final String[] DEFAULT_TEXTS = { "Left", "Unsure", "Right" };
    private final Paint textPaint;
    private final Paint selectedTextPaint;
    private final Paint trackPaint;
    private final Paint thumbPaint;
    private final Paint selectedBorderPaint;
    private Paint borderPaint;
    private int position;
    private int padding;
    private int strokeWidth;
    private int cornerRadius;
    private int textColor;
    private int selectedTextColor;
    private int borderColor;
    private int selectedBorderColor;
    private int thumbColor;
    private int trackColor;
    private float textSize;
    private PointF center;
    private RectF trackRect;
    private RectF thumbRect;
    private float textBaseline;
    private Rect textBounds;
    /**
     * Half the stroke width. The track and thumb are pulled in by this much so their centered
     * strokes stay inside the view.
     */
    private int inset;
    private int cellWidth;
    private ValueAnimator animator;
    /**
     * Horizontal center of the thumb in pixels, passing through intermediate values while the
     * animator runs.
     */
    private float thumbX;
    private PointerChangeListener pointerChangeListener;
    private String[] texts;

    private void updateThumbPosition() {
        // The center of cell p is cellWidth * (2p + 1). With cellWidth 99, position 1 puts the
        // thumb at 297, and its rectangle spans 2 * 99 = 198 px around that point.
        this.thumbX = (float)(this.cellWidth * (1 + 2 * this.position));
        this.thumbRect.set(this.thumbX - this.cellWidth + this.inset, this.inset, this.thumbX + this.cellWidth + this.inset, this.getHeight() - this.inset);
    }

    private void animateThumb() {
        // Starts from the current thumbX, which may be mid-animation, so a quick second tap
        // carries on from wherever the thumb is.
        this.animator.setFloatValues(this.thumbX, (float)(this.cellWidth * (1 + 2 * this.position)));
        // Clearing first keeps a single update listener however many times the selection animates.
        this.animator.removeAllUpdateListeners();
        this.animator.addUpdateListener(this::onThumbAnimationUpdate);
        this.animator.start();
    }

    private void initialize(Context context, AttributeSet attrs) {
        final int DEFAULT_ANIMATION_DURATION = 200;
        int animationDuration = DEFAULT_ANIMATION_DURATION;
        // When attrs is null, the dimension and color fields stay zero, and only the labels and
        // the animation duration get defaults below.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrIds.attrs02dAnd113, 0, 0);
            try {
                this.padding = typedArray.getDimensionPixelSize(11, 40);
                this.strokeWidth = typedArray.getDimensionPixelSize(4, 5);
                this.cornerRadius = typedArray.getDimensionPixelSize(1, 20);
                this.textColor = typedArray.getColor(8, -7829368);
                this.selectedTextColor = typedArray.getColor(7, -1);
                this.borderColor = typedArray.getColor(3, -16711681);
                this.trackColor = typedArray.getColor(2, -12303292);
                this.selectedBorderColor = typedArray.getColor(6, -16711681);
                this.thumbColor = typedArray.getColor(5, -65536);
                this.textSize = (float)typedArray.getDimensionPixelSize(9, 50);
                animationDuration = typedArray.getInt(0, DEFAULT_ANIMATION_DURATION);
                int textsArrayResId = typedArray.getResourceId(10, 0);
                if (textsArrayResId != 0) {
                    texts = this.getResources().getStringArray(textsArrayResId);
                }
            } finally {
                // Recycled in finally, so the TypedArray is released even if a lookup throws.
                typedArray.recycle();
            }
        }
        if (texts == null) {
            texts = DEFAULT_TEXTS;
        }
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        selectedBorderPaint.setStrokeWidth(strokeWidth);
        selectedBorderPaint.setColor(selectedBorderColor);
        selectedBorderPaint.setAntiAlias(true);
        selectedBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedBorderPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setColor(selectedTextColor);
        selectedTextPaint.setTextSize(textSize);
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
        // animateThumb sets new start and end values before every start, so these initial values
        // are never animated.
        animator = ValueAnimator.ofFloat(thumbX, thumbX);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new DecelerateInterpolator());
    }

    public MultiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        selectedTextPaint = new Paint();
        trackPaint = new Paint();
        thumbPaint = new Paint();
        selectedBorderPaint = new Paint();
        borderPaint = new Paint();
        center = new PointF();
        trackRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        thumbRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        textBounds = new Rect(0, 0, 0, 0);
        initialize(context, attrs);
    }

    private void onThumbAnimationUpdate(ValueAnimator animation) {
        thumbX = (Float)animation.getAnimatedValue();
        // Rebuilt on each frame with the same formula as updateThumbPosition; invalidate then
        // schedules onDraw to show it.
        thumbRect.set(thumbX - cellWidth + inset, inset, thumbX + cellWidth + inset, getHeight() - inset);
        invalidate();
    }

    public void setPosition(int position, boolean animate) {
        // Indexes at or beyond the label count are ignored and the selection stays as it is.
        if (texts != null && position < texts.length) {
            this.position = position;
            if (animate) {
                animateThumb();
            } else {
                updateThumbPosition();
            }

            invalidate();
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(trackRect, (float)cornerRadius, (float)cornerRadius, trackPaint);
        canvas.drawRoundRect(trackRect, (float)cornerRadius, (float)cornerRadius, borderPaint);

        for(int i = 0; i < texts.length; ++i) {
            canvas.drawText(texts[i], (float)(cellWidth * (1 + 2 * i)), textBaseline, textPaint);
        }

        // The thumb is painted after all labels, so it covers the plain label of the selected cell
        // and only the bold copy stays visible there.
        canvas.drawRoundRect(thumbRect, (float)cornerRadius, (float)cornerRadius, thumbPaint);
        canvas.drawRoundRect(thumbRect, (float)cornerRadius, (float)cornerRadius, selectedBorderPaint);
        // Drawn at thumbX rather than at a cell center, so during animation the bold label moves
        // with the thumb while already showing the new selection's text.
        canvas.drawText(texts[position], thumbX, textBaseline, selectedTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: textSize 50 with no padding gives 50 + 25 * 2 = 100 px, and padding 40 gives 50
        // + 40 * 2 = 130 px. Either result is cut down to the spec's size when that is smaller.
        int halfTextSize = (int)((double)textSize * (double)0.5F);
        // Without a padding attribute, half the text size is used above and below the text.
        int height = padding == 0 ? (int)textSize + halfTextSize * 2 : (int)textSize + padding * 2;
        if (heightSize < height) {
            height = heightSize;
        }

        this.setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.center.x = (float)width / 2.0F;
        this.center.y = (float)height / 2.0F;
        this.textBounds.set((int)this.trackRect.left, (int)this.trackRect.top, (int)this.trackRect.right, (int)this.trackRect.bottom);
        // Bounds are measured relative to the first label's baseline, so exactCenterY is negative.
        // Subtracting it from center.y moves the baseline down until the text's visual middle sits
        // on the view's middle.
        this.textPaint.getTextBounds(this.texts[0], 0, this.texts[0].length(), this.textBounds);
        this.textBaseline = this.center.y - (float)this.textBounds.exactCenterY();
        // Example: a width of 600 and a strokeWidth of 5 give an inset of 2 and a cellWidth of
        // (596 / 3) / 2 = 99, with integer division dropping the remainders.
        this.inset = this.strokeWidth / 2;
        // Half the width of one option's cell.
        this.cellWidth = (width - 2 * this.inset) / this.texts.length / 2;
        this.trackRect.set((float)this.inset, (float)this.inset, (float)(width - this.inset), (float)(height - this.inset));
        // Places the thumb on the selected cell using the new cellWidth, without animating.
        this.updateThumbPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int)event.getX();
        // Each cell spans 2 * cellWidth from x = 0, so the loop picks the first cell whose right
        // edge lies beyond the touch. With cellWidth 99, x = 250 fails 198 and passes 396, which
        // selects index 1.
        int threshold = this.cellWidth * 2;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for(int i = 1; i <= this.texts.length; ++i) {
                if (touchX < threshold * i) {
                    // Touching the cell that is already selected neither animates nor notifies the
                    // listener.
                    if (this.position != i - 1) {
                        this.setPosition(i - 1, true);
                        if (pointerChangeListener != null) {
                            this.pointerChangeListener.onPointerChanged(i - 1);
                        }
                    }
                    break;
                }
            }
        }

        this.invalidate();
        // Returns true for every event so the view keeps receiving the gesture, but only
        // ACTION_DOWN changes the selection.
        return true;
    }

    public void setOnPointerChangeListener(PointerChangeListener listener) {
        pointerChangeListener = listener;
    }

    public void setTextsArray(String[] textsArray) {
        texts = textsArray;
    }

    /**
     * Told the index of the newly selected cell when a touch changes the selection.
     */
    public interface PointerChangeListener {
        void onPointerChanged(int position);
    }
}
