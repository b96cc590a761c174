/*
 * Supplies the one argument-free navigation action from the pairing-connected screen to the
 * legal-acceptance screen.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

public class PairingConnectedFragmentDirections {
  public static NavDirections toAcceptLegalFragment() {
    return new ActionOnlyNavDirections(R.id.action_pairingConnectedFragment_to_acceptLegalFragment);
  }
}
