/*
 * Methods the test presenter uses to drive the test screen's header, button label, progress and
 * switch between running and finished layouts.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface TestView extends ActivityHost {

    void showPreTest(boolean preTest);

    void showNextButton();

    void hideTestUi();

    void setButtonLabel(String label, boolean preTest);

    void setProgress(float progress);

    void setHeader(CharSequence s, int style);

    void setHeaderVisible(boolean visible);

}
