/*
 * Activity contract MainPresenter relies on: readiness gates dialog disabling on connect, and
 * dialogs are dismissed on disconnect.
 */
package com.hp.eliteearbuds.main;

import com.hp.eliteearbuds.base.ActivityHost;

interface MainView extends ActivityHost {
    boolean isReady();
    void dismissDialogs();
}
