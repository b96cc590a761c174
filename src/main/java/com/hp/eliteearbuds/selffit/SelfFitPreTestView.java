/*
 * Contract for the familiarisation screen: through it the presenter reads the selected side code
 * and drives the header, tap prompt, test button, next button and in-progress flag.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface SelfFitPreTestView extends ActivityHost {

    int getSide();

    void showTapPrompt(boolean beepPresented);

    void setNextEnabled(boolean enabled);

    void showNextButton();

    void resetTestButton();

    void setButtonText(String text, boolean isEnabled);

    void showHeader(CharSequence title, CharSequence subtitle, int step);

    void setTestInProgress(boolean isTestInProgress);
}
