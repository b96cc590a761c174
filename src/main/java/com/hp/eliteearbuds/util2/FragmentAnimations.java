/*
 * Sets a FragmentTransaction's enter, exit, pop-enter and pop-exit animations from a
 * SlideDirection, so that going back plays the slide in reverse.
 */
package com.hp.eliteearbuds.util2;

import androidx.fragment.app.FragmentTransaction;

import com.hp.eliteearbuds.R;

public class FragmentAnimations {

    public static void applyFragmentTransition(FragmentTransaction transaction, SlideDirection direction) {

        if(direction == SlideDirection.ENTER_FROM_BOTTOM) {
            int slide = R.anim.anim_enter_from_bottom;
            // Enter and pop-enter both rise from the bottom and both exits drop down, so the
            // screen slides up when shown and down when popped.
            transaction.setCustomAnimations(slide, R.anim.anim_exit_to_bottom, slide, R.anim.anim_exit_to_bottom);
        }
        else if(direction == SlideDirection.ENTER_FROM_LEFT) {
            int slideR = R.anim.anim_enter_from_right;
            int slideL = R.anim.anim_enter_from_left;
            int exitR = R.anim.anim_exit_to_right;
            int exitL = R.anim.anim_exit_to_left;
            // Mirror of the right case: the new screen enters from the left while the old one
            // exits right, and popping swaps the sides.
            transaction.setCustomAnimations(slideL, exitR, slideR, exitL);
        }
        else { // ENTER_FROM_RIGHT and any other direction
            int slideR = R.anim.anim_enter_from_right;
            int slideL = R.anim.anim_enter_from_left;
            int exitR = R.anim.anim_exit_to_right;
            int exitL = R.anim.anim_exit_to_left;
            // The new screen enters from the right and pushes the old one out to the left; popping
            // brings the old one back from the left and sends the new one out right.
            transaction.setCustomAnimations(slideR, exitL, slideL, exitR);
        }
    }
}
