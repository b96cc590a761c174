/*
 * Display hooks that NoisePresenter calls for each noise report: meter position, loud or OK
 * layout, coloured status text and button label.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;

interface NoiseView extends ActivityHost {

	void setMeterPosition(int position);
	void setLoud(boolean value);
	void showStatus(int resId, int resColor);

	void setButtonText(int resId);
}
