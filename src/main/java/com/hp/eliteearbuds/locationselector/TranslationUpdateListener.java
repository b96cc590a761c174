/*
 * Moves a view horizontally on each animation frame; the adapter uses it to slide child cards to
 * their stacked or spread-out offsets.
 */
package com.hp.eliteearbuds.locationselector;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    public final void onAnimationUpdate(ValueAnimator animator) {
        Object floatVal = null;
        Intrinsics.checkNotNullExpressionValue(animator, "animation");
        // Non-Float values are ignored, so the view keeps its last translation.
        floatVal = animator.getAnimatedValue() instanceof Float ? animator.getAnimatedValue() : null;
        final Float offset = (Float) floatVal;
        if (offset != null) {
            view.setTranslationX(offset.floatValue());
        }
    }

    TranslationUpdateListener(View view) {
        this.view = view;
    }
}
