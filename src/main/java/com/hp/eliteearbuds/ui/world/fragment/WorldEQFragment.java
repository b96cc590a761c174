/*
 * Binds the world EQ screen to a WorldEqViewModel. LiveData observers push the enabled flag,
 * preset index and label into the slider and its label, while the slider's listener calls go the
 * other way, into the view model and analytics. The tutorial host found in onAttach is told either
 * to point at the EQ help or that the screen is ready, and it is cleared again in onDetach. Views
 * are looked up through a per-fragment cache that is emptied whenever the view is destroyed.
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
import com.hp.eliteearbuds.ui.common.customview.CircularSliderSwitchView;
import com.hp.eliteearbuds.ui.common.customview.SwitchCircularSlider;
import com.hp.eliteearbuds.ui.common.customview.fade.FadeHelper;
import com.hp.eliteearbuds.viewmodel3.WorldEqViewModel;

import java.util.HashMap;

/**
 * Slider-and-label screen for the world EQ: the switch turns the EQ on or off, the slider picks
 * the preset and the label names it. viewModel is assigned in onActivityCreated, so onResume and
 * the slider callbacks assume it has run.
 */
public final class WorldEQFragment extends Fragment implements FadeHelper.FadeListener {
    private final ViewModelProvider.Factory viewModelFactory;

    private final AnalyticsTracker analytics;

    /**
     * Null when neither the context nor the parent fragments implement Callback; every use checks
     * for null first.
     */
    private Callback tutorialHelper;

    private WorldEqViewModel viewModel;

    public WorldEQFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        super(R.layout.fragment_world_eq);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Help shows only while the EQ help is still due and the buds are connected (null counts as
     * disconnected).
     */
    private void updateHelpVisibility() {
        CircularSliderSwitchView slider = (SwitchCircularSlider) findCachedViewById(R.id.eq_slider);
        if (slider != null) {
            boolean showHelp = viewModel.isEqAvailable()
                    && Boolean.TRUE.equals(viewModel.getConnectedState().getValue());
            slider.setShowHelp(showHelp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.refresh();
        analytics.logScreen(requireActivity(), this, ScreenName.WORLD_EQ);
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        // The flag from the switch picks the analytics event and then becomes the view model's
        // enabled state.
        UiEvent event = isChecked ? UiEvent.WORLD_EQ_ON : UiEvent.WORLD_EQ_OFF;
        AnalyticsTracker.logActionParams$default(analytics, event, null, null, 6, null);
        viewModel.setEqEnabled(isChecked);
    }

    @Override
    public void onProgressChanged(int position) {
        // Called while the slider moves, so each intermediate position reaches the view model;
        // analytics gets the preset only when tracking stops.
        viewModel.setEqIndex(position);
    }

    @Override
    public void onStopTracking(int position) {
        // The first use of the slider ends the EQ help and tells the tutorial host.
        if (viewModel.isEqAvailable()) {
            viewModel.resetEq();
            if (tutorialHelper != null) {
                tutorialHelper.onReady();
            }
            // Recomputes the help right after resetEq, so the slider reflects the new availability
            // without waiting for a connected-state change.
            updateHelpVisibility();
        }
        // Logs the label the view model holds at release time; LiveData gives null here if no
        // label has been set yet.
        AnalyticsTracker.logActionParams$default(analytics, UiEvent.WORLD_EQ_PRESET_SELECTED,
                viewModel.getEqLabel().getValue(), null, 4, null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Scoped to this fragment, so viewModelFactory creates it only the first time and the same
        // instance survives configuration changes.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(WorldEqViewModel.class);

        // Observers are bound to the view lifecycle, so they are removed with the view; LiveData
        // delivers the current values once the view is started, not during this call.
        viewModel.getEqEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                CircularSliderSwitchView slider = (SwitchCircularSlider) findCachedViewById(R.id.eq_slider);
                if (slider != null) {
                    // A null value, before anything is posted, disables the slider.
                    slider.setEnabled(Boolean.TRUE.equals(enabled));
                }
            }
        });
        viewModel.getEqIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                CircularSliderSwitchView slider = (SwitchCircularSlider) findCachedViewById(R.id.eq_slider);
                // A null index is skipped, since unboxing it into setPosition would throw.
                if (slider != null && index != null) {
                    slider.setPosition(index);
                }
            }
        });
        viewModel.getEqLabel().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String label) {
                TextView textView = (TextView) findCachedViewById(R.id.eq_label);
                if (textView != null) {
                    textView.setText(label);
                }
            }
        });
        viewModel.getConnectedState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                // Connection changes only affect the help; availability is read again on each
                // call.
                updateHelpVisibility();
            }
        });

        // Hands the slider, the label and this fragment as the FadeListener to FadeHelper;
        // onSwitchChanged, onProgressChanged and onStopTracking above are those listener methods.
        new FadeHelper((SwitchCircularSlider) findCachedViewById(R.id.eq_slider),
                (TextView) findCachedViewById(R.id.eq_label), this);

        // While the EQ help is due the tutorial points at it; otherwise the host is ready at once.
        if (tutorialHelper != null) {
            if (viewModel.isEqAvailable()) {
                tutorialHelper.onIndexChanged(R.string.world_tutorial_eq_help);
            } else {
                tutorialHelper.onReady();
            }
        }
        // Sets the help from the current values at once; if the connected state has no value yet,
        // the help stays hidden until the observer above fires.
        updateHelpVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The tutorial host is the context, the parent fragment or that fragment's parent.
        Object host = requireContext();
        if (!(host instanceof Callback)) {
            Fragment parent = getParentFragment();
            host = parent;
            // Traced: with a Callback parent, host stays that parent; with no parent, host stays
            // null; with a non-Callback parent, the grandparent is used only if it is a Callback.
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
        // Cleared so the host is not held after detaching; the null checks cover calls until the
        // next onAttach.
        tutorialHelper = null;
        super.onDetach();
    }

    /**
     * Views of the current hierarchy by resource id, created on first lookup.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            // Emptied so a recreated view is searched afresh instead of returning views of the
            // destroyed hierarchy.
            viewCache.clear();
        }
    }

    /**
     * Memoizes views by id; returns null while there is no view.
     */
    public View findCachedViewById(int resourceId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(resourceId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(resourceId);
            // An id that is not found is stored as null, which reads as a miss, so it is searched
            // again on every call.
            viewCache.put(resourceId, view);
        }
        return view;
    }
}
