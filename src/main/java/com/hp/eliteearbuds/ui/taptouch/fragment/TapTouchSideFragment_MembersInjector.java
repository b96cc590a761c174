package com.hp.eliteearbuds.ui.taptouch.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;

import dagger.MembersInjector;

/**
 * Fills the two public fields TapTouchFragment2 needs before onActivityCreated. Leaving either unset makes onActivityCreated or
 * getAnalytics throw.
 */
public final class TapTouchSideFragment_MembersInjector implements MembersInjector<TapTouchFragment2> {

    public static void injectAnalytics(TapTouchFragment2 tapTouchFragment2, AnalyticsTracker analyticsTracker) {
        tapTouchFragment2.analytics = analyticsTracker;
    }

    public static void injectViewModelFactory(TapTouchFragment2 tapTouchFragment2, ViewModelProvider.Factory factory) {
        tapTouchFragment2.viewModelFactory = factory;
    }
}
