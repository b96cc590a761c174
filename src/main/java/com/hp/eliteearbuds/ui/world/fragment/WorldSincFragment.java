package com.hp.eliteearbuds.ui.world.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.callback.Callback;
import com.hp.eliteearbuds.viewmodel3.SincViewModel;
import com.hp.eliteearbuds.ui.common.customview.CircularSliderSwitchView;
import com.hp.eliteearbuds.ui.common.customview.SwitchCircularSlider;
import com.hp.eliteearbuds.ui.common.customview.fade.FadeHelper;

import java.util.HashMap;

/**
 * Slider-and-label screen for the SINC setting. viewModel is assigned only in onActivityCreated,
 * so onResume and the slider callbacks assume onActivityCreated has already run. Before that,
 * viewModel is null.
 */
public final class WorldSincFragment extends Fragment implements FadeHelper.FadeListener {
    private final ViewModelProvider.Factory viewModelFactory;

    private final AnalyticsTracker analytics;

    private Callback tutorialHelper;

    /**
     * Both dependencies come only through this constructor, so the fragment cannot be built by the
     * default no-argument instantiation. A factory must supply them.
     */
    public WorldSincFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        super(R.layout.fragment_world_sinc);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Static entry so the connected-state observer in onActivityCreated can refresh help without calling the
     * private method directly.
     */
    public static final void refreshHelp(WorldSincFragment fragment) {
        fragment.updateHelpVisibility();
    }

    /**
     * Help shows only when isIntroShown() is true and the connected value is exactly TRUE. A null or
     * unset value counts as disconnected. Nothing happens while the slider cannot be found.
     */
    private final void updateHelpVisibility() {
        CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider) findCachedViewById(
                R.id.sinc_slider);

        if (circularSliderSwitchView != null) {
            SincViewModel sincViewModel = viewModel;
            boolean showHelp = sincViewModel.isIntroShown()
                    && Boolean.TRUE.equals(sincViewModel.getConnectedState().getValue());

            circularSliderSwitchView.setShowHelp(showHelp);
        }
    }


    private SincViewModel viewModel;


    @Override
    public void onResume() {
        super.onResume();
        SincViewModel sincViewModel = viewModel;
        // The view model is refreshed before the screen is logged, on every onResume call.
        sincViewModel.refresh();
        analytics.logScreen(requireActivity(), WorldSincFragment.this, ScreenName.WORLD_SINC);
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        UiEvent event = (enabled) ? UiEvent.SINC_ON : UiEvent.SINC_OFF;

        // Kotlin default-argument overload: the mask marks the trailing arguments as defaulted
        AnalyticsTracker.logActionParams$default(analytics, event, null, null, 6, null);

        SincViewModel sincViewModel = viewModel;
        sincViewModel.setSincEnabled(enabled);
    }

    @Override
    public void onProgressChanged(int i) {
        SincViewModel sincViewModel = viewModel;
        sincViewModel.setSincLevel(i);
    }

    @Override
    public void onStopTracking(int i) {
        // The tutorial host gets onReady only when isIntroShown() is true. A missing host is skipped.
        SincViewModel sincViewModel = viewModel;
        if (sincViewModel.isIntroShown()) {
            sincViewModel = viewModel;
            sincViewModel.resetSinc();
            Callback callback = tutorialHelper;
            if (callback != null) {
                callback.onReady();
            }
        }

        // The raw slider position is logged as text, so 42 becomes "42".
        String string = Integer.toString(i);

        // Mask 4 defaults only the third argument, so the level string is sent.
        AnalyticsTracker.logActionParams$default(analytics, UiEvent.SINC_LEVEL_CHANGE, string, null, 4, null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Scoped to this fragment, so repeated calls for the same owner return the same view
        // model.
        ViewModel model = new ViewModelProvider(this, viewModelFactory).get(SincViewModel.class);

        SincViewModel sincViewModel = (SincViewModel) model;
        this.viewModel = sincViewModel;

        sincViewModel.getSincEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isEnabled) {
                CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider) findCachedViewById(
                        R.id.sinc_slider);
                if (circularSliderSwitchView != null) {
                    circularSliderSwitchView.setEnabled(isEnabled);
                }
            }
        });
        SincViewModel sincViewModel2 = viewModel;
        sincViewModel2.getSincLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer num) {
                CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider) findCachedViewById(
                        R.id.sinc_slider);
                if (circularSliderSwitchView != null) {
                    // A null level would throw on unboxing. This LiveData must emit only non-null
                    // values.
                    circularSliderSwitchView.setPosition(num.intValue());
                }
            }
        });
        SincViewModel sincViewModel3 = viewModel;
        sincViewModel3.getSincLabel().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public final void onChanged(String label) {
                TextView textView = (TextView) findCachedViewById(R.id.sinc_label);
                if (textView != null) {
                    textView.setText(label);
                }
            }
        });
        SincViewModel sincViewModel4 = viewModel;
        sincViewModel4.getConnectedState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                refreshHelp(WorldSincFragment.this);
            }
        });

        // Wires the slider and label to this fragment as FadeListener. No reference to the helper
        // is kept here.
        new FadeHelper((SwitchCircularSlider) findCachedViewById(
                R.id.sinc_slider), (TextView) findCachedViewById(R.id.sinc_label),
                WorldSincFragment.this);

        SincViewModel sincViewModel5 = viewModel;
        // Points the tutorial at the SINC help text only when isIntroShown() is true.
        if (sincViewModel5.isIntroShown()) {
            Callback callback = tutorialHelper;
            if (callback != null) {
                callback.onIndexChanged(R.string.world_tutorial_sinc_help);
            }
        }

        // Runs after the observers are registered, so help reflects the current state before
        // connectedState emits.
        updateHelpVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The tutorial host is the context, the parent fragment or that fragment's parent
        Object host = requireContext();
        if (!(host instanceof Callback)) {
            Fragment parent = getParentFragment();
            host = parent;
            // A null parent leaves host null. The grandparent is tried only when the parent exists
            // and is not a Callback. Anything that is not a Callback ends as null.
            if (parent != null && !(parent instanceof Callback)) {
                host = parent.getParentFragment();
                if (!(host instanceof Callback)) {
                    host = null;
                }
            }
        }
        // The cast cannot fail, because host is either null or a Callback here.
        tutorialHelper = (Callback) host;
    }

    @Override
    public void onDetach() {
        // Cleared before the superclass call. Every use checks for null, so later tutorial calls
        // become no-ops.
        tutorialHelper = null;
        super.onDetach();
    }

    private HashMap _$_findViewCache;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the superclass call, so cached views are not reused afterwards. The next
        // lookup searches getView() again.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null)
            hashMap.clear();
    }


    /**
     * Memoizes views by id. Returns null without caching when getView() gives no view. A findViewById
     * miss is stored as null and reads back as null, so that id is searched again on the next
     * call.
     */
    public View findCachedViewById(int resourceId) {

        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<Integer, View>();
        }
        HashMap cache = this._$_findViewCache;

        View view = (View) cache.get(Integer.valueOf(resourceId));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(resourceId);
            cache.put(Integer.valueOf(resourceId), view);
        }
        return view;
    }
}
