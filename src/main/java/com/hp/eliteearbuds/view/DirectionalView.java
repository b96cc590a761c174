package com.hp.eliteearbuds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hp.eliteearbuds.R;

/**
 * Shows a listener seen from above and the direction it hears: a beam to the front (NORTH) or
 * all around (OFF). A tap in front of the listener picks NORTH, a tap anywhere else OFF; the
 * direction is set before the click is performed, so click listeners read the new direction.
 */
public class DirectionalView extends View {

    public enum Direction {
        NORTH,
        OFF
    }

    /**
     * Called once the view has a size and its drawables are placed.
     */
    public interface OnFocusViewReadyListener {
        void onReady();
    }

    protected Drawable drawableCenter;
    protected Drawable drawableNorth;
    protected Drawable drawableOff;
    /**
     * True once the view has been laid out with a non-zero size.
     */
    protected boolean ready;

    private Direction direction = Direction.OFF;
    private OnFocusViewReadyListener readyListener;

    public DirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        initDrawables();
    }

    protected void initDrawables() {
        drawableCenter = ContextCompat.getDrawable(getContext(), R.drawable.focus_listener).mutate();
        drawableNorth = ContextCompat.getDrawable(getContext(), R.drawable.focus_direction_north).mutate();
        drawableOff = ContextCompat.getDrawable(getContext(), R.drawable.focus_direction_off).mutate();
    }

    public final Direction getDirection() {
        return direction;
    }

    public final void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    public final void setOnFocusViewReadyListener(OnFocusViewReadyListener listener) {
        readyListener = listener;
        if (ready && listener != null) {
            listener.onReady();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Every drawable fills the largest centred square; the listener takes the middle third.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        drawableNorth.setBounds(left, top, left + size, top + size);
        drawableOff.setBounds(left, top, left + size, top + size);
        drawableCenter.setBounds(left + size / 3, top + size / 3, left + 2 * size / 3, top + 2 * size / 3);
        boolean wasReady = ready;
        ready = size > 0;
        if (ready && !wasReady && readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (direction == Direction.NORTH) {
            drawableNorth.draw(canvas);
        } else {
            drawableOff.draw(canvas);
        }
        drawableCenter.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The front is the upper half of the view, above the listener's centre.
            setDirection(event.getY() < getHeight() / 2f ? Direction.NORTH : Direction.OFF);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
