package com.hp.eliteearbuds.locationselector;

import android.animation.Animator;

import com.hp.eliteearbuds.util2.AnimationEndListener;

import g.q.c.a;

/**
 * Runs an optional callback once an animation ends.
 */
public final class AnimationEndCallback extends AnimationEndListener {
    final a callback;

    public void onAnimationEnd(Animator animation) {
        final a local = callback;
        // A null callback is allowed; layoutStackedCards passes null.
        if (local != null) {
            local.invoke();
        }
    }

    AnimationEndCallback(a callback) {
        super();
        this.callback = callback;
    }
}
