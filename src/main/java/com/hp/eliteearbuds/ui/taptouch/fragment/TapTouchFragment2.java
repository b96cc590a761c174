package com.hp.eliteearbuds.ui.taptouch.fragment;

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
import com.hp.eliteearbuds.screen.AnalyticsScreen;

import g.l_2;
import g.m.h_2;
import g.q.c.q;
import g.q.d.g_2;
import g.q.d.i_2;
import g.q.d.j_2;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the tap/touch action groups for one earbud side and reports group selection to the
 * listener. The side comes from the "is_left" argument, so create it with Factory.newInstance.
 */
public final class TapTouchFragment2 extends Fragment implements AnalyticsScreen {

    public static final Factory Companion = new Factory(null);
    private TapTouchSideAdapter adapter;
    private TapTouchListener listener;
    public AnalyticsTracker analytics;
    /**
     * Left is the default. a1 overwrites it from the arguments, and a missing "is_left" argument
     * also means left.
     */
    private boolean isLeft = true;
    /**
     * Created on first use by getCachedView. It maps a view id to the view found for it.
     */
    private HashMap viewCache;
    /**
     * Must be assigned before a1 runs. If it is still null there, a1 ends in i_2.q followed by
     * throw null, which raises a NullPointerException.
     */
    public ViewModelProvider.Factory viewModelFactory;
    private TapTouchActionsViewModel viewModel;

    public TapTouchFragment2() {
        super(R.layout.fragment_tap_touch_side);
    }

    /**
     * Reloads the actions for the current side and then refreshes the adapter. Calling it before
     * a1 has set viewModel throws.
     */
    public final void reloadItems() {
        TapTouchActionsViewModel tapTouchActionsViewModel = this.viewModel;
        if (tapTouchActionsViewModel != null) {
            tapTouchActionsViewModel.loadActions(this.isLeft);
            TapTouchSideAdapter adapter2 = this.adapter;
            if (adapter2 != null) {
                adapter2.m();
                return;
            }
            return;
        }
        i_2.q("viewModel");
        throw null;
    }

    @Override
    public void a1(Bundle bundle) {
        super.a1(bundle);
        this.isLeft = g2().getBoolean("is_left", true);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory != null) {
            ViewModel provided = new ViewModelProvider(this, factory).get(TapTouchActionsViewModel.class);
            i_2.e(provided, "ViewModelProvider(this, …ideViewModel::class.java)");
            this.viewModel = (TapTouchActionsViewModel) provided;
            boolean left = this.isLeft;
            TapTouchActionsViewModel tapTouchActionsViewModel = this.viewModel;
            if (tapTouchActionsViewModel != null) {
                // The adapter is built once per a1 call, with the action list loaded for this side
                // at that moment.
                this.adapter = new TapTouchSideAdapter(left, tapTouchActionsViewModel.loadActions(left));
                TapTouchSideAdapter tapTouchSideAdapter = this.adapter;
                if (tapTouchSideAdapter != null) {
                    tapTouchSideAdapter.J(new d.d.a.c.b_2() {
                        @Override
                        public void a(d.d.a.d.a<?> group) {
                            TapTouchSideAdapter sideAdapter = TapTouchFragment2.this.adapter;
                            List groups;
                            Integer index;
                            if (sideAdapter != null && (groups = sideAdapter.C()) != null) {
                                // index stays null when there is no adapter or group list. In that
                                // case no listener call and no screen log happen.
                                index = h_2.k(groups, group);
                            } else {
                                index = null;
                            }
                            if (index != null) {
                                int intValue = index.intValue();
                                TapTouchListener tapTouchListener = TapTouchFragment2.this.getListener();
                                if (tapTouchListener != null) {
                                    tapTouchListener.onItemSelected(intValue);
                                }
                                // Position 0 is tap, 1 is double tap, and any other position is
                                // long tap, each split by side. For example, position 1 on the
                                // right side logs TAP_TOUCH_RIGHT_DOUBLE_TAP.
                                ScreenName screenName = index.intValue() == 0 ? TapTouchFragment2.this.isLeft ? ScreenName.TAP_TOUCH_LEFT_TAP : ScreenName.TAP_TOUCH_RIGHT_TAP : index.intValue() == 1 ? TapTouchFragment2.this.isLeft ? ScreenName.TAP_TOUCH_LEFT_DOUBLE_TAP : ScreenName.TAP_TOUCH_RIGHT_DOUBLE_TAP : TapTouchFragment2.this.isLeft ? ScreenName.TAP_TOUCH_LEFT_LONG_TAP : ScreenName.TAP_TOUCH_RIGHT_LONG_TAP;
                                TapTouchFragment2.this.getAnalytics().logScreen(TapTouchFragment2.this.f2(), TapTouchFragment2.this, screenName);
                            }
                        }

                        @Override
                        public void b(d.d.a.d.a<?> group) {
                            // Notify only when no group is left expanded.
                            TapTouchSideAdapter sideAdapter = TapTouchFragment2.this.adapter;
                            // Starts true, so a missing adapter or group list still counts as
                            // nothing expanded and onSelectionCleared is sent. The loop does not
                            // stop at the first expanded group.
                            boolean noneExpanded = true;
                            if (sideAdapter != null) {
                                Iterable groups = sideAdapter.C();
                                if (groups != null) {
                                    for (d.d.a.d.a item : (Iterable<d.d.a.d.a>) groups) {
                                        TapTouchSideAdapter current = TapTouchFragment2.this.adapter;
                                        if (current != null && current.E(item)) {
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
                    tapTouchSideAdapter2.setOnOptionSelected(new OptionSelectedHandler());
                }
                // Returns null when there is no root view yet. The layout manager and adapter are
                // then silently not attached.
                RecyclerView recyclerView = (RecyclerView) getCachedView(ResourceIds.tapTouchRecyclerView);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(h2()));
                }
                RecyclerView recyclerView2 = (RecyclerView) getCachedView(ResourceIds.tapTouchRecyclerView);
                if (recyclerView2 != null) {
                    recyclerView2.setAdapter(this.adapter);
                }
                TapTouchActionsViewModel tapTouchActionsViewModel2 = this.viewModel;
                if (tapTouchActionsViewModel2 != null) {
                    // When tap touch is off, the list opens in selection mode, with every group
                    // collapsed and the adapter disabled.
                    if (!tapTouchActionsViewModel2.isTapTouchEnabled()) {
                        startSelection();
                        return;
                    }
                    return;
                }
                i_2.q("viewModel");
                throw null;
            }
            i_2.q("viewModel");
            throw null;
        }
        i_2.q("viewModelFactory");
        throw null;
    }

    @Override
    public void n1() {
        super.n1();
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
     * counts as a miss, so the view is looked up again on the next call. n1 empties the cache, so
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
        View root = I0();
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
     * Handles an option change from the adapter. It receives the group position, the previous
     * option and the new option.
     */
    private final class OptionSelectedHandler extends j_2 implements q<Integer, String, String, l_2> {
        OptionSelectedHandler() {
            super(3);
        }

        @Override
        public l_2 a(Integer num, String str, String str2) {
            onOptionSelected(num.intValue(), str, str2);
            return l_2.a;
        }

        /**
         * The analytics event is logged before the configuration is updated. The update uses this
         * fragment's side together with the group position.
         */
        public final void onOptionSelected(int i, String previousOption, String newOption) {
            i_2.f(previousOption, "previousOption");
            i_2.f(newOption, "newOption");
            AnalyticsTracker.logEventWithDefaults(TapTouchFragment2.this.getAnalytics(), UiEvent.TAP_TOUCH_TAP_FUNCTION_ASSIGNMENT, newOption, null, 4, null);
            TapTouchActionsViewModel tapTouchActionsViewModel = TapTouchFragment2.this.viewModel;
            if (tapTouchActionsViewModel != null) {
                tapTouchActionsViewModel.updateConfiguration(TapTouchFragment2.this.isLeft, i, previousOption, newOption);
            } else {
                i_2.q("viewModel");
                throw null;
            }
        }
    }

    /**
     * Throws a NullPointerException when analytics was never injected.
     */
    public final AnalyticsTracker getAnalytics() {
        AnalyticsTracker analyticsTracker = this.analytics;
        if (analyticsTracker != null) {
            return analyticsTracker;
        }
        i_2.q("analytics");
        throw null;
    }

    // Collapses every expanded group.
    public final void removeSelectedItems() {
        TapTouchSideAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            Iterable groups = adapter2.C();
            if (groups != null) {
                for (d.d.a.d.a group : (Iterable<d.d.a.d.a>) groups) {
                    TapTouchSideAdapter adapter3 = this.adapter;
                    if (adapter3 != null && adapter3.E(group)) {
                        TapTouchSideAdapter adapter4 = this.adapter;
                        if (adapter4 != null) {
                            adapter4.L(group);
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
     * Collapses the groups first and then disables the adapter, so no group stays open while the
     * list is disabled.
     */
    public final void startSelection() {
        removeSelectedItems();
        TapTouchSideAdapter tapTouchSideAdapter = this.adapter;
        if (tapTouchSideAdapter != null) {
            tapTouchSideAdapter.setDisabled(true);
        }
    }

    /**
     * Only re-enables the adapter. Groups collapsed by startSelection stay collapsed.
     */
    public final void stopSelection() {
        TapTouchSideAdapter tapTouchSideAdapter = this.adapter;
        if (tapTouchSideAdapter != null) {
            tapTouchSideAdapter.setDisabled(false);
        }
    }

    public final void refreshAdapter() {
        TapTouchSideAdapter sideAdapter = this.adapter;
        if (sideAdapter != null) {
            sideAdapter.m();
        }
    }

    /**
     * onItemSelected gets the group position: 0 is tap, 1 is double tap, anything else is long
     * tap. onSelectionCleared fires once no group is expanded.
     */
    public interface TapTouchListener {
        void onItemSelected(int i);

        void onSelectionCleared();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(g_2 marker) {
            this();
        }

        /**
         * Writes the same "is_left" key that a1 reads. Renaming the key in only one place makes
         * every fragment fall back to the left side.
         */
        public final TapTouchFragment2 newInstance(boolean isLeft) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_left", isLeft);
            TapTouchFragment2 tapTouchFragment2 = new TapTouchFragment2();
            tapTouchFragment2.n2(bundle);
            return tapTouchFragment2;
        }
    }
}
