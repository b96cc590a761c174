package com.hp.eliteearbuds.ui.taptouch.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager subclass that measures itself using the height of its child that has the largest height
 * and whose swiping between pages can be turned off.
 */
public final class HeightWrappingViewPager extends ViewPager {

  /**
   * Paging starts enabled; setPagingEnabled(false) blocks swipes until it is turned back on.
   */
  private boolean pagingEnabled = true;

  /**
   * Constructs an instance of this view pager for the given context and attributes.
   *
   * @param context the context
   * @param attrs the XML attributes
   */
  public HeightWrappingViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final boolean getPagingEnabled() {
    return pagingEnabled;
  }

  public final void setPagingEnabled(boolean pagingEnabled) {
    this.pagingEnabled = pagingEnabled;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // While paging is off the pager never intercepts touches, so the children still receive them.
    return pagingEnabled && super.onInterceptTouchEvent(event);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measureMode = MeasureSpec.getMode(heightMeasureSpec);
    // Only wrap-content style specs are resized. An EXACTLY spec keeps the size the parent gave.
    // With no children the height becomes 0.
    if (measureMode == MeasureSpec.UNSPECIFIED || measureMode == MeasureSpec.AT_MOST) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int maxChildHeight = 0;
      int childCount = getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = getChildAt(i);
        // Each child is measured with an unbounded height so it reports its natural height. For
        // example, children of 300 and 420 px give the pager an exact 420 px.
        child.measure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight();
        if (height > maxChildHeight) {
          maxChildHeight = height;
        }
      }
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return pagingEnabled && super.onTouchEvent(event);
  }
}
