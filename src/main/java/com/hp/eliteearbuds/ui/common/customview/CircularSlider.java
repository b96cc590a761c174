/*
 * Draws a circular slider whose 270-degree track starts at 135 degrees: an active arc sweeps from
 * the start to the current angle, and the pointer is drawn as a point at its end. With snapPointer
 * set, the angle is first rounded to the nearest whole value between min and max. The constructor
 * reads attributes, then builds paints from the stored sizes, then colors them. startAnimation
 * runs a repeating pulse that moves a fading help point along the track; drawSlider shows it
 * through drawHelp when help is on, and stopAnimation ends it.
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

public final class CircularSlider extends CircularSlider2
{
	/**
	 * Paint for the arc from the track start to the pointer; its stroke width comes from
	 * helpStrokeWidth.
	 */
	private final Paint activeArcPaint = new Paint();

	private final Paint helpPaint = new Paint();

	private int activeArcColor;
	
	/**
	 * Stroke width of the active arc, read from attribute index 4 with a default of 16.
	 */
	private float helpStrokeWidth;

	private int inactiveArcColor;
	
	private ValueAnimator animator;

	/**
	 * Angle of the help point relative to the track start (0..270); drawHelp adds 135 to turn it
	 * into canvas degrees.
	 */
	private float pointerAngle;

	// Set this to true if the pointer should snap to each step.
	private boolean snapPointer;
	
	public CircularSlider(Context context, AttributeSet attrs)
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
		// 135 is added because canvas angles run clockwise from the positive x axis and the track
		// begins at 135 degrees.
		float x = (float) (getCenterPoint().x + getRadius() * Math.cos((pointerAngle + 135F) * Math.PI / 180));
		float y = (float) (getCenterPoint().y + getRadius() * Math.sin((pointerAngle + 135F) * Math.PI / 180));
		canvas.drawPoint(x, y, helpPaint);
	}

	/**
	 * Convert the angle to the corresponding value (according to the currently
	 * set min and max values).
	 * @param angle The angle of the pointer on the slider.
	 * @return The int value representing the input angle.
	 */
	private int angleToValue(float angle)
	{
		// Linear map from 0..270 degrees to min..max, rounded: min 0, max 20 and 100 degrees give
		// round(7.41) = 7.
		return MathKt.roundToInt(angle * (getMax() - getMin()) / 270F + getMin());
	}
	
	private boolean isNearlyEqual(float x, float y)
	{
		return Math.abs(x - y) < 0.000001f;
	}
	
	@Override
	public void drawSlider(Canvas canvas)
	{
		if (canvas == null) {
			return;
		}
		
		if (snapPointer) {
			// Snapped sweep: with min 0 and max 20, an angle of 100 rounds to value 7, which is
			// redrawn at 270/20*7 = 94.5 degrees.
			double angle = (270f) / (getMax() - getMin()) * (angleToValue(getAngle()) - getMin());
			// When the raw angle is about zero, no active arc is drawn, but the pointer still is,
			// at the track start.
			if (!(isNearlyEqual(getAngle(), 0))) {
				canvas.drawArc(getArcBounds(), 135, (float)angle, false, activeArcPaint);
			}
			float x = (float) (getCenterPoint().x + getRadius() * Math.cos((angle + 135F) * Math.PI / 180));
			float y = (float) (getCenterPoint().y + getRadius() * Math.sin((angle + 135F) * Math.PI / 180));

			// The help point is drawn before the pointer, so the pointer stays on top.
			if (getShowHelp()) {
				drawHelp(canvas);
			}
			canvas.drawPoint(x, y, getPointerPaint());
		} else {
			// Without snapping, the raw angle sets both the arc and the pointer.
			if (!(isNearlyEqual(getAngle(), 0))) {
				canvas.drawArc(getArcBounds(), 135, getAngle(), false, activeArcPaint);
			}
			float x = (float) (getCenterPoint().x + getRadius() * Math.cos((getAngle() + 135F) * Math.PI / 180));
			float y = (float) (getCenterPoint().y + getRadius() * Math.sin((getAngle() + 135F) * Math.PI / 180));

			if (getShowHelp()) {
				drawHelp(canvas);
			}
			canvas.drawPoint(x, y, getPointerPaint());
		}
	}

	public final boolean getSnapPointer()
	{
		return snapPointer;
	}
	
	@Override
	public void updateColors()
	{
		// The back arc ignores the enabled state; only the active arc and the pointer switch
		// colors.
		getBackArcPaint().setColor(getBackArcColor());
		activeArcPaint.setColor(isEnabled() ? activeArcColor : inactiveArcColor);
		getPointerPaint().setColor(isEnabled() ? getPointerColor() : getPointerDisabledColor());
		helpPaint.setColor(getPointerColor());
	}

	@Override
	public void startAnimation() {
		stopAnimation();
		// Puts the help point at the current angle before the first update arrives.
		pointerAngle = getAngle();		// Start from the current position.
		int offset = getMax() - getMin();
		animator = ValueAnimator.ofFloat(0f, 1f);
		if (animator != null) {
			animator.setDuration(1500);
		}
		if (animator != null) {
			animator.addUpdateListener(it -> {
				Object animatedValue = it.getAnimatedValue();
				if (animatedValue instanceof Float) {
					float value = (float) animatedValue;

					float step = offset * value;
					helpPaint.setAlpha((int) (255 * (1f - value)));
					// The offset cancels out, leaving getAngle() + value*(270 - getAngle()), so
					// over one cycle the point moves from the current angle to the track end.
					float angle = getAngle() + step * (270F - getAngle()) / offset;
					double pointerMax = offset * 0.8;
					// Above 80% of the range the result is scaled by 1-value, so the point ends at
					// the track start instead: with offset 20, position 18 and angle 243, halfway
					// gives angle 256.5 and a point at 128.25.
					pointerAngle = getCurrentPosition() > pointerMax ? angle * (1f - value) : angle;
					invalidate();
				}
			});
		}
		if (animator != null) {
			animator.setRepeatCount(ValueAnimator.INFINITE);
		}
		if (animator != null) {
			animator.setRepeatMode(ValueAnimator.RESTART);
		}
		if (animator != null) {
			animator.setInterpolator(new AccelerateInterpolator());
		}
		if (animator != null) {
			animator.start();
		}
	}

	@Override
	public void stopAnimation() {
		if (animator != null) {
			animator.removeAllUpdateListeners();
		}
		if (animator != null) {
			animator.cancel();
		}
		// Nulled so a later start creates a new animator.
		animator = null;
	}
	
	public final void setSnapPointer(boolean snapPointer)
	{
		this.snapPointer = snapPointer;
	}

	@Override
	public void setupAttributes(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		// The indices below are positions in StyleableAttrIds.attrs044And046; reordering that
		// array changes which attribute each read returns.
		TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrIds.attrs044And046, 0, 0);

        try
		{
			setBackArcColor(arr.getColor(0, Color.BLACK));
			activeArcColor = arr.getColor(2, Color.RED);
			inactiveArcColor = arr.getColor(3, Color.GRAY);
			
			setPointerColor(arr.getColor(16, Color.CYAN));
			setPointerDisabledColor(arr.getColor(17, Color.GRAY));

			setTitleTextColor(arr.getColor(21, Color.GRAY));
			setMinTextColor(arr.getColor(14, Color.GRAY));
			setMaxTextColor(arr.getColor(9, Color.GRAY));

			setBackArcThickness(arr.getDimension(1, 12.0F));
			helpStrokeWidth = arr.getDimension(4, 16.0F);
			setPointerSize(arr.getDimension(18, 20.0F));

			setTitleTextSize(arr.getDimension(22, ViewUtilsKt.dpToPx(this, 14.0F)));
			setMinTextSize(arr.getDimension(15, ViewUtilsKt.dpToPx(this, 14.0F)));
			setMaxTextSize(arr.getDimension(10, ViewUtilsKt.dpToPx(this, 14.0F)));

			setTitleTextBold(arr.getBoolean(20, false));
			setMinTextBold(arr.getBoolean(13, false));
			setMaxTextBold(arr.getBoolean(8, false));
			
			setTitleText(arr.getString(19));
			setMinText(arr.getString(12));
			setMaxText(arr.getString(7));
			float heightMax = arr.getDimension(6, 0f);
			// A height limit is applied only when the attribute is present and positive.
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
		setupStrokePaint(activeArcPaint, helpStrokeWidth);
		setupStrokePaint(getPointerPaint(), getPointerSize());
		setupStrokePaint(helpPaint, getPointerSize());
		// The shadow behind the pointer has a 2 dp blur and sits 1 dp lower.
		getPointerPaint().setShadowLayer(ViewUtilsKt.dpToPx(this, 2.0F), 0.0F, ViewUtilsKt.dpToPx(this, 1.0F), Color.GRAY);
		
		CircularSlider2.setupTextPaint$default(this, getTitleTextPaint(), getTitleTextColor(), getTitleTextSize(), isTitleBold(), null, 16, null);
		
		setupTextPaint(getMinTextPaint(), getMinTextColor(), getMinTextSize(), getMinTextBold(), Paint.Align.RIGHT);
		setupTextPaint(getMaxTextPaint(), getMaxTextColor(), getMaxTextSize(), getMaxTextBold(), Paint.Align.LEFT);
	}
}
