package com.hp.eliteearbuds.ui.common.fragment;

import androidx.lifecycle.y;

public final class ConnectAgainOverlayFragment_MembersInjector
  implements e.a<ConnectAgainOverlayFragment>
{
  /**
   * Stores the factory straight into the fragment's field, so that field must stay visible to this
   * package.
   */
  public static void injectViewModelFactory(ConnectAgainOverlayFragment paramConnectAgainOverlayFragment, y.a paramFactory)
  {
    paramConnectAgainOverlayFragment.viewModelFactory = paramFactory;
  }
}
