package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.appupdate.ReportBuilder;

import dagger.MembersInjector;

/**
 * Sets the field that playSound uses; a fragment without it fails when the presenter calls
 * playSound.
 */
public final class SelfFitResultFragmentInjector implements MembersInjector<SelfFitResultFragment> {
  public static void injectSoundPlayer(SelfFitResultFragment instance, ReportBuilder soundPlayer) {
    instance.soundPlayer = soundPlayer;
  }
}
