/*
 * Builds the navigation directions the help screen uses. Each method wraps one navigation-graph
 * action id with no arguments, and callers pass the result to a NavController's navigate call.
 */
package com.hp.eliteearbuds.ui.abouthelp.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

public class AboutHelpDirections {
    public static NavDirections actionToTapTouchFragment() {
        return new ActionOnlyNavDirections(R.id.action_aboutFragment_to_aboutTapTouchFragment);
    }

    public static NavDirections actionToInfoFragment() {
        return new ActionOnlyNavDirections(R.id.action_aboutHelpFragment_to_aboutInfoFragment);
    }

    public static NavDirections actionToOta() {
        return new ActionOnlyNavDirections(R.id.action_aboutHelpFragment_to_ota);
    }
}
