/*
 * Lets the user pick a current location from a list, mark favourites and reorder entries by
 * dragging. onActivityCreated gets a LocationViewModel and observes its location list and current
 * name, which push new items and the selected name into the adapter. It also connects adapter
 * callbacks for click, favourite toggle and reorder back to the view model and analytics. A click
 * also tells a LocationSelectionListener that onAttach finds among the host context, the parent
 * fragment and the grandparent. While the view model says the world tutorial is shown, the
 * fragment starts on a location question with favourites hidden and switches hint texts as the
 * user acts; resetSelection returns to the main hint.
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.locationselector.LocationSelectorAdapter;
import com.hp.eliteearbuds.locationselector.LocationSelectorDragCallback;
import com.hp.eliteearbuds.locationselector.LocationSelectorOption;
import com.hp.eliteearbuds.viewmodel3.LocationViewModel;
import com.hp.eliteearbuds.util2.HtmlFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocationSelectorFragment extends Fragment {
    /**
     * Created with the fragment, not with its view, so it outlives onDestroyView and keeps its
     * listeners and items between view recreations.
     */
    private final LocationSelectorAdapter adapter = new LocationSelectorAdapter();
    private final AnalyticsTracker analytics;
    /**
     * Found in onAttach and cleared in onDetach, so it is null whenever the fragment is detached
     * or no host implements the interface.
     */
    private LocationSelectionListener listener;
    private LocationViewModel viewModel;
    private HashMap viewCache;
    /**
     * Supplied through the constructor, so any recreation of this fragment needs a FragmentFactory
     * that passes both arguments again.
     */
    private final ViewModelProvider.Factory viewModelFactory;

    public interface LocationSelectionListener {
        void onLocationPicked();
    }

    public LocationSelectorFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        super(R.layout.fragment_location_selector);
        Intrinsics.checkNotNullParameter(viewModelFactory, "viewModelFactory");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ViewModel provided = new ViewModelProvider(this, this.viewModelFactory).get(LocationViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provided, "ViewModelProvider(this, …torViewModel::class.java)");
        LocationViewModel locationViewModel = (LocationViewModel) provided;
        this.viewModel = locationViewModel;
        if (locationViewModel != null) {
            // Both observers are tied to the view lifecycle owner, so they are removed at
            // onDestroyView and added again on the next onActivityCreated rather than piling up.
            locationViewModel.getLocations().observe(getViewLifecycleOwner(), new LocationsObserver(this));
            LocationViewModel locationViewModel2 = this.viewModel;
            if (locationViewModel2 != null) {
                locationViewModel2.getCurrentLocationName().observe(getViewLifecycleOwner(), new CurrentLocationObserver(this));
                this.adapter.setLocationClickListener(new LocationClickHandler());
                this.adapter.setSelectionListener(new FavouriteToggleHandler());
                this.adapter.setReorderListener(new ReorderHandler());
                LocationSelectorAdapter locationSelectorAdapter = this.adapter;
                LocationViewModel locationViewModel3 = this.viewModel;
                if (locationViewModel3 != null) {
                    // Favourites stay hidden while the world tutorial is shown; only
                    // resetSelection shows them again.
                    locationSelectorAdapter.setFavouriteHidden(locationViewModel3.isWorldTutorialShown());
                    LocationViewModel locationViewModel4 = this.viewModel;
                    if (locationViewModel4 != null) {
                        if (locationViewModel4.isWorldTutorialShown()) {
                            showLocationQuestion();
                        }
                        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.locationsRecyclerView);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(this.adapter);
                        }
                        LocationSelectorDragCallback dragCallback = new LocationSelectorDragCallback(this.adapter);
                        // getCachedView may return null here, and attachToRecyclerView(null) only
                        // detaches the helper from any previous list.
                        new ItemTouchHelper(dragCallback).attachToRecyclerView((RecyclerView) getCachedView(R.id.locationsRecyclerView));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    static final class LocationsObserver implements Observer<ArrayList<LocationSelectorOption>> {
        final LocationSelectorFragment fragment;

        LocationsObserver(LocationSelectorFragment locationSelectorFragment) {
            this.fragment = locationSelectorFragment;
        }

        @Override
        public final void onChanged(ArrayList<LocationSelectorOption> arrayList) {
            LocationSelectorAdapter locationSelectorAdapter = this.fragment.adapter;
            Intrinsics.checkNotNullExpressionValue(arrayList, "list");
            // Each emission replaces the adapter's whole item list instead of merging into it.
            locationSelectorAdapter.setItems(arrayList);
        }
    }

    static final class CurrentLocationObserver implements Observer<String> {
        final LocationSelectorFragment fragment;

        CurrentLocationObserver(LocationSelectorFragment locationSelectorFragment) {
            this.fragment = locationSelectorFragment;
        }

        @Override
        public final void onChanged(String locationName) {
            this.fragment.adapter.setSelectedLocation(locationName);
        }
    }

    final class LocationClickHandler extends Lambda<Unit> implements Function1<String, Unit> {
        LocationClickHandler() {
            super(1);
        }

        @Override
        public Unit invoke(String locationName) {
            onLocationClicked(locationName);
            return Unit.INSTANCE;
        }

        /**
         * Steps run in this order: the favourite hint during the tutorial, the analytics event,
         * the listener, then the view model. The listener is therefore told before the new current
         * name is set and before CurrentLocationObserver updates the selection.
         */
        public final void onLocationClicked(String locationName) {
            Intrinsics.checkNotNullParameter(locationName, "locationName");
            LocationViewModel locationViewModel = LocationSelectorFragment.this.viewModel;
            if (locationViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            } else if (locationViewModel.isWorldTutorialShown()) {
                LocationSelectorFragment.this.showFavouriteHint();
            }
            AnalyticsTracker.logActionParams$default(LocationSelectorFragment.this.analytics, UiEvent.LOCATION_CHANGED, locationName, null, 4, null);
            LocationSelectionListener selectionListener = LocationSelectorFragment.this.listener;
            if (selectionListener != null) {
                selectionListener.onLocationPicked();
            }
            LocationViewModel locationViewModel2 = LocationSelectorFragment.this.viewModel;
            if (locationViewModel2 != null) {
                locationViewModel2.setCurrentLocationName(locationName);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    final class FavouriteToggleHandler extends Lambda<Unit> implements Function2<String, Boolean, Unit> {
        FavouriteToggleHandler() {
            super(2);
        }

        @Override
        public Unit invoke(String locationName, Boolean favourite) {
            onFavouriteChanged(locationName, favourite.booleanValue());
            return Unit.INSTANCE;
        }

        /**
         * The view model is updated before analytics, and the event depends on the flag: true logs
         * LOCATION_ADDED_TO_FAVOURITES, false logs LOCATION_REMOVED_FROM_FAVOURITES.
         */
        public final void onFavouriteChanged(String locationName, boolean favourite) {
            Intrinsics.checkNotNullParameter(locationName, "locationName");
            LocationViewModel locationViewModel = LocationSelectorFragment.this.viewModel;
            if (locationViewModel != null) {
                locationViewModel.setLocationFavourite(locationName, favourite);
                AnalyticsTracker.logActionParams$default(LocationSelectorFragment.this.analytics, favourite ? UiEvent.LOCATION_ADDED_TO_FAVOURITES : UiEvent.LOCATION_REMOVED_FROM_FAVOURITES, locationName, null, 4, null);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    final class ReorderHandler extends Lambda<Unit> implements Function2<Integer, Integer, Unit> {
        ReorderHandler() {
            super(2);
        }

        @Override
        public Unit invoke(Integer num, Integer num2) {
            onLocationsMoved(num.intValue(), num2.intValue());
            return Unit.INSTANCE;
        }

        /**
         * Positions arrive from the adapter's drag callback and are passed to swapLocations
         * unchanged, so both must be positions in the list the view model holds.
         */
        public final void onLocationsMoved(int posFrom, int posTo) {
            LocationViewModel locationViewModel = LocationSelectorFragment.this.viewModel;
            if (locationViewModel != null) {
                locationViewModel.swapLocations(posFrom, posTo);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    /**
     * The other two hints are made INVISIBLE so they keep their layout space, and the question
     * text goes through HtmlFormatter before it is shown.
     */
    private final void showLocationQuestion() {
        String question = getString(R.string.world_tutorial_location_where_are_you);
        Intrinsics.checkNotNullExpressionValue(question, "getString(R.string.world…l_location_where_are_you)");
        TextView textView = (TextView) getCachedView(R.id.mainHintText);
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
        TextView textView2 = (TextView) getCachedView(R.id.favouriteHintText);
        if (textView2 != null) {
            textView2.setVisibility(View.INVISIBLE);
        }
        TextView textView3 = (TextView) getCachedView(R.id.locationQuestionText);
        if (textView3 != null) {
            textView3.setVisibility(View.VISIBLE);
        }
        TextView textView4 = (TextView) getCachedView(R.id.locationQuestionText);
        if (textView4 != null) {
            textView4.setText(HtmlFormatter.INSTANCE.formatHtml(question));
        }
    }

    /**
     * Unlike the other two hint methods, this one hides with GONE, so the hidden texts give up
     * their layout space.
     */
    private final void showMainHint() {
        TextView textView = (TextView) getCachedView(R.id.mainHintText);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        TextView textView2 = (TextView) getCachedView(R.id.favouriteHintText);
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        TextView textView3 = (TextView) getCachedView(R.id.locationQuestionText);
        if (textView3 != null) {
            textView3.setVisibility(View.GONE);
        }
    }

    private final void showFavouriteHint() {
        TextView textView = (TextView) getCachedView(R.id.mainHintText);
        // 4 is the value of View.INVISIBLE, so the question text below is hidden but keeps its
        // space, like the main hint.
        int i = 4;
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
        TextView textView2 = (TextView) getCachedView(R.id.favouriteHintText);
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
        }
        TextView textView3 = (TextView) getCachedView(R.id.locationQuestionText);
        if (textView3 != null) {
            textView3.setVisibility(i);
        }
    }

    /**
     * Only the hint text and the favourite column change; the view model's current location and
     * favourites stay as they are.
     */
    public final void resetSelection() {
        showMainHint();
        this.adapter.setFavouriteHidden(false);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The listener is the host context, the parent fragment or the parent's parent.
        Object candidate = requireContext();
        Intrinsics.checkNotNullExpressionValue(candidate, "requireContext()");
        if (!(candidate instanceof LocationSelectionListener)) {
            Fragment parent = getParentFragment();
            candidate = parent;
            if (parent != null && !(parent instanceof LocationSelectionListener)) {
                candidate = parent.getParentFragment();
                if (!(candidate instanceof LocationSelectionListener)) {
                    candidate = null;
                }
            }
        }
        this.listener = (LocationSelectionListener) candidate;
    }

    @Override
    public void onDetach() {
        // Clearing before super.onDetach means clicks that arrive after detaching no longer reach
        // the old host.
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Same rules as the tap/touch fragment: it returns null while there is no root view, and a
     * cached null is looked up again. onDestroyView empties the cache.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
