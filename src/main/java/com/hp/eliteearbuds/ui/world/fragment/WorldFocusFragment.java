/*
 * Connects the focus view to a FocusViewModel. The view model's flag drives the view and its label
 * through showFocus, and a tap writes the new flag to the view model, logs it and redraws at once.
 * The tutorial host is looked up in onAttach, told it is ready as soon as the view model is wired,
 * and cleared in onDetach.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.callback.Callback;
import com.hp.eliteearbuds.ui.common.customview.FocusView;
import com.hp.eliteearbuds.viewmodel3.FocusViewModel;

import kotlin.Unit;

/**
 * World focus screen: the focus view shows whether the buds listen to the front or all around,
 * and a tap on it changes that on the buds.
 */
public final class WorldFocusFragment extends Fragment {
    private final ViewModelProvider.Factory viewModelFactory;

    private final AnalyticsTracker analytics;

    private Callback tutorialHelper;

    private FocusViewModel viewModel;

    public WorldFocusFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        super(R.layout.fragment_world_focus);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Sets the view and its label from one flag, and returns without effect when the fragment has
     * no view.
     */
    private void showFocus(boolean enabled) {
        View root = getView();
        if (root == null) {
            return;
        }
        FocusView focusView = root.findViewById(R.id.focus_view);
        if (focusView != null) {
            focusView.setEnabled(enabled);
        }
        TextView label = root.findViewById(R.id.focus_label);
        if (label != null) {
            label.setText(enabled ? R.string.world_focus_label_front : R.string.world_focus_label_everywhere);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.refreshFocus();
        analytics.logScreen(requireActivity(), this, ScreenName.WORLD_FOCUS);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(FocusViewModel.class);

        viewModel.getFocusEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                // A null value, before anything is posted, is shown as not focused.
                showFocus(Boolean.TRUE.equals(enabled));
            }
        });

        FocusView focusView = requireView().findViewById(R.id.focus_view);
        // The listener is a Kotlin function type, so the lambda returns Unit.INSTANCE; the tap
        // also redraws right away instead of leaving that to the observer.
        focusView.setOnCheckedChanged(enabled -> {
            AnalyticsTracker.logActionParams$default(analytics, UiEvent.FOCUS_CHANGE,
                    String.valueOf(enabled), null, 4, null);
            viewModel.setFocusEnabled(enabled);
            showFocus(enabled);
            return Unit.INSTANCE;
        });
        // Draws the current value now, because the observer delivers only once the view is
        // started.
        Boolean current = viewModel.getFocusEnabled().getValue();
        showFocus(Boolean.TRUE.equals(current));

        // Unlike the EQ screen, no help is pointed at; the host is told it is ready at once.
        if (tutorialHelper != null) {
            tutorialHelper.onReady();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The tutorial host is the context, the parent fragment or that fragment's parent.
        Object host = requireContext();
        if (!(host instanceof Callback)) {
            Fragment parent = getParentFragment();
            host = parent;
            // A parent that is a Callback is kept; with no parent, host stays null.
            if (parent != null && !(parent instanceof Callback)) {
                host = parent.getParentFragment();
                if (!(host instanceof Callback)) {
                    host = null;
                }
            }
        }
        tutorialHelper = (Callback) host;
    }

    @Override
    public void onDetach() {
        // Cleared so the host is not held after detaching.
        tutorialHelper = null;
        super.onDetach();
    }
}
