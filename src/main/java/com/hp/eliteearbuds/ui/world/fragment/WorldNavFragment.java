/*
 * Hosts the world navigation screen as a PresenterFragment with a fixed layout and title, and
 * passes WorldFragment's selection callback on to listeners found in its host. On attach it
 * injects its fields, then looks up a LoadingView and an ActionCallback, and onDetach drops both
 * so that later callbacks do nothing. Once the activity is created, it builds a ResetViewModel
 * from the injected factory and resets it.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.ActionCallback;
import com.hp.eliteearbuds.base.DialogMarker;
import com.hp.eliteearbuds.base.HostMarker;
import com.hp.eliteearbuds.base.LoadingView;
import com.hp.eliteearbuds.base.PresenterFragment;
import com.hp.eliteearbuds.analytics.AnalyticsScreen;
import com.hp.eliteearbuds.viewmodel3.ResetViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

public final class WorldNavFragment extends PresenterFragment
    implements WorldFragment.WorldFragmentCallback, HostMarker, DialogMarker, AnalyticsScreen {
    public ViewModelProvider.Factory viewModelFactory;
    private ResetViewModel navViewModel;
    private LoadingView navigationListener;
    private ActionCallback backListener;
    private HashMap viewCache;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment and outlives configuration changes, yet
        // resetAll runs on every onActivityCreated, including after a recreation.
        navViewModel = new ViewModelProvider(this, viewModelFactory).get(ResetViewModel.class);
        navViewModel.resetAll();
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach so the fields are set before any attach logic in
        // the base class runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // Each listener is taken from the context, else from the parent or grandparent fragment.
        Object listener = requireContext();
        if (!(listener instanceof LoadingView)) {
            Fragment parent = getParentFragment();
            listener = parent;
            if (parent != null && !(parent instanceof LoadingView)) {
                Object grandParent = parent.getParentFragment();
                if (grandParent != null && !(grandParent instanceof LoadingView)) {
                    grandParent = null;
                }
                listener = grandParent;
            }
        }
        // Holds the first of context, parent and grandparent that is a LoadingView, or null. For
        // example, a plain activity with a LoadingView parent fragment yields the parent, and no
        // match yields null, which the cast accepts.
        navigationListener = (LoadingView) listener;
        Object callback = requireContext();
        if (!(callback instanceof ActionCallback)) {
            Fragment parent = getParentFragment();
            callback = parent;
            if (parent != null && !(parent instanceof ActionCallback)) {
                Object grandParent = parent.getParentFragment();
                if (grandParent != null && !(grandParent instanceof ActionCallback)) {
                    grandParent = null;
                }
                callback = grandParent;
            }
        }
        // The ActionCallback is found by the same lookup, so the two listeners may come from
        // different levels.
        backListener = (ActionCallback) callback;
    }

    @Override
    public void onDetach() {
        navigationListener = null;
        backListener = null;
        super.onDetach();
    }

    /**
     * Shows the loading state before running the action. Each step is skipped when its listener is
     * null, for example after onDetach or when no host implements it.
     */
    @Override
    public void onWorldSelected() {
        LoadingView it;
        if ((it = navigationListener) != null) {
            it.showLoading();
        }
        ActionCallback callback = backListener;
        if (callback != null) {
            callback.onAction2();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_world_nav;
    }

    @Override
    protected int getTitleRes() {
        return R.string.navigation_menu_world;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
