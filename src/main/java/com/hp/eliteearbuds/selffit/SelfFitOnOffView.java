/*
 * Contract the on/off presenter drives: switch state, overlay, options menu refresh, and the
 * audiogram graph with its enabled state.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface SelfFitOnOffView extends ActivityHost {

    void setSwitchChecked(boolean checked);

    void setOverlayVisible(boolean visible);

    void updateOptionsMenu(boolean fittedEarbuds);

    void drawGraph(int[] rightAudiogramDataPayload, int[] leftAudiogramDataPayload);

    void setGraphEnabled(boolean enabled);
}
