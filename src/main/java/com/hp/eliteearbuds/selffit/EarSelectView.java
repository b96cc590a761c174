/*
 * Callback the ear-select presenter uses to redraw the head picture for a switch position (0, 1 or
 * 2).
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface EarSelectView extends ActivityHost {
    void updateEarImage(int position);
}
