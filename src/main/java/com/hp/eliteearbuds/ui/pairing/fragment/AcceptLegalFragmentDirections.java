/*
 * Builds the navigation actions that leave the accept legal screen. The pairing-complete intro
 * action carries only its action ID. The connect-again overlay action keeps its arguments in a
 * map, and getArguments() turns that map into a Bundle, filling in a default for any key that is
 * not set. equals, hashCode and toString are all derived from the argument values and the action
 * ID. getDirectionsForPairing hands the call on to the app-wide global action instead.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.GlobalNavDirections;
import com.hp.eliteearbuds.R;

import java.util.HashMap;

/**
 * Navigation actions available from the accept legal screen
 */
public  class AcceptLegalFragmentDirections {

    public static NavDirections actionAcceptLegalFragmentToPairingCompleteIntroFragment() {
        // ActionOnlyNavDirections returns an empty Bundle from getArguments(), so the destination
        // receives no arguments from this action.
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_acceptLegalFragment_to_pairingCompleteIntroFragment);
    }

    public static ActionAcceptLegalFragmentToConnectAgainOverlayFragment actionAcceptLegalFragmentToConnectAgainOverlayFragment() {
        // The constructor is private, so this factory method is the only way code outside the
        // nested class can build the action.
        return new ActionAcceptLegalFragmentToConnectAgainOverlayFragment();
    }

    /**
     * Action with two optional boolean arguments. Nothing in this class puts them into the map, so
     * getArguments() always supplies the defaults: popToImmediate true and handleDisconnect false.
     */
    public static class ActionAcceptLegalFragmentToConnectAgainOverlayFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionAcceptLegalFragmentToConnectAgainOverlayFragment() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            //noinspection UnnecessaryLocalVariable
            Bundle __result = new Bundle();
            // Each key goes into the Bundle on both branches, so the destination always finds both
            // values. With an empty map the Bundle holds popToImmediate=true and
            // handleDisconnect=false.
            if (arguments.containsKey("popToImmediate")) {
                boolean popToImmediate = (boolean) arguments.get("popToImmediate");
                __result.putBoolean("popToImmediate", popToImmediate);
            } else {
                __result.putBoolean("popToImmediate", (boolean) true);
            }
            if (arguments.containsKey("handleDisconnect")) {
                boolean handleDisconnect = (boolean) arguments.get("handleDisconnect");
                __result.putBoolean("handleDisconnect", handleDisconnect);
            } else {
                __result.putBoolean("handleDisconnect", (boolean) false);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_acceptLegalFragment_to_connectAgainOverlayFragment;
        }

        public boolean getPopToImmediate() {
            // Uses the same default as getArguments(), so the getter and the Bundle always agree.
            return arguments.containsKey("popToImmediate") ? (boolean) arguments.get("popToImmediate") : true;
        }

        public boolean getHandleDisconnect() {
            return arguments.containsKey("handleDisconnect") ? (boolean) arguments.get("handleDisconnect") : false;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionAcceptLegalFragmentToConnectAgainOverlayFragment that = (ActionAcceptLegalFragmentToConnectAgainOverlayFragment) object;
            // Whether a key is present is compared before its value. An absent key and an
            // explicitly stored value equal to the default would therefore make two objects
            // unequal, even though their getters return the same value.
            if (arguments.containsKey("popToImmediate") != that.arguments.containsKey("popToImmediate")) {
                return false;
            }
            if (getPopToImmediate() != that.getPopToImmediate()) {
                return false;
            }
            if (arguments.containsKey("handleDisconnect") != that.arguments.containsKey("handleDisconnect")) {
                return false;
            }
            if (getHandleDisconnect() != that.getHandleDisconnect()) {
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
            // The hash is built only from getter values, so objects that are unequal only because
            // a key is present in one map and absent in the other share a hash. With the defaults:
            // 31*1+1=32, then 31*32+0=992, then 31*992=30752, and the action ID is added to give
            // the result.
            result = 31 * result + (getPopToImmediate() ? 1 : 0);
            result = 31 * result + (getHandleDisconnect() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionAcceptLegalFragmentToConnectAgainOverlayFragment(actionId=" + getActionId() + "){"
                    + "popToImmediate=" + getPopToImmediate()
                    + ", handleDisconnect=" + getHandleDisconnect()
                    + "}";
        }
    }

    /**
     * Returns the global action to the connect again overlay
     *
     * @return the directions of that global action
     */
    public static GlobalNavDirections.GlobalConnectAgainOverlayAction getDirectionsForPairing() {
        // Nothing is added here; the result is whatever the global action factory builds.
        return GlobalNavDirections.actionGlobalConnectAgainOverlayFragment();
    }
}
