/*
 * Runs an optional Kotlin callback when an animator finishes; a null callback turns the end event
 * into a no-op, and the other animator events keep the parent listener's handling.
 */
package com.hp.eliteearbuds.locationselector;

import android.animation.Animator;

import com.hp.eliteearbuds.util2.AnimationEndListener;

import kotlin.jvm.functions.Function0;

public final class AnimationEndCallback extends AnimationEndListener {
    final Function0 callback;

    public void onAnimationEnd(Animator animation) {
        final Function0 local = callback;
        if (local != null) {
            local.invoke();
        }
    }

    AnimationEndCallback(Function0 callback) {
        super();
        this.callback = callback;
    }
}
