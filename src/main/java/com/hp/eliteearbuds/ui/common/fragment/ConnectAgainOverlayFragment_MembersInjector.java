/*
 * Dagger members injector that fills a fragment's viewModelFactory field. injectMembers asks the
 * provider for a factory on every call and passes it to the static injectViewModelFactory, which
 * writes the field and can also be called on its own.
 */
package com.hp.eliteearbuds.ui.common.fragment;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ConnectAgainOverlayFragment_MembersInjector
  implements MembersInjector<ConnectAgainOverlayFragment>
{
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ConnectAgainOverlayFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
  {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ConnectAgainOverlayFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
  {
    return new ConnectAgainOverlayFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConnectAgainOverlayFragment instance)
  {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ConnectAgainOverlayFragment paramConnectAgainOverlayFragment, ViewModelProvider.Factory paramFactory)
  {
    // A plain field assignment, so the field must be visible from this package, and it replaces
    // any factory set earlier.
    paramConnectAgainOverlayFragment.viewModelFactory = paramFactory;
  }
}
