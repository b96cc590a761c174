/*
 * Lets the presenter read the gender code held by the selection screen.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface GenderView extends ActivityHost {
int getGender();
}
