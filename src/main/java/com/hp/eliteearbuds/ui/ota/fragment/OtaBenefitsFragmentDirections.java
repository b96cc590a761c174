/*
 * Supplies the two navigation actions that leave the benefits screen, one to the plug-in-case step
 * and one to the error screen, as NavDirections without arguments.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

public class OtaBenefitsFragmentDirections {
  public static NavDirections actionToOtaPlugInCaseFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaBenefitsFragment_to_otaPlugInCaseFragment);
  }

  public static NavDirections actionToOtaErrorFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaBenefitsFragment_to_otaErrorFragment);
  }
}
