/*
 * Lets the heartbeat presenter mark which earbud image is active: 0 for left, 1 for right.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface HeartbeatView extends ActivityHost {

	void showSide(int side);
}
