/*
 * Drives the pulse from a TimeAnimator started at construction. Each tick after layout reveals
 * circles on a 1500 ms stagger, calls updateCircles to grow and fade them, and invalidates so
 * onDraw repaints them with their own alpha. onMeasure fixes size and the limit radius, and
 * onSizeChanged centres every circle and resets it to 20% of size with zero alpha. The animator is
 * cancelled on detach and restarted on attach.
 */
package com.hp.eliteearbuds.ui.register.customview;

import android.animation.TimeAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.hp.eliteearbuds.StyleableAttrIds;

/**
 * This class implements an animation that moves concentric circles from the inside of a view
 * to its border.
 */
public final class CircleAnimation extends View {

  /**
   * Runs for as long as the view is attached, with no end time.
   */
  private TimeAnimator animator;
  /**
   * Set in onSizeChanged to half the final width and height, and copied into each circle.
   */
  private final PointF center;
  /**
   * A single stroke-only Paint is shared by all circles; onDraw resets its alpha before each
   * circle.
   */
  private final Paint paint;
  /**
   * Two slots, so at most two rings are visible at once.
   */
  private final Circle[] circles;
  private int strokeColor;
  private int strokeWidth;
  /**
   * Equals the shorter measured side minus strokeWidth, so the square view leaves room for the
   * stroke.
   */
  private int size;
  /**
   * Half of size; a circle restarts once it reaches this radius.
   */
  private float radius;

  public CircleAnimation(Context context, AttributeSet attrs) {
    super(context, attrs);
    center = new PointF();
    paint = new Paint();
    circles = new Circle[2];
    initFromAttributes(attrs, 0);
  }

  /**
   * Reads attributes from the supplied AttributeSet, initializes the Paint and circles
   * and starts the TimeAnimator.
   */
  private void initFromAttributes(AttributeSet attrs, int defStyle) {
    TypedArray array = getContext().obtainStyledAttributes(
        attrs,
        StyleableAttrIds.attrs0cdAnd0d1,
        defStyle,
        0
    );

    // Indexes follow the order of StyleableAttrIds.attrs0cdAnd0d1; defaults are black and 5
    // px.
    strokeColor = array.getColor(0, Color.BLACK);
    strokeWidth = array.getDimensionPixelSize(1, (int) 5.0f);

    array.recycle();

    paint.setColor(strokeColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(strokeWidth);

    // Every slot is filled before the animator starts, so ticks never meet an empty slot.
    for (int idx = 0; idx < circles.length; idx++) {
      circles[idx] = new Circle();
    }

    Circle firstCircle = circles[0];

    if (firstCircle != null) {
      // Only the first circle is visible at start, and the rest are revealed by elapsed time in
      // the tick listener.
      firstCircle.setVisible(true);
    }

    animator = new TimeAnimator();

    if (animator != null) {
      animator.setTimeListener(new TimeAnimator.TimeListener() {
        @Override
        public final void onTimeUpdate(TimeAnimator animator, long totalTime, long deltaTime) {

          // Ticks before layout are skipped so circles don't grow before onSizeChanged has set the
          // centre and starting radius; totalTime still advances.
          if (!isLaidOut()) {
            return;
          }

          float timeInMillis = totalTime;

          // Each further circle becomes visible 1500 ms after the previous one
          if (timeInMillis < circles.length * 1500.0f) {

            final int count = circles.length;

            for (int idx = 1; idx < count; idx++) {

              if (timeInMillis > (idx * 1500.0f)) {
                Circle circle = circles[idx];

                if (circle != null) {
                  circle.setVisible(true);
                }

              }
            }
          }

          advanceAnimation(CircleAnimation.this);
          invalidate();
        }
      });
    }

    if (animator != null) {
      animator.start();
    }
  }

  /**
   * Moves every visible circle in the array from the center of the view to make it appear
   * to move to the View's border.
   */
  private void updateCircles() {

    // For example, with size 295 the radius is 147.5: a ring starts at 59 and grows 0.75 per tick.
    // Alpha rises 3 per tick while the radius is under 110.625, peaking at 204 after 68 ticks,
    // then falls 4 per tick. At 147.5 the ring restarts.
    for (Circle circle : circles) {

      if (circle == null || !circle.isVisible()) {
        continue;
      }

      if (circle.getRadius() < radius) {
        circle.setRadius(circle.getRadius() + .75f);

        // The alpha < 255 check caps the fade-in, since 252 + 3 is the highest reachable value.
        if (circle.getAlpha() < 255 && circle.getRadius() < (radius * .75f)) {
          circle.setAlpha(circle.getAlpha() + 3);
        }
      } else {
        // Restarting at 20% of size with zero alpha matches the state onSizeChanged sets, so each
        // cycle looks like the first.
        circle.setRadius(size * .2f);
        circle.setAlpha(0);
      }

      if (circle.getRadius() > (radius * 0.75f)) {
        // Alpha is clamped to 0 rather than allowed to go below it.
        if (circle.getAlpha() > 4) {
          circle.setAlpha(circle.getAlpha() - 4);
        } else {
          circle.setAlpha(0);
        }
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // After a detach cancels the animator, isStarted is false again, so reattaching restarts it
    // and the earlier visibility flags carry over.
    if (animator != null && !animator.isStarted()) {
      animator.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (animator != null) {
      animator.cancel();
    }

    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Draw every circle in the circles array that has the visible flag set to true.
    for (Circle circle : circles) {
      if (circle == null || !circle.isVisible()) {
        continue;
      }

      paint.setAlpha(circle.getAlpha());
      canvas.drawCircle(circle.getX(), circle.getY(), circle.getRadius(), paint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // The smaller of the two spec sizes is used whatever the spec mode, so the view stays square.
    // For example, 400 by 300 with a stroke of 5 gives size 295 and radius 147.5.
    this.size = width > height ? height : width;

    // Adjust the measured width and height of the view for the strokeWidth.
    this.size = this.size - this.strokeWidth;
    this.radius = (float)this.size / (float)2;
    setMeasuredDimension(this.size, this.size);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.center.x = (float)w / (float)2;
    this.center.y = (float)h / (float)2;

    for (Circle circle : this.circles) {
      if (circle != null) {
        circle.setX(this.center.x);
        circle.setY(this.center.y);
        // The same starting radius and alpha as the restart branch in updateCircles.
        circle.setRadius(size * .2f);
        circle.setAlpha(0);
      }
    }

  }

  /**
   * Lets the anonymous tick listener call updateCircles.
   */
  private static final void advanceAnimation(CircleAnimation animation) {
    animation.updateCircles();
  }

  /**
   * Plain holder for one ring's centre, radius, alpha, passed straight to Paint.setAlpha, and
   * visibility flag.
   */
  private static final class Circle {
    private float posX;
    private float posY;
    private float radius;
    private int alpha;
    private boolean visible;

    public final int getAlpha() {
      return this.alpha;
    }

    public final boolean isVisible() {
      return this.visible;
    }

    public final float getRadius() {
      return this.radius;
    }

    public final float getX() {
      return this.posX;
    }

    public final float getY() {
      return this.posY;
    }

    public final void setAlpha(int alpha) {
      this.alpha = alpha;
    }

    public final void setVisible(boolean visible) {
      this.visible = visible;
    }

    public final void setRadius(float radius) {
      this.radius = radius;
    }

    public final void setX(float x) {
      this.posX = x;
    }

    public final void setY(float y) {
      this.posY = y;
    }
  }


}
