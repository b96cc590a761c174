package com.hp.eliteearbuds.ui.pairing.fragment;

import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

/**
 * Navigation actions available from the pairing complete fit screen
 */
public  class PairingCompleteFitFragmentDirections {

    /**
     * The action takes no arguments; only its ID is set here.
     */
    public static NavDirections actionPairingCompleteFitToPersonalisedHearing() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_pairingCompleteFitFragment_to_pairingCompletePersonalisedHearing);
    }
}
