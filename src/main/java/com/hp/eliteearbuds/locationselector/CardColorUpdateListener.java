/*
 * Applies each frame of a colour animation to a card's background; the adapter uses it for the
 * repeating pulse between its selected and fade colours.
 */
package com.hp.eliteearbuds.locationselector;

import android.animation.ValueAnimator;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;

final class CardColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CardView cardView;

    public final void onAnimationUpdate(ValueAnimator animator) {
        Object color = null;
        Intrinsics.checkNotNullExpressionValue(animator, "animation");
        // Frames whose value is not an Integer, including null, leave the card's current
        // background unchanged.
        color = animator.getAnimatedValue() instanceof Integer ? animator.getAnimatedValue() : null;
        final Integer animatedColor = (Integer) color;
        if (animatedColor != null) {
            cardView.setCardBackgroundColor(animatedColor.intValue());
        }
    }

    CardColorUpdateListener(CardView cardView) {
        this.cardView = cardView;
    }
}
