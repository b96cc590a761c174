// Stand-in for MultiStateSwitch (com.davidmiguel.multistateswitch), written for this project,
// with only the members the app calls.
package com.davidmiguel.multistateswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of states drawn as equal segments, the selected one highlighted. Tapping a segment
 * selects it and tells the state listeners (only when the selection changes). The first state
 * added is selected until another one is.
 */
public class MultiStateSwitch extends View {

    private static final int TRACK_COLOR = Color.rgb(224, 224, 224);
    private static final int SELECTED_COLOR = Color.rgb(0, 150, 214);
    private static final int TEXT_COLOR = Color.rgb(51, 51, 51);
    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    private static final float DEFAULT_HEIGHT_DP = 40f;
    private static final float TEXT_SIZE_SP = 14f;
    private static final float SEGMENT_PADDING_DP = 12f;

    private final List<State> states = new ArrayList<>();
    private final List<StateListener> listeners = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cornerRadius;
    private final float segmentPadding;

    /** Selected state index; may point past the states until enough are added. */
    private int selectedIndex;

    /**
     * This stub reads none of the switch's own XML attributes; attrs only goes to View, and the
     * colors, height, text size and padding stay at the fixed values above. The public library
     * sets these from its own XML attributes and styles.
     */
    public MultiStateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(TRACK_COLOR);
        selectedPaint.setColor(SELECTED_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        cornerRadius = dp(DEFAULT_HEIGHT_DP) / 2f;
        segmentPadding = dp(SEGMENT_PADDING_DP);
        setClickable(true);
    }

    /** Appends one state per text, in order. */
    public void addStatesFromStrings(List<String> texts) {
        for (String text : texts) {
            states.add(new State(text));
        }
        requestLayout();
        invalidate();
    }

    public void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    /**
     * Selects the state at {@code index}. The listeners are told only if
     * {@code notifyStateListeners} is true and that state exists.
     */
    public void selectState(int index, boolean notifyStateListeners) {
        if (index < 0) {
            throw new IllegalArgumentException("State index must not be negative: " + index);
        }
        selectedIndex = index;
        invalidate();
        if (notifyStateListeners && index < states.size()) {
            notifyListeners(index);
        }
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0f;
        for (State state : states) {
            widest = Math.max(widest, textPaint.measureText(textOf(state)));
        }
        int wantedWidth = (int) Math.ceil(states.size() * (widest + 2 * segmentPadding))
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(dp(DEFAULT_HEIGHT_DP)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = Math.min(cornerRadius, (bottom - top) / 2f);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        int count = states.size();
        if (count == 0) {
            return;
        }
        float segmentWidth = (right - left) / count;
        if (selectedIndex < count) {
            float segmentLeft = left + selectedIndex * segmentWidth;
            rect.set(segmentLeft, top, segmentLeft + segmentWidth, bottom);
            canvas.drawRoundRect(rect, radius, radius, selectedPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < count; i++) {
            textPaint.setColor(i == selectedIndex ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            CharSequence text = TextUtils.ellipsize(textOf(states.get(i)), textPaint,
                    Math.max(0f, segmentWidth - segmentPadding), TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), left + (i + 0.5f) * segmentWidth, baseline, textPaint);
        }
    }

    /** A tap selects the segment under the finger (on release, inside the view). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || states.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
                    performClick();
                    int index = segmentAt(x);
                    if (index != selectedIndex) {
                        selectState(index, true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int segmentAt(float x) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int count = states.size();
        if (width <= 0) {
            return 0;
        }
        int index = (int) ((x - left) / (width / count));
        return Math.max(0, Math.min(count - 1, index));
    }

    private void notifyListeners(int index) {
        State state = states.get(index);
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateSelected(index, state);
        }
    }

    private static String textOf(State state) {
        return state.getText() == null ? "" : state.getText();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
