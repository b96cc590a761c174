/*
 * Builds the navigation directions that lead away from the audio center screen. Each action id is
 * wrapped in an ActionOnlyNavDirections, which carries no arguments.
 */
package com.hp.eliteearbuds.ui.audiocenter.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

public class AudioCenterFragmentDirections {
    public static NavDirections actionAudioCenterToOta() {
        return new ActionOnlyNavDirections(R.id.action_audioCenterFragment_to_ota);
    }

    public static NavDirections actionAudioCenterToSoundSituation() {
        return new ActionOnlyNavDirections(R.id.action_audioCenterFragment_to_soundSituationFragment);
    }
}
