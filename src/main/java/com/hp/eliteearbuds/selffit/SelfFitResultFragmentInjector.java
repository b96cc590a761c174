/*
 * Dagger members injector for the result fragment. It copies a ReportBuilder from its provider
 * into the fragment's soundPlayer field.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.appupdate.ReportBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelfFitResultFragmentInjector implements MembersInjector<SelfFitResultFragment> {
  private final Provider<ReportBuilder> soundPlayerProvider;

  public SelfFitResultFragmentInjector(Provider<ReportBuilder> soundPlayerProvider) {
    this.soundPlayerProvider = soundPlayerProvider;
  }

  @Override
  public void injectMembers(SelfFitResultFragment instance) {
    // The provider is asked on each call, so each fragment gets whatever the provider returns at
    // that moment.
    injectSoundPlayer(instance, soundPlayerProvider.get());
  }

  public static void injectSoundPlayer(SelfFitResultFragment instance, ReportBuilder soundPlayer) {
    instance.soundPlayer = soundPlayer;
  }
}
