/*
 * Display operations the result presenter drives: the video and fades, the arc sweep that finishes
 * the test, a timed replay and the on/off switch.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface SelfFitResultView extends ActivityHost {
    void hideResultViews();

    void showResultArcs();

    void setSwitchChecked(boolean checked);

    void hideVideo();

    void stopAnimations();

    void playSound();

    /**
     * The fragment draws the first array as the left arcs.
     */
    void showArcs(int[] rightArcProgress1, int[] rightArcProgress2);

    void setLoading(boolean loading);

    void startResultAnimations();

    void showArcsTimed(int[] rightArcProgress1, int[] rightArcProgress2, int duration);
}
