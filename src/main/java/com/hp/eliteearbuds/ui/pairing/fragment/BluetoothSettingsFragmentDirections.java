/*
 * Builds the single action from the Bluetooth settings screen to the pairing connected screen. The
 * required popupAppeared flag is stored in a map when the action is constructed. getArguments()
 * copies it into the Bundle, and equals, hashCode and toString read the same value.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

import java.util.HashMap;

/**
 * Navigation actions available from the Bluetooth settings screen
 */
public  class BluetoothSettingsFragmentDirections {

    public static ActionBluetoothSettingsFragmentToPairingConnectedFragment actionBluetoothSettingsFragmentToPairingConnectedFragment(boolean popupAppeared) {
        // popupAppeared has no default, so every caller must supply it.
        return new ActionBluetoothSettingsFragmentToPairingConnectedFragment(popupAppeared);
    }

    public static class ActionBluetoothSettingsFragmentToPairingConnectedFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionBluetoothSettingsFragmentToPairingConnectedFragment(boolean popupAppeared) {
            // Autoboxed to Boolean. After construction the key is always present.
            arguments.put("popupAppeared", popupAppeared);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            //noinspection UnnecessaryLocalVariable
            Bundle __result = new Bundle();
            // Unlike an optional argument, there is no else branch with a default, because the
            // constructor always sets the key.
            if (arguments.containsKey("popupAppeared")) {
                boolean popupAppeared = (boolean) arguments.get("popupAppeared");
                __result.putBoolean("popupAppeared", popupAppeared);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_bluetoothSettingsFragment_to_pairingConnectedFragment;
        }

        public boolean getPopupAppeared() {
            // Unboxes the map value directly, relying on the constructor having stored the key.
            return (boolean) arguments.get("popupAppeared");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionBluetoothSettingsFragmentToPairingConnectedFragment that = (ActionBluetoothSettingsFragmentToPairingConnectedFragment) object;
            // Every instance has the key, so this presence check only matters if the map were
            // changed elsewhere.
            if (arguments.containsKey("popupAppeared") != that.arguments.containsKey("popupAppeared")) {
                return false;
            }
            if (getPopupAppeared() != that.getPopupAppeared()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For true: 31*1+1=32, then 31*32=992, plus the action ID. For false: 31*1+0=31, then
            // 31*31=961, plus the action ID.
            result = 31 * result + (getPopupAppeared() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionBluetoothSettingsFragmentToPairingConnectedFragment(actionId=" + getActionId() + "){"
                    + "popupAppeared=" + getPopupAppeared()
                    + "}";
        }
    }
}
