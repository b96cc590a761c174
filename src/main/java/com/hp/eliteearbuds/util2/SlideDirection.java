/*
 * Transition choices for FragmentAnimations, where DISABLE falls through to the right-slide
 * animations.
 */
package com.hp.eliteearbuds.util2;

public enum SlideDirection {
    ENTER_FROM_RIGHT,
    ENTER_FROM_LEFT,
    ENTER_FROM_BOTTOM,
    DISABLE
}
