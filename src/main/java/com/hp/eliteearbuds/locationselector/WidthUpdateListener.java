/*
 * Resizes a view's width on each animation frame; the adapter uses it to grow or shrink a card
 * container as its child cards spread out or collapse.
 */
package com.hp.eliteearbuds.locationselector;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    public final void onAnimationUpdate(ValueAnimator animator) {
        Object width = null;
        Intrinsics.checkNotNullExpressionValue(animator, "animation");
        width = animator.getAnimatedValue() instanceof Integer ? animator.getAnimatedValue() : null;
        final Integer value = (Integer) width;
        if (value != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // With no layout params the width is not stored, but requestLayout still runs; a
            // stored width takes effect only on the next layout pass.
            if (params != null) {
                params.width = value;
            }
            view.requestLayout();
        }
    }

    WidthUpdateListener(View view) {
        this.view = view;
    }
}
