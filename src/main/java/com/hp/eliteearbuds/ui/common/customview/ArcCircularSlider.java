/*
 * Draws a slider whose 270-degree track starts at 135 degrees, with the current step shown as one
 * arc segment of 270/(max-min+1) degrees painted with the pointer paint. The constructor reads XML
 * attributes, then builds paints from them, then colors them, in that order, because initPaints
 * uses the sizes setupAttributes stored and updateColors colors those paints. startAnimation runs
 * a repeating pulse that moves pointerAngle and fades helpPaint; drawSlider shows both through
 * drawHelp when help is on. stopAnimation ends the pulse.
 */
package com.hp.eliteearbuds.ui.common.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import com.hp.eliteearbuds.StyleableAttrIds;
import com.hp.eliteearbuds.util.ViewUtilsKt;

import kotlin.math.MathKt;

/**
 * A slider drawn as an arc. The current step is highlighted as a short arc
 * segment drawn with the pointer paint.
 */
public final class ArcCircularSlider extends CircularSlider2
{
	/**
	 * Paint for the pulsing help segment; the pulse drives its alpha, and its color follows the
	 * pointer color even when the view is disabled.
	 */
	private final Paint helpPaint = new Paint();
	
	private int backArcDisabledColor;
	
	/**
	 * The running pulse, or null when none runs; each startAnimation call replaces it.
	 */
	private ValueAnimator pulseAnimator;
	
	/**
	 * Start angle of the help segment in canvas degrees, written by the pulse listener; it stays 0
	 * until the first pulse update.
	 */
	private float pointerAngle;

	/**
	 * Create a new instance.
	 *
	 * @param context The Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 * @param attrs   The attributes of the XML tag that is inflating the view.
	 */
	public ArcCircularSlider(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setupAttributes(attrs);
		initPaints();
		updateColors();
	}

	private void drawHelp(Canvas canvas)
	{
		if (canvas == null) {
			return;
		}
		// One step's sweep is the 270-degree track split into max-min+1 segments, so min 0 and max
		// 20 give 21 segments of about 12.86 degrees.
		float progress = (270f) / (getMax() - getMin() + 1);
		canvas.drawArc(getArcBounds(),
				pointerAngle,
				progress,
				false,
				helpPaint);
	}
	
	@Override
	public void drawSlider(Canvas canvas)
	{
		if (canvas == null)
		{
			return;
		}

		// The help segment is drawn first, so the pointer segment is painted over it.
		if (getShowHelp()) {
			drawHelp(canvas);
		}
		
		float progress = (270F) / (getMax() - getMin() + 1);
		// Start of the segment: min 0, max 20 and position 5 give 135 + 12.86*5, about 199.3
		// degrees.
		float angle = 135F + progress * getCurrentPosition();
		canvas.drawArc(getArcBounds(), angle, progress, false, getPointerPaint());
	}

	@Override
	public void updateColors()
	{
		// When disabled, the back arc and pointer switch to their disabled colors; call this again
		// after the enabled state changes.
		getBackArcPaint().setColor(isEnabled() ? getBackArcColor() : backArcDisabledColor);
		getPointerPaint().setColor(isEnabled() ? getPointerColor() : getPointerDisabledColor());
		helpPaint.setColor(getPointerColor());
	}

	@Override
	public void startAnimation() {
		// Any running pulse is cancelled first, so two animators never write pointerAngle at once.
		stopAnimation();
		int offset = getMax() - getMin();
		float progress = (270f) / (offset + 1);

		pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
		if (pulseAnimator != null) {
			pulseAnimator.setDuration(1500);
		}
		if (pulseAnimator != null) {
			pulseAnimator.addUpdateListener(it -> {
				Object animatedValue = it.getAnimatedValue();
				if (animatedValue instanceof Float) {
					float value = (float) animatedValue;
					// The help segment fades from opaque to transparent over each 1500 ms cycle.
					helpPaint.setAlpha((int) (255 * (1f - value)));

					float pointerAngle = 135f;
					double pointerMax = offset * 0.8;
					// Positions above 80% of the range sweep the help segment back from the
					// current step to the track start; the rest sweep it forward to the last
					// segment. With offset 20, position 10 runs from about 263.6 to 392.1 degrees,
					// while position 18 runs from about 366.4 down to 135.
					if (getCurrentPosition() > pointerMax) {
						pointerAngle += (progress * getCurrentPosition() * (1f - value));
					} else {
						pointerAngle += (progress * getCurrentPosition());
						pointerAngle += ((offset - getCurrentPosition()) * progress * value);
					}
					this.pointerAngle = pointerAngle;
					invalidate();
				}
			});
		}
		if (pulseAnimator != null) {
			pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
		}
		if (pulseAnimator != null) {
			pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
		}
		if (pulseAnimator != null) {
			pulseAnimator.setInterpolator(new AccelerateInterpolator());
		}
		if (pulseAnimator != null) {
			pulseAnimator.start();
		}
	}

	@Override
	public void stopAnimation() {
		if (pulseAnimator != null) {
			pulseAnimator.removeAllUpdateListeners();
		}
		if (pulseAnimator != null) {
			pulseAnimator.cancel();
		}
		// Nulled after cancelling, so a later startAnimation starts with a new animator.
		pulseAnimator = null;
	}
	
	@Override
	public void setupAttributes(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		// Indices are positions within StyleableAttrIds.attrs044And045 and must follow its
		// order.
		TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrIds.attrs044And045, 0, 0);

        try
		{
			setBackArcColor(arr.getColor(0, Color.BLACK));
			backArcDisabledColor = arr.getColor(1, Color.GRAY);
			
			setPointerColor(arr.getColor(14, Color.CYAN));
			setPointerDisabledColor(arr.getColor(15, Color.GRAY));

			setTitleTextColor(arr.getColor(19, Color.GRAY));
			setMinTextColor(arr.getColor(12, Color.GRAY));
			setMaxTextColor(arr.getColor(7, Color.GRAY));

			setBackArcThickness(arr.getDimension(2, 12.0F));
			setPointerSize(arr.getDimension(16, 20.0F));

			setTitleTextSize(arr.getDimension(20, ViewUtilsKt.dpToPx(this, 14.0F)));
			setMinTextSize(arr.getDimension(13, ViewUtilsKt.dpToPx(this, 14.0F)));
			setMaxTextSize(arr.getDimension(8, ViewUtilsKt.dpToPx(this, 14.0F)));
			
			// The defaults give a 0..20 range, which is 21 steps.
			setMin(arr.getInt(9, 0));
			setMax(arr.getInt(3, 20));
			
			setTitleTextBold(arr.getBoolean(18, false));
			setMinTextBold(arr.getBoolean(11, false));
			setMaxTextBold(arr.getBoolean(6, false));
			
			setTitleText(arr.getString(17));
			setMinText(arr.getString(10));
			setMaxText(arr.getString(5));
			
			// A height limit is applied only when the attribute is present and positive.
			float heightMax = arr.getDimension(4, 0f);
			if (heightMax > 0) {
				setMaxHeight(MathKt.roundToInt(heightMax));
			}
		} finally {
			// Recycled in finally, so the array is released even if a read throws.
			arr.recycle();
		}
	}
	
	public void initPaints()
	{
		setupStrokePaint(getBackArcPaint(), getBackArcThickness());
		setupStrokePaint(getPointerPaint(), getPointerSize());
		// The shadow under the pointer segment has a 2 dp blur and sits 1 dp lower.
		getPointerPaint().setShadowLayer(ViewUtilsKt.dpToPx(this, 2.0F), 0.0F, ViewUtilsKt.dpToPx(this, 1.0F), Color.GRAY);
		// The help segment uses the pointer width, so it lines up with the pointer's segment.
		setupStrokePaint(helpPaint, getPointerSize());

		CircularSlider2.setupTextPaint$default(this, getTitleTextPaint(), getTitleTextColor(), getTitleTextSize(), isTitleBold(), null, 16, null);
		
		// The min label is right-aligned and the max label left-aligned, so each grows away from
		// its x anchor in opposite directions.
		setupTextPaint(getMinTextPaint(), getMinTextColor(), getMinTextSize(), getMinTextBold(), Paint.Align.RIGHT);
		setupTextPaint(getMaxTextPaint(), getMaxTextColor(), getMaxTextSize(), getMaxTextBold(), Paint.Align.LEFT);
	}
}
