/*
 * Combines a circular slider with either an on/off toggle or a multi-state switch. The view's own
 * enabled flag decides the toggle's checked state, the slider's enabled state and the label.
 * Subclasses hand in the child views through the protected setters, and each setter calls
 * updateViewState so the children match the current mode and flag whatever order they arrive in.
 * Slider callbacks pass through this view to one SwitchListener, and user toggles go through
 * checkedChangeListener. Attribute values read in the constructor are held until a slider is
 * supplied, then pushed to it.
 */
package com.hp.eliteearbuds.ui.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.davidmiguel.multistateswitch.MultiStateSwitch;
import com.davidmiguel.multistateswitch.State;
import com.davidmiguel.multistateswitch.StateListener;
import com.hp.eliteearbuds.StyleableAttrIds;
import com.hp.eliteearbuds.log.Logger;
import com.hp.eliteearbuds.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

public abstract class CircularSliderSwitchView extends ConstraintLayout implements CircularSlider2.SliderListener {

    private static String TAG = CircularSliderSwitchView.class.getSimpleName();

    /**
     * Extends the slider callbacks so a single listener receives both toggle changes and the drag
     * events this view relays.
     */
    public interface SwitchListener extends CircularSlider2.SliderListener {
        void onSwitchChanged(boolean value);
    }

    /**
     * One position of the multi-state switch: string resource ids for the switch segment and for
     * the label, and whether the label looks enabled while that position is selected. Equality and
     * hash cover all three fields.
     */
    public static final class MultiSwitchState {
        private final int switchTextId;
        private final int labelTextId;
        private final boolean isEnabled;

        public MultiSwitchState(int switchTextId, int labelTextId, boolean isEnabled) {
            this.switchTextId = switchTextId;
            this.labelTextId = labelTextId;
            this.isEnabled = isEnabled;
        }

        public final int getLabelTextId() {
            return labelTextId;
        }

        public final int getSwitchTextId() {
            return switchTextId;
        }

        public final boolean isEnabled() {
            return isEnabled;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof MultiSwitchState)) return false;
            MultiSwitchState that = (MultiSwitchState) other;
            return switchTextId == that.switchTextId &&
                labelTextId == that.labelTextId &&
                isEnabled == that.isEnabled;
        }

        @Override
        public int hashCode() {
            int result = switchTextId;
            result = 31 * result + labelTextId;
            result = 31 * result + (isEnabled ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "MultiSwitchState(switchTextId=" + switchTextId + ", labelTextId=" + labelTextId + ", isEnabled=" + isEnabled + ")";
        }
    }

    public enum SwitchType {STANDARD, MULTI}

    public interface MultiStateListener {
        void onStateSelected(int position);
    }

    /**
     * Runs when the user flips the toggle: the view's enabled flag follows the toggle, then the
     * listener is told and a haptic tap plays. updateViewState then calls setChecked with the
     * value the toggle already has, which does not fire this listener again. It is attached only
     * in setEnabled.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, isChecked) -> {
        applyEnabled(isChecked);

        if (this.listener != null) {
            this.listener.onSwitchChanged(isChecked);
        }

        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    };

    // Views
    private Switch toggleSwitch;
    private TextView switchStateTextView;
    private ViewGroup switchContainer;
    private MultiStateSwitch multiSwitch;
    private MultiStateListener multiStateSwitchListener;

    /**
     * STANDARD shows the toggle with the enabled/disabled text; MULTI shows the multi-state switch
     * with the selected state's label.
     */
    private SwitchType switchType = SwitchType.STANDARD;
    private List<MultiSwitchState> multiSwitchStates;

    private SwitchListener listener;
    /**
     * Index into multiSwitchStates. It starts at 0 and must stay a valid index once states are
     * set, because updateViewState reads that element.
     */
    private int multiSwitchPosition;
    private String enabledText;
    private String disabledText;

    private CircularSlider2 circularSlider;

    private String titleText;
    private int min;
    private String minText;
    private float minTextSize;
    private boolean minTextBold;
    private int max;
    private String maxText;
    private float maxTextSize;
    private boolean maxTextBold;

    public CircularSliderSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHapticFeedbackEnabled(true);

        // Reads the styled attributes by index. The slider values are only stored here and reach
        // the slider in applySliderSettings. Defaults are min 0, max 20, text sizes 14dp, bold off
        // and null strings. The array is recycled in finally even if a read throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrIds.attrs273And27b, 0, 0);
        try {
            enabledText = ta.getString(9);
            disabledText = ta.getString(8);
            titleText = ta.getString(10);
            min = ta.getInt(4, 0);
            minText = ta.getString(5);
            minTextSize = ta.getDimension(7, ViewUtilsKt.dpToPx(this, 14.0F));
            minTextBold = ta.getBoolean(6, false);
            max = ta.getInt(0, 20);
            maxText = ta.getString(1);
            maxTextSize = ta.getDimension(3, ViewUtilsKt.dpToPx(this, 14.0F));
            maxTextBold = ta.getBoolean(2, false);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Calls super.setEnabled directly, so this path skips the overriding setEnabled with its
     * logging and listener detach and reattach. Children are refreshed only when the flag really
     * changes.
     */
    private void applyEnabled(boolean enabled) {
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
            updateViewState();
        }
    }

    @Override
    public void onStopTracking(int position) {
        // Finishing a drag always turns the view on, even if it was off.
        applyEnabled(true);

        if (listener != null) {
            listener.onStopTracking(position);
        }
    }

    @Override
    public void onProgressChanged(int position) {
        if (listener != null) {
            listener.onProgressChanged(position);
        }
    }

    @Override
    public void onStartTracking() {
        if (listener != null) {
            listener.onStartTracking();
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        updateScale(newWidth, newHeight);
    }

    // Shrinks the switch container when the view is too small to fit the multi-state switch
    private void updateScale(int newWidth, int newHeight) {
        if (switchType == SwitchType.STANDARD) {
            if (switchContainer != null) {
                switchContainer.setScaleX(1);
            }
            if (switchContainer != null) {
                switchContainer.setScaleY(1);
            }
        } else {
            // Scales the container by the room left after a 40dp margin, relative to a 240dp full
            // size. Example at density 1 with a 200x300 view: the smaller side 200 minus 40 gives
            // 160, and 160/240 gives a scale of about 0.67. A smaller side of 280 or more gives
            // scale 1. At 40dp or less the scale is left as it was.
            float minSize = ViewUtilsKt.dpToPx(this, 40.0F);
            float multiSwitchSizeStep = ViewUtilsKt.dpToPx(this, 200.0F);
            float maxSize = minSize + multiSwitchSizeStep;
            float currentSize = (newWidth > newHeight ?
                newHeight :
                newWidth) - minSize;

            if (currentSize > 0) {
                if (currentSize < maxSize) {
                    float scale = currentSize / maxSize;
                    if (switchContainer != null) {
                        switchContainer.setScaleX(scale);
                    }
                    if (switchContainer != null) {
                        switchContainer.setScaleY(scale);
                    }
                } else {
                    if (switchContainer != null) {
                        switchContainer.setScaleX(1);
                    }
                    if (switchContainer != null) {
                        switchContainer.setScaleY(1);
                    }
                }
            }
        }
    }

    public final SwitchType getSwitchType() {
        return switchType;
    }

    /**
     * Changing the mode swaps which switch is visible and redoes the label. Setting the same mode
     * does nothing.
     */
    public final void setSwitchType(@NonNull SwitchType switchType) {
        if (this.switchType != switchType) {
            this.switchType = switchType;
            updateViewState();
        }
    }

    public final SwitchListener getListener() {
        return listener;
    }

    public final void setListener(@Nullable SwitchListener listener) {
        this.listener = listener;
    }

    protected final Switch getSwitch() {
        return toggleSwitch;
    }

    protected final void setSwitch(Switch toggleSwitch) {
        this.toggleSwitch = toggleSwitch;
        updateViewState();
    }

    protected final TextView getSwitchStateTextView() {
        return switchStateTextView;
    }

    protected final void setSwitchStateTextView(TextView switchStateTextView) {
        this.switchStateTextView = switchStateTextView;
        updateViewState();
    }

    protected final ViewGroup getSwitchContainer() {
        return switchContainer;
    }

    protected final void setSwitchContainer(ViewGroup switchContainer) {
        this.switchContainer = switchContainer;
        updateViewState();
    }

    protected final MultiStateSwitch getMultiSwitch() {
        return multiSwitch;
    }

    /**
     * Every call adds a new state listener to the given switch. A selection on the switch stores
     * the position before notifying the MultiStateListener and refreshing, so the label shows the
     * new state.
     */
    protected final void setMultiSwitch(MultiStateSwitch multiSwitch) {
        this.multiSwitch = multiSwitch;
        if (multiSwitch != null) {
            multiSwitch.setTextTypeface(Typeface.DEFAULT_BOLD);
        }
        if (this.multiSwitch != null) {
            this.multiSwitch.addStateListener((int position, State state) -> {
                multiSwitchPosition = position;
                if (multiStateSwitchListener != null) multiStateSwitchListener.onStateSelected(position);
                updateViewState();
            });
        }
        updateViewState();
    }

    public final MultiStateListener getMultiStateSwitchListener() {
        return multiStateSwitchListener;
    }

    public final void setMultiStateSwitchListener(MultiStateListener multiStateSwitchListener) {
        this.multiStateSwitchListener = multiStateSwitchListener;
    }

    /**
     * Selects a position from code and refreshes the label. Nothing happens when the position is
     * already current, so asking for 0 before any other selection leaves the multi switch
     * untouched.
     */
    public final void setMultiSwitchState(int state) {
        if (multiSwitchPosition != state) {
            multiSwitchPosition = state;
            if (this.multiSwitch != null) {
                this.multiSwitch.selectState(state, false);
            }
            updateViewState();
        }
    }

    /**
     * Resolves each state's switch text id to a string and hands the texts to the multi switch in
     * list order, so list index and switch position line up. The label is not refreshed here; it
     * changes on the next updateViewState.
     */
    public final void setMultiSwitchStates(@NonNull List<MultiSwitchState> states) {
        this.multiSwitchStates = states;

        ArrayList<String> texts = new ArrayList<>();
        for (MultiSwitchState state : states) {
            texts.add(getContext().getString(state.getSwitchTextId()));
        }

        if (this.multiSwitch != null) {
            this.multiSwitch.addStatesFromStrings(texts);
        }
    }

    /**
     * Pushes the enabled flag and the mode to every child supplied so far. Children that are still
     * null are skipped, which lets the setters run in any order. It ends by recomputing the
     * container scale, because the scale depends on the mode.
     */
    private void updateViewState() {
        if (toggleSwitch != null) {
            toggleSwitch.setChecked(isEnabled());
        }

        if (circularSlider != null) {
            circularSlider.setEnabled(isEnabled());
        }

        if (switchType == SwitchType.STANDARD) {
            if (toggleSwitch != null) {
                toggleSwitch.setVisibility(View.VISIBLE);
            }
            if (multiSwitch != null) {
                multiSwitch.setVisibility(View.GONE);
            }
            if (switchStateTextView != null) {
                switchStateTextView.setEnabled(isEnabled());
            }
            if (switchStateTextView != null) {
                switchStateTextView.setText(isEnabled()
                    ? enabledText
                    : disabledText);
            }
        } else {
            // MULTI
            if (multiSwitch != null) {
                multiSwitch.setVisibility(View.VISIBLE);
            }
            if (toggleSwitch != null) {
                toggleSwitch.setVisibility(View.GONE);
            }

            // In MULTI mode the label text and its enabled look come from the selected state, not
            // from the view's enabled flag. With no states set, the label is left unchanged.
            MultiSwitchState state = multiSwitchStates != null ? multiSwitchStates.get(multiSwitchPosition) : null;

            if (state != null) {
                if (switchStateTextView != null) {
                    switchStateTextView.setText(getContext().getString(state.getLabelTextId()));
                }
                if (switchStateTextView != null) {
                    switchStateTextView.setEnabled(state.isEnabled());
                }
            }
        }

        updateScale(getWidth(), getHeight());
    }

    /**
     * Copies the stored attribute values into the slider and registers this view as its listener.
     * Drag events then pass through onStartTracking, onProgressChanged and onStopTracking before
     * they reach the SwitchListener.
     */
    private void applySliderSettings() {
        if (circularSlider != null) {
            circularSlider.setTitleText(titleText);
            circularSlider.setMin(min);
            circularSlider.setMinText(minText);
            circularSlider.setMinTextSize(minTextSize);
            circularSlider.setMinTextBold(minTextBold);
            circularSlider.setMax(max);
            circularSlider.setMaxText(maxText);
            circularSlider.setMaxTextSize(maxTextSize);
            circularSlider.setMaxTextBold(maxTextBold);
            circularSlider.setListener(this);

            circularSlider.invalidate();
        }
    }

    public final void setPosition(int percentage) {
        if (circularSlider != null) {
            circularSlider.setPosition(percentage);
        }
    }

    public final boolean getShowHelp() {
        // Reports false when no slider has been supplied.
        return circularSlider != null ? circularSlider.getShowHelp() : false;
    }

    public final void setShowHelp(boolean showHelp) {
        if (circularSlider != null) {
            circularSlider.setShowHelp(showHelp);
        }
    }

    protected final CircularSlider2 getCircularSlider() {
        return circularSlider;
    }

    /**
     * A new slider first receives the stored attributes and this view as its listener, then takes
     * the current enabled flag through updateViewState.
     */
    protected final void setCircularSlider(CircularSlider2 circularSlider) {
        this.circularSlider = circularSlider;
        applySliderSettings();
        updateViewState();
    }

    /**
     * This is the programmatic path. The toggle's change listener is removed while the flag
     * changes, so updateViewState's setChecked does not count as a user toggle and the
     * SwitchListener and haptic feedback stay silent. The listener is reattached on every call,
     * even when the flag is unchanged. Until the first call, the toggle has no change listener at
     * all.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Logger.logDebug(TAG, "Set enabled " + enabled + " Previous State " + isEnabled(), false, 4, null);
        if (isEnabled() != enabled) {
            if (toggleSwitch != null) {
                toggleSwitch.setOnCheckedChangeListener(null);
            }
            applyEnabled(enabled);
        }
        if (toggleSwitch != null) {
            toggleSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
    }
}
