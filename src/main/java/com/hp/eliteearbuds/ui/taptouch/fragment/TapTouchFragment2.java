/*
 * Shows one earbud side's tap/touch actions as an expandable list and passes the user's choices
 * on. onAttach injects the analytics tracker and view-model factory. onActivityCreated then reads
 * the side from the arguments, gets the view model and builds the adapter from its action list. It
 * also wires two adapter callbacks: expanding or collapsing a group reaches the host's
 * TapTouchListener and analytics, and picking an option reaches the view model's
 * updateConfiguration. After that the host drives the list through startSelection, stopSelection,
 * removeSelectedItems, reloadItems and refreshAdapter; all but reloadItems do nothing while no
 * adapter exists.
 */
package com.hp.eliteearbuds.ui.taptouch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.taptouch.side.TapTouchSideAdapter;
import com.hp.eliteearbuds.taptouch.TapTouchActionsViewModel;
import com.hp.eliteearbuds.analytics.AnalyticsScreen;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import dagger.android.support.AndroidSupportInjection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

public final class TapTouchFragment2 extends Fragment implements AnalyticsScreen {

    /**
     * The only Factory instance. It goes through the DefaultConstructorMarker constructor because
     * the no-argument one is private.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Null until onActivityCreated, which replaces it with a new adapter on every call; each
     * method that uses it checks for null first.
     */
    private TapTouchSideAdapter adapter;
    /**
     * Set by the host through setListener and may stay null, in which case group events only reach
     * analytics.
     */
    private TapTouchListener listener;
    public AnalyticsTracker analytics;
    /**
     * Left is the default. onActivityCreated overwrites it from the arguments, and a missing "is_left" argument
     * also means left.
     */
    private boolean isLeft = true;
    /**
     * Maps view ids to found views. getCachedView creates it lazily, and onDestroyView empties it.
     */
    private HashMap viewCache;
    /**
     * Must be assigned before onActivityCreated runs. If it is still null there, onActivityCreated ends in Intrinsics.throwUninitializedPropertyAccessException followed by
     * throw null, which raises a NullPointerException.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Assigned only in onActivityCreated; every reader throws an uninitialized-property exception
     * while it is still null.
     */
    private TapTouchActionsViewModel viewModel;

    public TapTouchFragment2() {
        // Passing the layout id to the Fragment constructor makes the default onCreateView inflate
        // that layout.
        super(R.layout.fragment_tap_touch_side);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so analytics and viewModelFactory are filled
        // before any later callback such as onActivityCreated reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    /**
     * Reloads the actions for the current side and then refreshes the adapter. Calling it before
     * onActivityCreated has set viewModel throws.
     */
    public final void reloadItems() {
        TapTouchActionsViewModel tapTouchActionsViewModel = this.viewModel;
        if (tapTouchActionsViewModel != null) {
            tapTouchActionsViewModel.loadActions(this.isLeft);
            TapTouchSideAdapter adapter2 = this.adapter;
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.isLeft = requireArguments().getBoolean("is_left", true);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory != null) {
            // The provider is scoped to this fragment, so repeated onActivityCreated calls for the
            // same fragment get the same view model instance back from its store.
            ViewModel provided = new ViewModelProvider(this, factory).get(TapTouchActionsViewModel.class);
            Intrinsics.checkNotNullExpressionValue(provided, "ViewModelProvider(this, …ideViewModel::class.java)");
            this.viewModel = (TapTouchActionsViewModel) provided;
            boolean left = this.isLeft;
            TapTouchActionsViewModel tapTouchActionsViewModel = this.viewModel;
            if (tapTouchActionsViewModel != null) {
                // The adapter is built once per onActivityCreated call, with the action list loaded for this side
                // at that moment.
                this.adapter = new TapTouchSideAdapter(left, tapTouchActionsViewModel.loadActions(left));
                TapTouchSideAdapter tapTouchSideAdapter = this.adapter;
                if (tapTouchSideAdapter != null) {
                    // The listener closes over the fragment rather than this adapter, so it always
                    // works against whatever adapter the field holds when the event fires.
                    tapTouchSideAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                        @Override
                        public void onGroupExpanded(ExpandableGroup<?> group) {
                            TapTouchSideAdapter sideAdapter = TapTouchFragment2.this.adapter;
                            List groups;
                            Integer index;
                            if (sideAdapter != null && (groups = sideAdapter.getGroups()) != null) {
                                // indexOf gives -1 when the group is not in the list, not null, so
                                // such a group still reaches the listener as -1 and takes the
                                // long-tap branch below.
                                index = CollectionsKt.indexOf(groups, group);
                            } else {
                                index = null;
                            }
                            if (index != null) {
                                int intValue = index.intValue();
                                TapTouchListener tapTouchListener = TapTouchFragment2.this.getListener();
                                if (tapTouchListener != null) {
                                    tapTouchListener.onItemSelected(intValue);
                                }
                                // Index 0 maps to the tap screen, 1 to double tap, and anything
                                // else to long tap, each for the current side; for example index 1
                                // on the right side logs TAP_TOUCH_RIGHT_DOUBLE_TAP.
                                ScreenName screenName = index.intValue() == 0 ? TapTouchFragment2.this.isLeft ? ScreenName.TAP_TOUCH_LEFT_TAP : ScreenName.TAP_TOUCH_RIGHT_TAP : index.intValue() == 1 ? TapTouchFragment2.this.isLeft ? ScreenName.TAP_TOUCH_LEFT_DOUBLE_TAP : ScreenName.TAP_TOUCH_RIGHT_DOUBLE_TAP : TapTouchFragment2.this.isLeft ? ScreenName.TAP_TOUCH_LEFT_LONG_TAP : ScreenName.TAP_TOUCH_RIGHT_LONG_TAP;
                                TapTouchFragment2.this.getAnalytics().logScreen(TapTouchFragment2.this.requireActivity(), TapTouchFragment2.this, screenName);
                            }
                        }

                        @Override
                        public void onGroupCollapsed(ExpandableGroup<?> group) {
                            // Notify only when no group is left expanded.
                            TapTouchSideAdapter sideAdapter = TapTouchFragment2.this.adapter;
                            boolean noneExpanded = true;
                            if (sideAdapter != null) {
                                Iterable groups = sideAdapter.getGroups();
                                if (groups != null) {
                                    // The loop has no early exit, so every group is checked even
                                    // after an expanded one is found.
                                    for (ExpandableGroup item : (Iterable<ExpandableGroup>) groups) {
                                        TapTouchSideAdapter current = TapTouchFragment2.this.adapter;
                                        if (current != null && current.isGroupExpanded(item)) {
                                            noneExpanded = false;
                                        }
                                    }
                                }
                            }
                            if (noneExpanded) {
                                TapTouchListener tapTouchListener = TapTouchFragment2.this.getListener();
                                if (tapTouchListener != null) {
                                    tapTouchListener.onSelectionCleared();
                                }
                            }
                        }
                    });
                }
                TapTouchSideAdapter tapTouchSideAdapter2 = this.adapter;
                if (tapTouchSideAdapter2 != null) {
                    // The adapter reports an option change as (position, previous option, new
                    // option), which OptionSelectedHandler forwards to the view model.
                    tapTouchSideAdapter2.setOnOptionSelected(new OptionSelectedHandler());
                }
                // Both lookups go through getCachedView, so the second one is served from the
                // cache; if the view is not there yet, the layout manager and adapter are both
                // skipped.
                RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.tapTouchRecyclerView);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                }
                RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.tapTouchRecyclerView);
                if (recyclerView2 != null) {
                    recyclerView2.setAdapter(this.adapter);
                }
                TapTouchActionsViewModel tapTouchActionsViewModel2 = this.viewModel;
                if (tapTouchActionsViewModel2 != null) {
                    // With tap/touch off, the list starts collapsed and disabled; when it is on,
                    // nothing more is changed here.
                    if (!tapTouchActionsViewModel2.isTapTouchEnabled()) {
                        startSelection();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops the next view hierarchy from getting views of the
        // destroyed one.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null while there is no root view, and nothing is cached in that case. A cached null
     * counts as a miss, so the view is looked up again on the next call. onDestroyView empties the cache, so
     * later lookups go back to the current root.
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

    public final TapTouchListener getListener() {
        return this.listener;
    }

    /**
     * Adapts the adapter's three-argument option callback to onOptionSelected and returns Unit as
     * the callback type requires.
     */
    private final class OptionSelectedHandler extends Lambda<Unit> implements Function3<Integer, String, String, Unit> {
        OptionSelectedHandler() {
            super(3);
        }

        @Override
        public Unit invoke(Integer num, String previousOption, String newOption) {
            onOptionSelected(num.intValue(), previousOption, newOption);
            return Unit.INSTANCE;
        }

        public final void onOptionSelected(int i, String previousOption, String newOption) {
            Intrinsics.checkNotNullParameter(previousOption, "previousOption");
            Intrinsics.checkNotNullParameter(newOption, "newOption");
            // The analytics event is logged before the view model is touched, so it is recorded
            // even when the viewModel check below throws.
            AnalyticsTracker.logActionParams$default(TapTouchFragment2.this.getAnalytics(), UiEvent.TAP_TOUCH_TAP_FUNCTION_ASSIGNMENT, newOption, null, 4, null);
            TapTouchActionsViewModel tapTouchActionsViewModel = TapTouchFragment2.this.viewModel;
            if (tapTouchActionsViewModel != null) {
                // The side comes from the fragment and not from the adapter, so the position i is
                // only meaningful together with isLeft.
                tapTouchActionsViewModel.updateConfiguration(TapTouchFragment2.this.isLeft, i, previousOption, newOption);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    /**
     * Throws instead of returning null when injection has not filled the field, so analytics calls
     * never run on a missing tracker.
     */
    public final AnalyticsTracker getAnalytics() {
        AnalyticsTracker analyticsTracker = this.analytics;
        if (analyticsTracker != null) {
            return analyticsTracker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analytics");
        throw null;
    }

    // Collapses every expanded group.
    public final void removeSelectedItems() {
        TapTouchSideAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            Iterable groups = adapter2.getGroups();
            if (groups != null) {
                for (ExpandableGroup group : (Iterable<ExpandableGroup>) groups) {
                    TapTouchSideAdapter adapter3 = this.adapter;
                    // toggleGroup is only called on groups the adapter reports as expanded, so
                    // every call here collapses and never expands.
                    if (adapter3 != null && adapter3.isGroupExpanded(group)) {
                        TapTouchSideAdapter adapter4 = this.adapter;
                        if (adapter4 != null) {
                            adapter4.toggleGroup(group);
                        }
                    }
                }
            }
        }
    }

    public final void setListener(TapTouchListener tapTouchListener) {
        this.listener = tapTouchListener;
    }

    /**
     * Collapses first and then disables the list; stopSelection re-enables it but does not
     * re-expand anything.
     */
    public final void startSelection() {
        removeSelectedItems();
        TapTouchSideAdapter tapTouchSideAdapter = this.adapter;
        if (tapTouchSideAdapter != null) {
            tapTouchSideAdapter.setDisabled(true);
        }
    }

    public final void stopSelection() {
        TapTouchSideAdapter tapTouchSideAdapter = this.adapter;
        if (tapTouchSideAdapter != null) {
            tapTouchSideAdapter.setDisabled(false);
        }
    }

    /**
     * Redraws with the adapter's current data without reloading from the view model, unlike
     * reloadItems.
     */
    public final void refreshAdapter() {
        TapTouchSideAdapter sideAdapter = this.adapter;
        if (sideAdapter != null) {
            sideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onItemSelected gets the position of the group that was just expanded; onSelectionCleared
     * fires after a collapse that leaves no group expanded.
     */
    public interface TapTouchListener {
        void onItemSelected(int i);

        void onSelectionCleared();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Writes the same "is_left" key that onActivityCreated reads. Renaming the key in only one place makes
         * every fragment fall back to the left side.
         */
        public final TapTouchFragment2 newInstance(boolean isLeft) {
            // The fragment is created with its no-argument constructor and gets its side only
            // through this bundle, so it can be rebuilt from its arguments.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_left", isLeft);
            TapTouchFragment2 tapTouchFragment2 = new TapTouchFragment2();
            tapTouchFragment2.setArguments(bundle);
            return tapTouchFragment2;
        }
    }
}
