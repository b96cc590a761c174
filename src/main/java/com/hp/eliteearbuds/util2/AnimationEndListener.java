package com.hp.eliteearbuds.util2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for callers that only care about the end of an animation: start, cancel and
 * repeat do nothing.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animator animation);
}
