/*
 * Shows a text view only around a drag on a CircularSliderSwitchView's slider: it fades in when
 * the drag starts and fades out after release. Switch changes, progress and drag stops are relayed
 * to a FadeListener. It installs itself as the view's SwitchListener, replacing any listener set
 * before. Two flags, visible and dragging, are shared between the slider callbacks and the
 * fade-in's end action to decide when a fade-out may start.
 */
package com.hp.eliteearbuds.ui.common.customview.fade;

import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hp.eliteearbuds.ui.common.customview.CircularSliderSwitchView;

public final class FadeHelper {

    public interface FadeListener {
        void onSwitchChanged(boolean isChecked);
        void onStopTracking(int ignored);
        void onProgressChanged(int incomingPercentage);
    }

    /**
     * visible is true from the start of a fade-in until its end action runs. dragging is true
     * between the slider's start and stop callbacks. A fade-out starts only when both are false.
     */
    private boolean visible;
    private boolean dragging;
    private final TextView textView;
    private final FadeListener sliderView;

    /**
     * Starts the text view fully transparent. The field sliderView receives the FadeListener,
     * while the parameter of that name is the view being wrapped.
     */
    public FadeHelper(@Nullable CircularSliderSwitchView sliderView, @Nullable TextView textView, @NonNull FadeListener listener) {
        this.sliderView = listener;
        this.textView = textView;

        if (this.textView != null) {
            this.textView.setAlpha(0);
        }

        if (sliderView != null) {
            // Drag start is not forwarded, because FadeListener has no such callback; it only
            // drives the fade-in.
            sliderView.setListener(new CircularSliderSwitchView.SwitchListener() {
                @Override
                public void onSwitchChanged(boolean isChecked) {
                    getListener().onSwitchChanged(isChecked);
                }

                @Override
                public void onStartTracking() {
                    dragging = true;
                    fadeIn();
                }

                @Override
                public void onProgressChanged(int incomingPercentage) {
                    getListener().onProgressChanged(incomingPercentage);
                }

                @Override
                public void onStopTracking(int incomingPercentage) {
                    dragging = false;
                    fadeOut();

                    getListener().onStopTracking(incomingPercentage);
                }
            });
        }
    }

    /**
     * Skipped while a fade-in is running or a drag is active. Whichever comes last, the fade-in's
     * end action or onStopTracking, starts it instead. When it runs, the text fades to transparent
     * over 200 ms after a 200 ms delay.
     */
    private void fadeOut() {
        if (!visible && !dragging) {
            if (textView != null) {
                ViewPropertyAnimator animate = textView.animate();
                if (animate != null) {
                    ViewPropertyAnimator viewPropertyAnimator = animate.alpha(0f);
                    if (viewPropertyAnimator != null) {
                        ViewPropertyAnimator duration = viewPropertyAnimator.setDuration(200);
                        if (duration != null) {
                            ViewPropertyAnimator startDelay = duration.setStartDelay(200);
                            if (startDelay != null) {
                                startDelay.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fades the text to fully opaque over 200 ms with no delay.
     */
    private void fadeIn() {
        visible = true;
        if (textView != null) {
            ViewPropertyAnimator animate = textView.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(1f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(200);
                    if (duration != null) {
                        ViewPropertyAnimator startDelay = duration.setStartDelay(0);
                        if (startDelay != null) {
                            // Once faded in, fade out again unless the slider is still being dragged
                            startDelay.withEndAction(() -> {
                                visible = false;
                                if (!dragging) fadeOut();
                            });
                        }
                    }
                }
            }
        }
    }

    public final FadeListener getListener() {
        return sliderView;
    }
}
