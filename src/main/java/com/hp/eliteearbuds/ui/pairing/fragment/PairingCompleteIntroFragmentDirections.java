/*
 * Supplies the single navigation action from the pairing-complete intro screen to the fit screen,
 * carrying no arguments.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

public class PairingCompleteIntroFragmentDirections {
  public static NavDirections toPairingCompleteFitFragment() {
    return new ActionOnlyNavDirections(R.id.action_pairingCompleteIntroFragment_to_pairingCompleteFitFragment);
  }
}
