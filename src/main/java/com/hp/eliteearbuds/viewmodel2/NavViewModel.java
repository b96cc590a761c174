package com.hp.eliteearbuds.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * View model of the About/Help navigation host. It holds no state of its own; the host obtains it
 * so that its screens share one view-model scope.
 */
public final class NavViewModel extends ViewModel {
}
