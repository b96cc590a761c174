/*
 * Prepares the tap-touch settings for one earbud side and sends the user's choices to the device
 * controller. loadActions reads the side's gesture names, icons and allowed function names from
 * resources. It pairs each gesture with its currently configured function from the connection
 * state and returns one header per gesture. updateConfiguration turns a gesture position and two
 * function names back into TapTouchFunction values by their index in tap_touch_function_names,
 * then passes them to the controller. Both use the same position mapping: 1 is double tap, 2 is
 * press and hold, any other position is single tap.
 */
package com.hp.eliteearbuds.taptouch;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.payload.TapTouchFunction;
import com.hp.eliteearbuds.payload.TapTouchSide;
import com.hp.eliteearbuds.payload.TapTouchType;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.device.TapTouchConfiguration;
import com.hp.eliteearbuds.taptouch.side.TapTouchSideHeader;
import com.hp.eliteearbuds.taptouch.side.TapTouchSideOption;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TapTouchActionsViewModel extends ViewModel {

    private final Context context;
    private final DeviceController manager;
    private final BudsConnectionState settings;
    private final ArrayList<TapTouchSideHeader> actions;
    /**
     * Function names indexed by TapTouchFunction value. getFunctionName reads it by value, and
     * updateConfiguration searches it to turn a name back into a value, so its order must match
     * those values.
     */
    private final String[] functionNames;

    public TapTouchActionsViewModel(Context context, DeviceController iqBudsManager, BudsConnectionState iqBudsSettings) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iqBudsManager, "iqBudsManager");
        Intrinsics.checkNotNullParameter(iqBudsSettings, "iqBudsSettings");
        this.context = context;
        this.manager = iqBudsManager;
        this.settings = iqBudsSettings;
        this.actions = new ArrayList<>();
        Resources resources = context.getResources();
        String[] names = resources.getStringArray(R.array.tap_touch_function_names);
        Intrinsics.checkNotNullExpressionValue(names, "context.resources.getStr…tap_touch_function_names)");
        this.functionNames = names;
    }

    /**
     * A null function counts as NONE. A value past the end of the array falls back to the "none"
     * string; for example, value 7 with five names gives that string.
     */
    private final String getFunctionName(TapTouchFunction function) {
        if (function == null) {
            function = TapTouchFunction.NONE;
        }

        int index = function.getValue();
        String functionName;
        if (this.functionNames.length > index) {
            functionName = this.functionNames[index];
        } else {
            Resources resources = this.context.getResources();
            functionName = resources.getString(R.string.tap_touch_function_none);
        }

        return functionName;
    }

    /**
     * Returns the shared actions list, cleared and refilled on each call, so a list returned by an
     * earlier call changes as well.
     */
    public final ArrayList<TapTouchSideHeader> loadActions(boolean left) {
        int actionId = 0;
        if (left) {
            actionId = R.array.left_tap_touch_actions;
        } else {
            actionId = R.array.right_tap_touch_actions;
        }

        Integer version = (Integer) this.manager.getProtocolVersion().getValue();
        // A missing protocol version counts as 0, so the none function stays hidden until a
        // version of 4 or more is reported.
        boolean showNoneFunctions = (version == null ? 0 : version) >= 4;
        Resources actionResources = this.context.getResources();
        String[] actionNames = actionResources.getStringArray(actionId);
        Intrinsics.checkNotNullExpressionValue(actionNames, "context.resources.getStringArray(actionId)");
        Resources iconResources = this.context.getResources();
        TypedArray icons = iconResources.obtainTypedArray(R.array.tap_touch_action_icons);
        Intrinsics.checkNotNullExpressionValue(icons, "context.resources.obtain…y.tap_touch_action_icons)");
        String focusFunctionName = this.context.getString(R.string.tap_touch_function_focus);
        Intrinsics.checkNotNullExpressionValue(focusFunctionName, "context.getString(R.stri…tap_touch_function_focus)");
        String noneFunctionName = this.context.getString(R.string.tap_touch_function_none);
        Intrinsics.checkNotNullExpressionValue(noneFunctionName, "context.getString(R.stri….tap_touch_function_none)");
        this.actions.clear();
        int action_index = 0;

        for (int actionCount = actionNames.length; action_index < actionCount; ++action_index) {
            String action = actionNames[action_index];
            int iconId = 0;
            // If the icons array is shorter than the action names, later actions keep id 0 and get
            // no icon.
            if (icons.length() > action_index) {
                iconId = icons.getResourceId(action_index, 0);
            }

            Drawable icon = iconId != 0 ? this.context.getDrawable(iconId) : null;
            int functionsArrayId = 0;
            TapTouchType type = null;
            // The array position picks the gesture and its side-specific function list: 1 is
            // double tap, 2 is press and hold, and 0 or any later position is single tap.
            switch (action_index) {
                case 1:
                    type = TapTouchType.DOUBLE_TAP;
                    if (left) {
                        functionsArrayId = R.array.left_double_tap_touch_functions;
                    } else {
                        functionsArrayId = R.array.right_double_tap_touch_functions;
                    }
                    break;
                case 2:
                    type = TapTouchType.PRESS_AND_HOLD;
                    if (left) {
                        functionsArrayId = R.array.left_long_tap_touch_functions;
                    } else {
                        functionsArrayId = R.array.right_long_tap_touch_functions;
                    }
                    break;
                default:
                    type = TapTouchType.SINGLE_TAP;
                    if (left) {
                        functionsArrayId = R.array.left_tap_touch_functions;
                    } else {
                        functionsArrayId = R.array.right_tap_touch_functions;
                    }
            }

            // Current configuration for this side and gesture. When it is null, the header's
            // button shows the "none" name through getFunctionName.
            TapTouchConfiguration configuration = this.settings.getTapTouchSettings().getConfiguration(TapTouchSide.Companion.getSide(left), type);
            ArrayList<TapTouchSideOption> functions = new ArrayList<>();
            Resources functionResources = this.context.getResources();
            String[] functionNames = functionResources.getStringArray(functionsArrayId);
            Intrinsics.checkNotNullExpressionValue(functionNames, "context.resources.getStr…lableTapTouchFunctionsId)");
            int functionCount = functionNames.length;

            for (int functionIndex = 0; functionIndex < functionCount; ++functionIndex) {
                String function = functionNames[functionIndex];
                TapTouchSideOption option;
                // Focus is added like any other function; only the none function is filtered.
                if (Intrinsics.areEqual(function, focusFunctionName)) {
                    option = new TapTouchSideOption();
                    option.setText(function);
                    Unit unit = Unit.INSTANCE;
                    functions.add(option);
                } else if (Intrinsics.areEqual(function, noneFunctionName)) {
                    // The "none" function is only offered from protocol version 4 on
                    if (showNoneFunctions) {
                        option = new TapTouchSideOption();
                        option.setText(function);
                        Unit unit = Unit.INSTANCE;
                        functions.add(option);
                    }
                } else {
                    option = new TapTouchSideOption();
                    option.setText(function);
                    Unit unit = Unit.INSTANCE;
                    functions.add(option);
                }
            }

            Intrinsics.checkNotNullExpressionValue(action, "action");
            TapTouchSideHeader header = new TapTouchSideHeader(action, functions);
            header.setIcon(icon);
            TapTouchFunction currentFunction = configuration != null ? configuration.getFunction() : null;
            String buttonText = this.getFunctionName(currentFunction);
            header.setButtonText(buttonText);
            this.actions.add(header);
        }

        // The TypedArray must be recycled after use; drawables already loaded from it stay valid.
        icons.recycle();
        return this.actions;
    }

    public final void updateConfiguration(boolean left, int position, String previousOption, String newOption) {
        Intrinsics.checkNotNullParameter(previousOption, "previousOption");
        Intrinsics.checkNotNullParameter(newOption, "newOption");
        TapTouchSide side = TapTouchSide.Companion.getSide(left);
        TapTouchType type = null;
        // Same position mapping as loadActions, so a position from the loaded list picks the
        // matching gesture.
        switch (position) {
            case 1:
                type = TapTouchType.DOUBLE_TAP;
                break;
            case 2:
                type = TapTouchType.PRESS_AND_HOLD;
                break;
            default:
                type = TapTouchType.SINGLE_TAP;
        }

        // Last index of the new option, or -1 if it is not listed
        int newFunctionIndex = -1;
        int index = this.functionNames.length - 1;
        if (index < 0) {
            newFunctionIndex = -1;
        } else {
            while (true) {
                if (Intrinsics.areEqual(this.functionNames[index], newOption)) {
                    newFunctionIndex = index;
                    break;
                }

                if (index == 0) {
                    newFunctionIndex = -1;
                    break;
                }

                --index;
            }
        }

        // Example: with names [None, Play, Focus] and newOption "Focus", the search stops at 2 and
        // fromInt(2) is called.
        TapTouchFunction newFunction = TapTouchFunction.Companion.fromInt(newFunctionIndex);
        // Last index of the previous option, or -1 if it is not listed
        int prevFunctionIndex = this.functionNames.length - 1;
        if (prevFunctionIndex < 0) {
            prevFunctionIndex = -1;
        } else {
            while (true) {
                if (Intrinsics.areEqual(this.functionNames[prevFunctionIndex], previousOption)) {
                    break;
                }

                if (prevFunctionIndex == 0) {
                    prevFunctionIndex = -1;
                    break;
                }

                --prevFunctionIndex;
            }
        }

        TapTouchFunction prevFunction = TapTouchFunction.Companion.fromInt(prevFunctionIndex);
        // Sends the previous and the new function together, for this side and gesture.
        this.manager.setTapTouchConfiguration(side, type, prevFunction, newFunction);
    }

    /**
     * Read from the controller on every call, not cached.
     */
    public final boolean isTapTouchEnabled() {
        return this.manager.getTapTouchEnabled();
    }
}
