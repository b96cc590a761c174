package com.hp.eliteearbuds.ui.common.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class ConnectAgainOverlayFragment_MembersInjector
  implements MembersInjector<ConnectAgainOverlayFragment>
{
  /**
   * Stores the factory straight into the fragment's field, so that field must stay visible to this
   * package.
   */
  public static void injectViewModelFactory(ConnectAgainOverlayFragment paramConnectAgainOverlayFragment, ViewModelProvider.Factory paramFactory)
  {
    paramConnectAgainOverlayFragment.viewModelFactory = paramFactory;
  }
}
