/*
 * Hosts the world screen: a horizontal list of world features whose taps and updates drive a
 * nested navigation host, and a location selector panel opened by a trigger and closed by back or
 * by losing the connection. onCreateView inflates the binding, and onActivityCreated then builds
 * the view model, finds the nested NavController, registers the back callback and runs the setup
 * methods. Every setup step reads views through findCachedView, so it depends on getView() being
 * non-null. The view model's world tutorial and intro flags change how the hint, trigger, reset
 * button, menu and back handling behave. The Callback methods swap the feature list with an
 * explanation text.
 */
package com.hp.eliteearbuds.ui.world.fragment;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.base.BackPressHandler;
import com.hp.eliteearbuds.binding.WorldBinding;
import com.hp.eliteearbuds.callback.Callback;
import com.hp.eliteearbuds.locationselector.WorldFeature;
import com.hp.eliteearbuds.locationselector.WorldFeatureAdapter;
import com.hp.eliteearbuds.viewmodel3.WorldFeaturesViewModel;

import kotlin.Unit;

import java.util.HashMap;

public final class WorldFragment extends Fragment implements LocationSelectorFragment.LocationSelectionListener, Callback {

    /**
     * Set in onAttach from the first ancestor that implements WorldFragmentCallback and cleared in
     * onDetach. It may be null, so every use is guarded.
     */
    private WorldFragmentCallback mListener;
    /**
     * Non-null only when the host context is a BackPressHandler. When it is null, the delegating
     * branch of the back callback does nothing.
     */
    private BackPressHandler mActivityCallback;
    private final ViewModelProvider.Factory mViewModelFactory;
    private final AnalyticsTracker mAnalytics;
    private WorldFeaturesViewModel mViewModel;
    private WorldBinding mBinding;
    /**
     * Created once per fragment instance, so it outlives view recreation. setupWorldFeatures
     * reassigns its listeners each time a new view is set up.
     */
    private final WorldFeatureAdapter mWorldAdapter = new WorldFeatureAdapter();
    /**
     * Null when no nested nav host fragment is found, so each navigate call checks it first.
     */
    private NavController mNavController;

    /**
     * Back closes the open location panel while the world tutorial is not shown; in every other case it
     * is passed to the activity.
     */
    private final OnBackPressedCallback mBackPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            final RelativeLayout locationSelectorLayout =
                    (RelativeLayout) findCachedView(R.id.locationSelectorContainer);

            // If the view is gone, the container lookup is null and this clause is false. Unless
            // the tutorial shows, back then goes to togglePanelVisibility, which ignores a null
            // layout.
            if ((locationSelectorLayout != null && locationSelectorLayout.getVisibility() == View.GONE) ||
                    mViewModel.isWorldTutorialShown()) {
                if (mActivityCallback != null) {
                    // Stepped over while the activity handles it, which would otherwise land here again.
                    setEnabled(false);
                    mActivityCallback.onBackPressed();
                    setEnabled(true);
                }
            } else {
                togglePanelVisibility();
            }

        }
    };

    public WorldFragment(ViewModelProvider.Factory viewModelFactory, final AnalyticsTracker analytics) {
        super();

        this.mViewModelFactory = viewModelFactory;
        this.mAnalytics = analytics;
    }

    /**
     * Does nothing until onCreateView has produced the binding. It is called during setup, on each
     * location name change and after a tutorial tap.
     */
    private void updateHint() {
        if (mBinding != null) {
            String hint;
            String fullLocation;

            // While the world tutorial shows, the proceed text replaces the location name; otherwise
            // the name may be null if none has been set.
            if (mViewModel.isWorldTutorialShown()) {
                hint = getString(R.string.world_tutorial_location_proceed);
            } else {
                fullLocation = mViewModel.getCurrentLocationName().getValue();
                hint = fullLocation;
            }
            mBinding.setHint(hint);
        }
    }

    private void setupWorldFeatures() {
        // Navigates the nested graph to the tapped item's destination, skipping the call when that
        // destination is already current. For example, tapping the item for the shown screen
        // leaves the back stack unchanged.
        mWorldAdapter.setClickListener((navDestinationId, arguments) -> {
            if (mNavController != null && mNavController.getCurrentDestination() != null &&
                    mNavController.getCurrentDestination().getId() == navDestinationId) {
                return Unit.INSTANCE;
            }
            if (mNavController != null) {
                mNavController.navigate(navDestinationId, arguments);
            }
            return Unit.INSTANCE;
        });

        // Shows or hides the feature hint text. Showing it also turns off auto-expand and clears
        // the intro flag, so the next view setup reads isIntroShown as false.
        mWorldAdapter.setSelectionListener(hintIsShown -> {
            final TextView hint = (TextView) findCachedView(R.id.featureHint);

            if (hint != null) {
                hint.setVisibility(hintIsShown ? View.VISIBLE : View.INVISIBLE);
            }

            if (hintIsShown) {
                mWorldAdapter.setAutoExpandEnabled(false);
                mViewModel.setIntroShown(false);
            }
            return Unit.INSTANCE;
        });

        // The intro flag is read again on each view setup, so a hint shown earlier keeps
        // auto-expand off after recreation.
        mWorldAdapter.setAutoExpandEnabled(mViewModel.isIntroShown());

        final RecyclerView worldFeatures = (RecyclerView) findCachedView(R.id.worldFeaturesList);
        if (worldFeatures != null) {
            worldFeatures.setAdapter(mWorldAdapter);
        }

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The layout manager needs the activity. Without one, the list keeps no layout manager
            // from this method.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            // The same id as above, so this lookup comes from the cache.
            final RecyclerView worldFeaturesLayout = (RecyclerView) findCachedView(R.id.worldFeaturesList);
            if (worldFeaturesLayout != null) {
                worldFeaturesLayout.setLayoutManager(layoutManager);
            }
        }

        // Each emission replaces the adapter's items. If the first feature is visible, the list
        // scrolls to the start and the nested host opens that feature's destination, unless it is
        // already current. An empty list or a hidden first feature only updates the items.
        mViewModel.getFeatures().observe(getViewLifecycleOwner(), features -> {
            mWorldAdapter.setItems(features);
            if (!features.isEmpty()) {
                final WorldFeature firstFeature = features.get(0);

                if (!firstFeature.isHidden()) {
                    final RecyclerView worldFeatureRecycler =
                            (RecyclerView) findCachedView(R.id.worldFeaturesList);
                    if (worldFeatureRecycler != null) {
                        worldFeatureRecycler.scrollToPosition(0);
                    }

                    if (mNavController != null && mNavController.getCurrentDestination() != null &&
                            mNavController.getCurrentDestination().getId() == firstFeature.getNavId()) {
                        return;
                    }
                    if (mNavController != null) {
                        mNavController.navigate(firstFeature.getNavId(), firstFeature.getArguments());
                    }
                }
            }
        });
    }

    private void setupLocationSelector() {
        // Bound to the view lifecycle, so the hint follows every location name change while the
        // view exists.
        mViewModel.getCurrentLocationName().observe(getViewLifecycleOwner(), (name) -> updateHint());

        final RelativeLayout locationSelectorTrigger =
                (RelativeLayout) findCachedView(R.id.locationSelectorTrigger);
        if (locationSelectorTrigger != null) {
            // While the world tutorial shows, a tap first completes the tutorial, notifies the listener,
            // clears the child selection and rebuilds the menu, then toggles the panel.
            locationSelectorTrigger.setOnClickListener(view -> {
                if (mViewModel.isWorldTutorialShown()) {
                    // hideWorldIntro runs first, so the updateHint call below already sees the
                    // tutorial as finished and shows the location name.
                    mViewModel.hideWorldIntro();
                    if (mListener != null) {
                        mListener.onWorldSelected();
                    }

                    updateHint();
                    final Fragment fragment = getChildFragmentManager()
                            .findFragmentById(R.id.locationSelectorFragment);

                    if (fragment instanceof LocationSelectorFragment) {
                        ((LocationSelectorFragment) fragment).resetSelection();
                    }
                    requireActivity().invalidateOptionsMenu();
                }
                // Runs on every tap, whether or not the tutorial was showing.
                togglePanelVisibility();
            });
        }

        // Sets the hint at once rather than waiting for the first LiveData emission.
        updateHint();
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void setupTranslationAnimation() {
        // The container's height is only known after layout, so the transition is built in the
        // first global layout callback.
        final ConstraintLayout mainContainer = (ConstraintLayout) findCachedView(R.id.worldContainer);

        if (mainContainer != null) {
            final ViewTreeObserver observer = mainContainer.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final ConstraintLayout mainContainer1 =
                                (ConstraintLayout) findCachedView(R.id.worldContainer);
                        if (mainContainer1 != null) {
                            final ViewTreeObserver observer = mainContainer1.getViewTreeObserver();
                            if (observer != null) {
                                // The listener removes itself, so the transition is built once and
                                // not on every later layout pass.
                                observer.removeOnGlobalLayoutListener(this);
                            }
                        }
                        // yShift is the negative container height. With a height of 600 px,
                        // appearing children slide from -600 to 0 with overshoot and disappearing
                        // ones from 0 to -600. A missing container gives 0, so there is no
                        // movement.
                        final float yShift = -(mainContainer1 != null ? mainContainer1.getHeight() : 0);
                        final LayoutTransition layoutTransition = new LayoutTransition();
                        final ConstraintLayout mainContainer2 =
                                (ConstraintLayout) findCachedView(R.id.worldContainer);
                        if (mainContainer2 != null) {
                            mainContainer2.setLayoutTransition(layoutTransition);
                        }

                        // The target is null because LayoutTransition assigns each animator to the
                        // child it animates.
                        final ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(
                                null, "translationY", yShift, 0);
                        appearAnimator.setInterpolator(new OvershootInterpolator(1));
                        final ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(
                                null, "translationY", 0, yShift);
                        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearAnimator);
                        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnimator);
                        layoutTransition.setDuration(300);
                        // Also animates children whose bounds change while the container's layout
                        // changes, not only those added or removed.
                        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                    }
                });
            }
        }
    }

    /**
     * VISIBLE becomes GONE and the trigger is deselected. Any other state, GONE or INVISIBLE,
     * becomes VISIBLE, selects the trigger and logs the presets screen. The screen is logged only
     * on opening.
     */
    private void togglePanelVisibility() {
        final RelativeLayout locationSelectorLayout =
                (RelativeLayout) findCachedView(R.id.locationSelectorContainer);

        if (locationSelectorLayout != null) {
            final boolean selectorVisible = locationSelectorLayout.getVisibility() == View.VISIBLE;
            int visibility;

            if (selectorVisible) {
                visibility = View.GONE;
                final RelativeLayout locationSelector =
                        (RelativeLayout) findCachedView(R.id.locationSelectorTrigger);
                if (locationSelector != null) {
                    locationSelector.setSelected(false);
                }
            } else {
                visibility = View.VISIBLE;
                mAnalytics.logScreen(requireActivity(), this, ScreenName.WORLD_LOCATION_PRESETS);

                final RelativeLayout locationSelector =
                        (RelativeLayout) findCachedView(R.id.locationSelectorTrigger);
                if (locationSelector != null) {
                    locationSelector.setSelected(true);
                }
            }

            locationSelectorLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for fresh features on every resume. The results arrive through the getFeatures
        // observer set up in setupWorldFeatures.
        mViewModel.refreshFeatures();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the instance survives view recreation but not removal of the
        // fragment.
        mViewModel = new ViewModelProvider(this, mViewModelFactory).get(WorldFeaturesViewModel.class);

        final Fragment navHostFragment =
                getChildFragmentManager().findFragmentById(R.id.worldFeaturesNavHostFragment);
        mNavController = navHostFragment == null ? null : FragmentKt.findNavController(navHostFragment);

        final ComponentActivity activity = requireActivity();
        // Tied to the view lifecycle, so the callback is dropped in onDestroyView and a recreated
        // view registers it only once.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackPressCallback);

        // Both setup methods need mViewModel and the inflated view, so they run after the view
        // model exists.
        setupLocationSelector();
        setupWorldFeatures();

        // While the world tutorial shows, the trigger and reset button stay disabled and hidden until
        // onLocationPicked restores them, and the panel is flipped from its current state.
        if (mViewModel.isWorldTutorialShown()) {
            final RelativeLayout worldLayout = (RelativeLayout) findCachedView(R.id.locationSelectorTrigger);
            if (worldLayout != null) {
                worldLayout.setEnabled(false);
            }
            final Button resetButton = (Button) findCachedView(R.id.locationResetButton);
            if (resetButton != null) {
                resetButton.setVisibility(View.INVISIBLE);
            }
            togglePanelVisibility();
        }

        setupTranslationAnimation();

        // Lets onCreateOptionsMenu run, and that method reads mViewModel, which is assigned above.
        setHasOptionsMenu(true);

        // Each connection change rebuilds the menu, so the reset item follows the connection. A
        // disconnect also closes an open panel.
        mViewModel.getConnectedEvent().observe(getViewLifecycleOwner(), isConnected -> {
            // Refresh action menu
            requireActivity().invalidateOptionsMenu();
            if (!isConnected) {
                final RelativeLayout locationSelectorContainer =
                        (RelativeLayout) findCachedView(R.id.locationSelectorContainer);

                if (locationSelectorContainer.getVisibility() == View.VISIBLE) {
                    togglePanelVisibility();
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The back callback delegates to this reference.
        if (context instanceof BackPressHandler) {
            mActivityCallback = (BackPressHandler) context;
        }

        // The listener is the context, the parent fragment or the parent's parent fragment.
        Object parent = requireContext();

        // Example: a context that is not a callback and a parent fragment that is not one either
        // lead to the grandparent, and a grandparent that is no callback gives null. With no
        // parent fragment, parent is already null.
        if (!(parent instanceof WorldFragmentCallback)) {
            final Fragment parentFragment = getParentFragment();
            parent = parentFragment;

            if (parentFragment != null && !(parentFragment instanceof WorldFragmentCallback)) {
                parent = parentFragment.getParentFragment();

                if (!(parent instanceof WorldFragmentCallback)) {
                    parent = null;
                }
            }
        }

        // Casting null yields null, so no callback found simply leaves mListener null.
        mListener = (WorldFragmentCallback) parent;

    }

    @Override
    public void onReady() {
        // Reverses onIndexChanged: the feature list comes back and the explanation is hidden.
        final TextView explainText = (TextView) findCachedView(R.id.featureExplanation);
        if (explainText != null) {
            explainText.setVisibility(View.INVISIBLE);
        }
        final RecyclerView featureRecycler = (RecyclerView) findCachedView(R.id.worldFeaturesList);
        if (featureRecycler != null) {
            featureRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        // The reset item appears only while connected and the world tutorial is not shown;
        // Boolean.TRUE.equals treats a not yet set value as disconnected.
        if (Boolean.TRUE.equals(mViewModel.getConnectedEvent().getValue()) && !mViewModel.isWorldTutorialShown()) {
            inflater.inflate(R.menu.menu_toolbar_reset, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onIndexChanged(final int stringId) {
        final RecyclerView featureRecycler = (RecyclerView) findCachedView(R.id.worldFeaturesList);
        if (featureRecycler != null) {
            featureRecycler.setVisibility(View.INVISIBLE);
        }
        final TextView explainText = (TextView) findCachedView(R.id.featureExplanation);
        if (explainText != null) {
            explainText.setVisibility(View.VISIBLE);
        }
        if (explainText != null) {
            explainText.setText(getString(stringId));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When no binding is produced, the fragment has no view, and updateHint and findCachedView
        // then do nothing.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_world, container, false);

        return mBinding != null ? mBinding.getRoot() : null;
    }

    @Override
    public void onLocationPicked() {
        // Outside the tutorial nothing changes. During it, this undoes the disabling and hiding
        // done in onActivityCreated.
        if (mViewModel.isWorldTutorialShown()) {
            final RelativeLayout worldLayout = (RelativeLayout) findCachedView(R.id.locationSelectorTrigger);
            if (worldLayout != null) {
                worldLayout.setEnabled(true);
            }
            final Button resetButton = (Button) findCachedView(R.id.locationResetButton);
            if (resetButton != null) {
                resetButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the detached fragment holds no reference to its former activity or parent
        // fragment.
        mListener = null;
        mActivityCallback = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The reset item is only inflated when connected and out of the tutorial. Its tap logs the
        // event, then resets through the view model.
        if (item.getItemId() == R.id.menuToolbarReset) {
            AnalyticsTracker.logActionParams$default(mAnalytics, UiEvent.LOCATION_RESET, null, null, 6, null);
            mViewModel.resetWorldSettings();
        }

        // The result of super is returned, so the item is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    public interface WorldFragmentCallback {
        void onWorldSelected();
    }

    /**
     * Maps Integer view ids to views found under getView().
     */
    private HashMap viewCache;

    /**
     * Called from onDestroyView so views from a destroyed hierarchy are not returned after the
     * view is recreated.
     */
    public void clearFindViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    // Caches view lookups by id until the view is destroyed.
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null, from an id not found in the layout, reads the same as a miss, so that
        // lookup is repeated on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is destroyed, nothing is cached and null is
            // returned.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared on each view destruction, so the next findCachedView searches the
        // new hierarchy.
        this.clearFindViewCache();
    }

}
