/*
 * Shows a fixed-size connecting animation: two small circles bounce along the view's diagonals,
 * crossing a large center circle. Two endlessly reversing animators, one starting 150 ms after the
 * other, write each circle's position and invalidate. Each repeat flips a flag that onDraw uses to
 * paint that circle behind or in front of the center circle. The animators start in the
 * constructor, are cancelled on detach and restarted on reattach, and the three colors come from
 * XML attributes.
 */
package com.hp.eliteearbuds.ui.common.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hp.eliteearbuds.StyleableAttrIds;
import com.hp.eliteearbuds.util.DensityUtilsKt;
import com.hp.eliteearbuds.util.PixelUtilsKt;

/**
 * A custom animated connecting view.
 */
public final class ConnectingView extends View
{
	/**
	 * Fixed size in pixels, computed once when the class loads; onMeasure always reports this
	 * size.
	 */
	private static final int viewWidth = PixelUtilsKt.dpIntToPixels(95);
	private static final int viewHeight = PixelUtilsKt.dpIntToPixels(80);
	private static final float smallRadius = DensityUtilsKt.dpToPixels(9.0F);
	private static final float largeRadius = DensityUtilsKt.dpToPixels(21.0F);
	
	private float bottomCircleX;
	private float bottomCircleY;
	/**
	 * When true, the bottom circle is drawn before the center circle and so lies behind it; when
	 * false, it is drawn in front.
	 */
	private boolean bottomCircleVisible;

	private final Paint topCirclePaint = new Paint();
	private final Paint bottomCirclePaint = new Paint();
	private final Paint centerPaint = new Paint();

	private float topCircleX;
	private float topCircleY;
	private boolean topCircleVisible;

	private ValueAnimator bottomCircleAnimator;
	private ValueAnimator topCircleAnimator;
	
	/**
	 * Create a new instance.
	 *
	 * @param context The Context the view is running in, through which it can
	 * access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public ConnectingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initAttributes(attrs, 0);
	}
	
	private void initAttributes(AttributeSet attrs, int defStyle)
	{
		// Initialise Attributes
		TypedArray attrArray = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.attrs075And09b, defStyle, 0);

		bottomCirclePaint.setColor(attrArray.getColor(0, Color.BLUE));
		topCirclePaint.setColor(attrArray.getColor(2, Color.YELLOW));
		centerPaint.setColor(attrArray.getColor(1, Color.WHITE));
		
		attrArray.recycle();
		
		// The animations start during construction, before the view is attached.
		startAnimations();
	}
	
	private void startAnimations()
	{
		// Bottom circle
		bottomCircleAnimator = ValueAnimator.ofFloat(0f, 1f);
		bottomCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animator)
			{
				float value = animator.getAnimatedFraction();
				// The travel range keeps each circle inside the view: its center moves between
				// smallRadius and size minus smallRadius on each axis.
				float y = viewHeight - smallRadius * 2;
				float x = viewWidth - smallRadius * 2;

				bottomCircleX = (smallRadius + x * value);
				// The bottom circle runs from bottom-left to top-right; at fraction 0.5 it sits at
				// (viewWidth/2, viewHeight/2), the center circle's position.
				bottomCircleY = (smallRadius + y - y * value);

				invalidate();
			}
		});
		bottomCircleAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{
				// Toggled each time the motion reverses, so the circle alternates between passing
				// behind and in front of the center circle.
				bottomCircleVisible = !bottomCircleVisible;
			}
		});

		// The 150 ms delay keeps the two circles out of step; without it, both would reach the
		// center at the same moment.
		bottomCircleAnimator.setStartDelay(150);
		bottomCircleAnimator.setDuration(1000);
		bottomCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		bottomCircleAnimator.setRepeatMode(ValueAnimator.REVERSE);
		bottomCircleAnimator.start();

		// Top circle
		topCircleAnimator = ValueAnimator.ofFloat(0f, 1f);
		topCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animator)
			{
				float value = animator.getAnimatedFraction();
				float y = viewHeight - smallRadius * 2;
				float x = viewWidth - smallRadius * 2;

				topCircleX = smallRadius + x * value;
				// The top circle runs from top-left to bottom-right.
				topCircleY = smallRadius + y * value;

				invalidate();
			}
		});
		topCircleAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{
				topCircleVisible = !topCircleVisible;
			}
		});

		topCircleAnimator.setDuration(1000);
		topCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		topCircleAnimator.setRepeatMode(ValueAnimator.REVERSE);
		topCircleAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Circles whose flag is set are drawn first, so the center circle covers them.
		if (bottomCircleVisible)
		{
			canvas.drawCircle(bottomCircleX, bottomCircleY, smallRadius, bottomCirclePaint);
		}
		if (topCircleVisible)
		{
			canvas.drawCircle(topCircleX, topCircleY, smallRadius, topCirclePaint);
		}

		// Integer division halves the fixed pixel size.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, largeRadius, centerPaint);

		if (!bottomCircleVisible)
		{
			canvas.drawCircle(bottomCircleX, bottomCircleY, smallRadius, bottomCirclePaint);
		}
		if (!topCircleVisible)
		{
			canvas.drawCircle(topCircleX, topCircleY, smallRadius, topCirclePaint);
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// isStarted is false after cancel, so animators cancelled on detach restart when the view
		// is attached again.
		if (bottomCircleAnimator != null && !bottomCircleAnimator.isStarted())
		{
			bottomCircleAnimator.start();
		}
		if (topCircleAnimator != null && !topCircleAnimator.isStarted())
		{
			topCircleAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Cancelling on detach stops update callbacks from invalidating a view that is no longer
		// shown.
		if (bottomCircleAnimator != null)
		{
			bottomCircleAnimator.cancel();
		}
		if (topCircleAnimator != null)
		{
			topCircleAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(viewWidth, viewHeight);
		// The final size is always viewWidth by viewHeight, whatever the parent allows; this call
		// replaces what super.onMeasure set.
		setMeasuredDimension(viewWidth, viewHeight);
	}
}
