/*
 * Shows the My Buds learn menu as a two-column grid and turns taps into navigation inside the
 * activity's My Buds nav graph. All setup happens in onActivityCreated: it scopes a LearnViewModel
 * to this fragment, feeds the menu list to the adapter, wires item and support clicks to the
 * NavController, and observes the connection state to repopulate the menu. Views are found through
 * an id-to-view map that lives only as long as the view hierarchy and is cleared in onDestroyView.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.base.BackPressHandler;
import com.hp.eliteearbuds.mybuds.MyBudsLearnAdapter;
import com.hp.eliteearbuds.mybuds.MyBudsOption;
import com.hp.eliteearbuds.ui.home.LearnViewModel;
import com.hp.eliteearbuds.ui.common.fragment.WebViewFragment;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyBudsLearnFragment extends Fragment {
    private NavController navController;
    private LearnViewModel viewModel;
    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;
    private BackPressHandler hostActivity;
    private MyBudsLearnAdapter adapter;
    /**
     * Holds the views found by _$_findCachedViewById; it is emptied when the view is destroyed, so
     * later lookups reach the new hierarchy.
     */
    private HashMap _$_findViewCache;

    public MyBudsLearnFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        // Passing the layout id lets the base Fragment inflate it, so no onCreateView override is
        // needed.
        super(R.layout.fragment_my_buds_learn);
        Intrinsics.checkNotNullParameter(viewModelFactory, "viewModelFactory");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a sub-screen logs this screen again.
        analytics.logScreen(requireActivity(), this, ScreenName.MY_BUDS_LEARN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keyed to this fragment's view-model store, so the same LearnViewModel is returned across
        // configuration changes.
        ViewModel model = new ViewModelProvider(this, this.viewModelFactory).get(LearnViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(this, …arnViewModel::class.java)");
        this.viewModel = (LearnViewModel) model;
        // Looks the controller up from the activity's nav host view, and throws if no controller
        // is attached at that id.
        NavController hostController = Navigation.findNavController(this.requireActivity(), R.id.myBudsNavHostFragment);
        this.navController = hostController;
        LearnViewModel it = this.viewModel;
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        ArrayList<MyBudsOption> tempList = it.getMenuItems();
        // The adapter starts from the list that getMenuItems returns now; later menu refreshes are
        // pushed to the grid by the notifyDataSetChanged call in the connection observer.
        MyBudsLearnAdapter learnAdapter = this.adapter = new MyBudsLearnAdapter(tempList);
        if (learnAdapter != null) {
            learnAdapter.setOnItemClickListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer option) {
                    // The boxed callback from the adapter unboxes the value and passes it to the
                    // int overload.
                    this.invoke(option.intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(int option) {
                    // Option values are string resource ids, matched against the three learn
                    // option labels. Any other id is ignored, and a null controller also makes a
                    // tap do nothing.
                    switch (option) {
                        case R.string.my_buds_learn_option_iq_buds_user_manual: {
                            // The web view screen receives WebViewFragment's default arguments.
                            Bundle bundle = WebViewFragment.Companion.getDefaultArgs();
                            NavController controller = MyBudsLearnFragment.this.navController;
                            if (controller != null) {
                                controller.navigate(R.id.action_myBudsLearnFragment_to_myBudsWebViewFragment, bundle);
                            }
                            break;
                        }
                        case R.string.my_buds_learn_option_legal: {
                            NavController controller = MyBudsLearnFragment.this.navController;
                            if (controller != null) {
                                controller.navigate(R.id.action_myBudsLearnFragment_to_legal);
                            }
                            break;
                        }
                        case R.string.my_buds_learn_option_tip_change: {
                            NavController controller = MyBudsLearnFragment.this.navController;
                            if (controller != null) {
                                controller.navigate(R.id.action_myBudsLearnFragment_to_tipChangingTechniqueFragment);
                            }
                            break;
                        }
                        default:
                            break;
                    }

                }
            });
        }

        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.learnOptionsRecyclerView);
        if (recyclerView != null) {
            Context context = this.getContext();
            // Two columns, built with the fragment's current context.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        }

        // This second lookup of the same id is answered from the view cache.
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.learnOptionsRecyclerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }

        RelativeLayout supportLayout = (RelativeLayout) this._$_findCachedViewById(R.id.supportLayout);
        if (supportLayout != null) {
            // Tapping the support row opens the support screen through the same controller.
            supportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NavController controller = MyBudsLearnFragment.this.navController;
                    if (controller != null) {
                        controller.navigate(R.id.action_myBudsLearnFragment_to_supportFragment);
                    }

                }
            });
        }

        LearnViewModel observedViewModel = this.viewModel;
        if (observedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Rebuild the menu whenever the connection state changes.
        observedViewModel.getConnected().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                LearnViewModel currentViewModel = MyBudsLearnFragment.this.viewModel;
                if (currentViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                // populateMenu runs before notifyDataSetChanged so that the grid rebinds against
                // the refreshed items.
                currentViewModel.populateMenu();
                MyBudsLearnAdapter adapter = MyBudsLearnFragment.this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

        });
        FragmentUtilsKt.setTitle(this, R.string.my_buds_learn_title);
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Returns the cached view for an id, or looks it up under getView() and stores it. It returns
     * null before the view exists or after it is destroyed. A lookup that finds nothing stores
     * null, which the next call treats as a miss and searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        FragmentActivity it = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(it, "requireActivity()");
        // Keeps the activity only if it implements BackPressHandler; otherwise hostActivity stays
        // null.
        if (it instanceof BackPressHandler) {
            this.hostActivity = (BackPressHandler) it;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super stops views from the destroyed hierarchy from being returned when
        // the view is recreated.
        this._$_clearFindViewByIdCache();
    }
}
