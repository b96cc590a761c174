/*
 * Contract for the age screen: apart from activity access through ActivityHost, the presenter only
 * needs to hide the keyboard.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface SelfFitAgeView extends ActivityHost {

    void hideKeyboard();
}
