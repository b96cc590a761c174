package com.hp.eliteearbuds.viewmodel2;

import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.DeviceController;

import g.q.d.i_2;

public final class BudsBaseViewModel extends x {

    /**
     * budsManager is not kept; this view model holds no state.
     */
    public BudsBaseViewModel(DeviceController budsManager) {
        i_2.f(budsManager, "budsManager");
    }
}
