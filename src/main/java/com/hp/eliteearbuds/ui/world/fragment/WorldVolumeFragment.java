/*
 * Runs the world volume screen around one circular slider that has three switch positions.
 * onActivityCreated registers the positions, stores the view model from the injected factory, and
 * attaches LiveData observers that push the level, the volume and ANC flags, the label and the
 * connection state into the slider and label views. User input comes back through the fade and
 * multi-state listener callbacks, which log an analytics event and then write to the view model.
 * The tutorial host found in onAttach is told which help text to show or that it is ready, and it
 * is cleared in onDetach.
 */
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
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.callback.Callback;
import com.hp.eliteearbuds.viewmodel3.WorldVolumeViewModel;
import com.hp.eliteearbuds.ui.common.customview.CircularSliderSwitchView;
import com.hp.eliteearbuds.ui.common.customview.SwitchCircularSlider;
import com.hp.eliteearbuds.ui.common.customview.fade.FadeHelper;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;

/**
 * Slider screen for world volume with a three-state switch; see Mode. viewModel is set only in
 * onActivityCreated, and the listeners and onResume assume onActivityCreated has run.
 */
public final class WorldVolumeFragment extends Fragment implements FadeHelper.FadeListener,
        CircularSliderSwitchView.MultiStateListener{
    /**
     * Read only in onActivityCreated, where ViewModelProvider scopes the result to this fragment,
     * so the same view model comes back for as long as this fragment's store lives.
     */
    private final ViewModelProvider.Factory viewModelFactory;

    private final AnalyticsTracker analytics;

    /**
     * Set in onAttach to the first Callback among the context, the parent fragment and the
     * grandparent, or to null when none of them is one; every use checks it for null.
     */
    private Callback tutorialHelper;

    /**
     * Passing the layout id to Fragment's constructor lets the default onCreateView inflate
     * fragment_world_volume, so getView() and the cached lookups work from onActivityCreated on.
     */
    public WorldVolumeFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        super(R.layout.fragment_world_volume);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Static accessor used by the observers in onActivityCreated to read the other flag's current value.
     */
    public static final WorldVolumeViewModel getViewModel(WorldVolumeFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Argument order matters: the ANC flag comes first and the volume flag second, and both
     * observers in onActivityCreated follow this order.
     */
    public static final void refreshSwitchStates(WorldVolumeFragment fragment, Boolean anc2, Boolean volume) {
        fragment.applySwitchState(anc2, volume);
    }

    public static final void refreshHelp(WorldVolumeFragment fragment) {
        fragment.updateHelpVisibility();
    }

    /**
     * Does nothing until both flags have a value, so the slider keeps its previous position. ANC
     * false gives WORLD_OFF whatever the volume flag is; ANC true with volume true gives WORLD_ON;
     * ANC true with volume false gives ANC_ON. Example: anc2Enabled TRUE and volumeEnabled FALSE
     * lead to setMultiSwitchState(2).
     */
    private final void applySwitchState(Boolean anc2Enabled, Boolean volumeEnabled) {
        if (anc2Enabled != null) {
            if (volumeEnabled != null) {
                if (!anc2Enabled) {
                    CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider) findCachedViewById(R.id.volume_slider);
                    if (circularSliderSwitchView != null)
                    {
                        circularSliderSwitchView.setMultiSwitchState(WorldVolumeFragment.Mode.WORLD_OFF
                                .getValue());
                    }
                }
                else if (volumeEnabled)
                {
                    CircularSliderSwitchView circularSliderSwitchView2 = (SwitchCircularSlider) findCachedViewById(R.id.volume_slider);
                    if (circularSliderSwitchView2 != null)
                    {
                        circularSliderSwitchView2.setMultiSwitchState(WorldVolumeFragment.Mode.WORLD_ON
                                .getValue());
                    }
                }
                else
                {
                    CircularSliderSwitchView circularSliderSwitchView3 = (SwitchCircularSlider) findCachedViewById(R.id.volume_slider);
                    if (circularSliderSwitchView3 != null)
                    {
                        circularSliderSwitchView3.setMultiSwitchState(WorldVolumeFragment.Mode.ANC_ON
                                .getValue());
                    }
                }
            }
        }
    }

    /**
     * Help shows only when isIntroShown() is true and connected is exactly TRUE. Null counts
     * as disconnected.
     */
    private final void updateHelpVisibility() {
        CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider) findCachedViewById(R.id.volume_slider);

        if (circularSliderSwitchView != null) {

            WorldVolumeViewModel worldVolumeViewModel = viewModel;
            boolean showHelp = worldVolumeViewModel.isIntroShown()
                    && Boolean.TRUE.equals(worldVolumeViewModel.getConnected().getValue());

            circularSliderSwitchView.setShowHelp(showHelp);
        }
    }
    private WorldVolumeViewModel viewModel;

    @Override
    public void onResume() {
        super.onResume();
        // The view model is refreshed before the screen is logged, on every onResume call.
        WorldVolumeViewModel worldVolumeViewModel = viewModel;
        worldVolumeViewModel.refresh();
        analytics.logScreen(requireActivity(), WorldVolumeFragment.this, ScreenName.WORLD_VOLUME);
    }
    @Override
    public void onSwitchChanged(boolean enabled) {
        // The event is picked from the new switch value and logged before the view model is
        // updated.
        UiEvent event = (enabled) ? UiEvent.WORLD_ON : UiEvent.WORLD_OFF;

        // Kotlin default-argument overload: the mask marks the trailing arguments as defaulted
        AnalyticsTracker.logActionParams$default(analytics, event, null, null, 6, null);

        WorldVolumeViewModel worldVolumeViewModel = viewModel;
        worldVolumeViewModel.setVolumeEnabled(enabled);
    }
    @Override
    public void onProgressChanged(int i) {
        WorldVolumeViewModel worldVolumeViewModel = viewModel;
        // The raw slider position is stored as the volume; only the analytics value in
        // onStopTracking goes through the buds conversion.
        worldVolumeViewModel.setVolume(i);
    }
    @Override
    public void onStopTracking(int i) {
        // Logs the converted buds value for the final position instead of the raw slider position.
        String string = String.valueOf(DeviceController.Companion.calculateWorldVolumeForBuds(i));

        // Mask 4 defaults only the third parameter, so the converted value is sent; the toggle
        // events use mask 6, which also defaults the value.
        AnalyticsTracker.logActionParams$default(analytics, UiEvent.WORLD_VOLUME_CHANGE, string, null, 4, null);

        WorldVolumeViewModel worldVolumeViewModel = viewModel;
        // The tutorial host gets onReady only when isIntroShown() is true.
        if (worldVolumeViewModel.isIntroShown()) {
            worldVolumeViewModel = viewModel;
            // The intro is dismissed before the host hears onReady, so the host is notified after
            // the view model has changed its state.
            worldVolumeViewModel.dismissIntro();
            Callback callback = tutorialHelper;
            if (callback != null) {
                callback.onReady();
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Registers the positions in the order on, off, anc, so list index 0, 1 and 2 must match
        // Mode's values; changing this order requires changing Mode as well. This runs before the
        // view model exists, so the positions are in place before any observer sets one.
        CircularSliderSwitchView slider = (SwitchCircularSlider) findCachedViewById(R.id.volume_slider);
        if (slider != null)
        {
            slider.setMultiSwitchStates(CollectionsKt.listOf(new CircularSliderSwitchView.MultiSwitchState[]{new CircularSliderSwitchView.MultiSwitchState(R.string.world_volume_max_slider_on, R.string.world_volume_slider_on, true), new CircularSliderSwitchView.MultiSwitchState(R.string.world_volume_max_slider_off, R.string.world_volume_slider_off, false), new CircularSliderSwitchView.MultiSwitchState(R.string.world_volume_max_slider_anc, R.string.world_volume_max_slider_label_anc, true)}));
        }
        ViewModel model = new ViewModelProvider(this, viewModelFactory).get(WorldVolumeViewModel.class);
        this.viewModel = (WorldVolumeViewModel) model;
        // Only a fresh creation, with no saved state, seeds the slider's enabled flag from the
        // current value, and null counts as false. After recreation the getVolumeEnabled observer
        // below sets it once a value arrives.
        if (bundle == null)
        {
            CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider) findCachedViewById(R.id.volume_slider);
            if (circularSliderSwitchView != null)
            {
                WorldVolumeViewModel worldVolumeViewModel = viewModel;
                Boolean bool = (Boolean)worldVolumeViewModel.getVolumeEnabled().getValue();
                circularSliderSwitchView.setEnabled(bool != null ? bool.booleanValue() : false);
            }
        }
        WorldVolumeViewModel worldVolumeViewModel2 = viewModel;
        // Observers are bound to the view lifecycle owner, so they are removed with the view, and
        // registering them again after the view is recreated does not pile them up.
        worldVolumeViewModel2.getVolumeLevel().observe(getViewLifecycleOwner(), new Observer<Integer>()
        {
            @Override
            public final void onChanged(Integer num) {
                CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider)findCachedViewById(R.id.volume_slider);
                if (circularSliderSwitchView != null)
                {
                    circularSliderSwitchView.setPosition(num.intValue());
                }
            }
        });
        worldVolumeViewModel2 = viewModel;
        worldVolumeViewModel2.getVolumeEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>()
        {
            @Override
            public final void onChanged(Boolean isEnabled) {
                CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider)findCachedViewById(R.id.volume_slider);
                if (circularSliderSwitchView != null)
                {
                    circularSliderSwitchView.setEnabled(isEnabled.booleanValue());
                }
                // Pairs the new volume flag with the ANC value currently held by the view model.
                // While ANC has no value yet, applySwitchState ignores the call.
                refreshSwitchStates(WorldVolumeFragment.this, (Boolean)getViewModel(WorldVolumeFragment.this).getAncEnabled().getValue(), isEnabled);
            }
        });
        worldVolumeViewModel2 = viewModel;
        worldVolumeViewModel2.getAncEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>()
        {
            @Override
            public final void onChanged(Boolean ancEnabled)
            {
                // Mirrors the volume observer: the new ANC flag is paired with the current volume
                // flag, so a change in either flag recomputes the switch position.
                refreshSwitchStates(WorldVolumeFragment.this, ancEnabled, (Boolean)getViewModel(WorldVolumeFragment.this).getVolumeEnabled().getValue());
            }
        });
        worldVolumeViewModel2 = viewModel;
        worldVolumeViewModel2.getVolumeLabel().observe(getViewLifecycleOwner(), new Observer<String>()
        {
            @Override
            public final void onChanged(String str) {
                TextView view = (TextView) findCachedViewById(R.id.volume_label);
                if (view != null)
                {
                    view.setText(str);
                }
            }
        });
        CircularSliderSwitchView circularSwitch = (SwitchCircularSlider)findCachedViewById(R.id.volume_slider);
        if (circularSwitch != null)
        {
            // Sets the MULTI switch type only after the three positions have been registered
            // above.
            circularSwitch.setSwitchType(CircularSliderSwitchView.SwitchType.MULTI);
        }
        worldVolumeViewModel2 = viewModel;
        worldVolumeViewModel2.getConnected().observe(getViewLifecycleOwner(), new Observer<Boolean>()
        {
            @Override
            public final void onChanged(Boolean connected) {
               refreshHelp(WorldVolumeFragment.this);
            }
        });
        SwitchCircularSlider switchCircularSlider = (SwitchCircularSlider)findCachedViewById(R.id.volume_slider);
        if (switchCircularSlider != null)
        {
            switchCircularSlider.setSnapPointer(true);
        }
        // This fragment is passed as the helper's FadeListener, so the switch, progress and
        // stop-tracking callbacks above belong to it. The helper object itself is not stored.
        new FadeHelper((SwitchCircularSlider)findCachedViewById(R.id.volume_slider), (TextView) findCachedViewById(R.id.volume_label), WorldVolumeFragment.this);
        CircularSliderSwitchView circularSliderSwitchView2 = (SwitchCircularSlider)findCachedViewById(R.id.volume_slider);
        if (circularSliderSwitchView2 != null)
        {
            // Sends the user's choice among the three positions to onStateSelected.
            circularSliderSwitchView2.setMultiStateSwitchListener(WorldVolumeFragment.this);
        }
        worldVolumeViewModel2 = viewModel;
        // A shown intro points the tutorial at the volume help. Otherwise the host is told it
        // is ready at once.
        if (worldVolumeViewModel2.isIntroShown())
        {
            Callback callback = tutorialHelper;
            if (callback != null)
            {
                callback.onIndexChanged(R.string.world_tutorial_volume_help);
            }
        }
        else
        {
            Callback callback = tutorialHelper;
            if (callback != null)
            {
                callback.onReady();
            }
        }
        // Applies the help flag once with the current values, because the connected observer may
        // not have delivered anything yet.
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
            // A null parent leaves host null, and a parent that is a Callback is used as is. The
            // search stops at the grandparent.
            if (parent != null && !(parent instanceof Callback)) {
                host = parent.getParentFragment();
                if (!(host instanceof Callback)) {
                    host = null;
                }
            }
        }
        // The cast cannot fail, because host is either a Callback or null at this point.
        tutorialHelper = (Callback) host;
    }
    @Override
    public void onStateSelected(int state) {
        // Maps each position to one event and one view model call. Position 0 enables volume;
        // position 1 logs WORLD_ANC_OFF and calls disableAnc; position 2 logs WORLD_OFF, disables
        // the slider and turns volume off. Any other value does nothing.
        if (state == Mode.WORLD_ON.getValue())
        {
            AnalyticsTracker.logActionParams$default(analytics, UiEvent.WORLD_ON, null, null, 6, null);

            WorldVolumeViewModel worldVolumeViewModel = viewModel;
            worldVolumeViewModel.setVolumeEnabled(true);
        }
        else if (state == Mode.WORLD_OFF
                .getValue())
        {
            AnalyticsTracker.logActionParams$default(analytics, UiEvent.WORLD_ANC_OFF, null, null, 6, null);

            WorldVolumeViewModel worldVolumeViewModel = viewModel;
            worldVolumeViewModel.disableAnc();
        }
        else if (state == Mode.ANC_ON
                .getValue())
        {
            AnalyticsTracker.logActionParams$default(analytics, UiEvent.WORLD_OFF, null, null, 6, null);

            // The slider is disabled here directly, before the view model is updated, instead of
            // waiting for the getVolumeEnabled observer.
            CircularSliderSwitchView circularSliderSwitchView = (SwitchCircularSlider) findCachedViewById(R.id.volume_slider);
            if (circularSliderSwitchView != null)
            {
                circularSliderSwitchView.setEnabled(false);
            }

            WorldVolumeViewModel worldVolumeViewModel = viewModel;
            worldVolumeViewModel.setVolumeEnabled(false);
        }
    }
    @Override
    public void onDetach() {
        // Cleared before the superclass call, so no host reference outlives attachment; every
        // caller already checks for null.
        tutorialHelper = null;
        super.onDetach();
    }

    /**
     * Created lazily by findCachedViewById and keyed by view id; onDestroyView empties it.
     */
    private HashMap _$_findViewCache;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is destroyed, so views from the old hierarchy are not returned for
        // the next one.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null)
            hashMap.clear();
    }


    /**
     * Memoizes views by id. Returns null without caching when getView() gives no view. A findViewById
     * miss is stored as null, so that id is searched again next time.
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
    /**
     * Values 0, 1 and 2 are passed to setMultiSwitchState and compared in onStateSelected. They
     * follow the entry order built in onActivityCreated.
     */
    private enum Mode {
        WORLD_ON(0),
        WORLD_OFF(1),
        /**
         * Value 2 selects the third entry registered in onActivityCreated, the one built from the
         * anc string ids.
         */
        ANC_ON(2);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

    }
}
