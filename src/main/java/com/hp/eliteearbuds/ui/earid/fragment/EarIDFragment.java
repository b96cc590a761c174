/*
 * Hosts one child screen chosen from the configuration given at construction. When the activity is
 * created, it registers a back handler tied to the view lifecycle. It then picks IntroFragment or
 * SelfFitOnOffFragment from the self-fit profile mode and swaps that child into
 * earIDFragmentLayout through the activity's fragment manager, with a back-stack entry. The host
 * context is kept as listener when it implements OnCloseListener, and the view cache is emptied
 * whenever the view is destroyed.
 */
package com.hp.eliteearbuds.ui.earid.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.OnCloseListener;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.selffit.IntroFragment;
import com.hp.eliteearbuds.selffit.SelfFitOnOffFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class EarIDFragment extends Fragment {


    private HashMap viewCache;
    private OnCloseListener listener;
    private final NuhearaConfiguration configuration;

    /**
     * Created with true, so it handles back events from the moment it is registered. Each back
     * event it receives is routed to navigateUp().
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            androidx.navigation.fragment.NavHostFragment.findNavController(EarIDFragment.this).navigateUp();
        }
    };

    /**
     * The layout id goes to the Fragment constructor so the base class inflates it. A null
     * configuration makes checkNotNullParameter throw, so every instance holds a configuration for
     * onActivityCreated to read.
     */
    public EarIDFragment(NuhearaConfiguration configuration) {
        super(R.layout.fragment_ear_id);
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.configuration = configuration;
    }

    /*
      Fragment lifecycle callbacks
     */

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        ComponentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Registered against getViewLifecycleOwner(), so the dispatcher drops the callback when
        // the view is destroyed. onActivityCreated registers it again for each new view.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        Object fragment;
        // Only the exact value 2 selects IntroFragment; any other mode selects
        // SelfFitOnOffFragment. Either way the instance comes from a static InstanceProvider and
        // is later treated both as a Fragment and as a BaseFragment.
        if (configuration.getSelfFitProfileMode() == 2) {
            InstanceProvider<IntroFragment> instanceProvider = IntroFragment.FACTORY;
            Intrinsics.checkNotNullExpressionValue(instanceProvider, "com.hp.eliteearbuds.self\u2026fFitIntroFragment.CREATOR");
            fragment = instanceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(fragment, "com.hp.eliteearbuds.self\u2026Fragment.CREATOR.instance");
        } else {
            InstanceProvider<SelfFitOnOffFragment> instanceProvider = SelfFitOnOffFragment.factory;
            Intrinsics.checkNotNullExpressionValue(instanceProvider, "com.hp.eliteearbuds.self\u2026fFitOnOffFragment.CREATOR");
            fragment = instanceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(fragment, "com.hp.eliteearbuds.self\u2026Fragment.CREATOR.instance");
        }
        // Every link of this chain is null-checked. If there is no activity, manager or
        // transaction, no child is shown and nothing is thrown.
        FragmentActivity hostActivity = getActivity();
        if (hostActivity != null) {
            FragmentManager manager = hostActivity.getSupportFragmentManager();
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                if (transaction != null) {
                    // The same getTag() value is passed to both calls, so they refer to the same
                    // entry.
                    transaction.replace(R.id.earIDFragmentLayout, (Fragment) fragment, ((BaseFragment) fragment).getTag());
                    transaction.addToBackStack(((BaseFragment) fragment).getTag());
                    // commit() schedules the transaction rather than running it at once, so the
                    // child is attached after this method has returned.
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // When the context does not implement OnCloseListener, listener keeps its earlier value,
        // which is null on the first attach.
        if (context instanceof OnCloseListener) {
            listener = (OnCloseListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn the view down, so no cached entry outlives the view
        // it came from.
        clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
        Helpers
    */
    public void clearViewCache() {
        // The map is only created when something fills it, so it may still be null here.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
