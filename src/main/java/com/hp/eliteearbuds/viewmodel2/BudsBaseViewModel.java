/*
 * View model with no state; its constructor only rejects a null device controller.
 */
package com.hp.eliteearbuds.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.DeviceController;

import kotlin.jvm.internal.Intrinsics;

public final class BudsBaseViewModel extends ViewModel {

    public BudsBaseViewModel(DeviceController budsManager) {
        Intrinsics.checkNotNullParameter(budsManager, "budsManager");
    }
}
