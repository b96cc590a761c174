/*
 * Gathers the navigation actions that leave the pairing-search screen. toBluetoothState passes its
 * popupAppeared flag to a global action aimed at the pairing-connected screen. The other two are
 * fixed actions with no arguments.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.GlobalNavDirections;
import com.hp.eliteearbuds.R;

public class PairingSearchFragmentDirections {
  /**
   * The boolean is forwarded unchanged, and the destination receives it as its popupAppeared
   * argument.
   */
  public static GlobalNavDirections.GlobalPairingConnectedAction toBluetoothState(boolean popupAppeared) {
    return GlobalNavDirections.actionGlobalPairingConnectedFragment(popupAppeared);
  }

  public static NavDirections toPairingBluetoothDisabledFragment() {
    return new ActionOnlyNavDirections(R.id.action_pairingSearchFragment_to_pairingBluetoothDisabledFragment);
  }

  public static NavDirections toBluetoothSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_pairingSearchFragment_to_bluetoothSettingsFragment);
  }
}
