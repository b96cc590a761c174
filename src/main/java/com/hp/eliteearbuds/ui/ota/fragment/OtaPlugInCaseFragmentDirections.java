/*
 * Supplies the single navigation action, with no arguments, from the plug-in-case screen to the
 * place-buds screen.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

public class OtaPlugInCaseFragmentDirections {
  public static NavDirections actionToOtaPlaceBudsFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaPlugInCaseFragment_to_otaPlaceBudsFragment);
  }
}
