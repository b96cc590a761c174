/*
 * Hosts the setup flow's navigation graph in the setupNavHostFragment container of its layout.
 * Dagger injects viewModelFactory during onAttach. Once the activity is created, the fragment
 * hands that nav host to the FragmentUtils helper and registers a back-press callback tied to its
 * view lifecycle. When enabled, the callback navigates up, and onDestroyView empties the view
 * cache.
 */
package com.hp.eliteearbuds.ui.setupnav;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsScreen;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Fragment hosting the navigation of the app setup journey in setupNavHostFragment.
 */
public final class SetupNavFragment extends Fragment implements AnalyticsScreen {

    public static final Companion Companion = new Companion(null);

    /**
     * Constructed disabled, so back presses pass through to other handlers until it is enabled.
     * When enabled, it moves up one destination in the NavController found for this fragment.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            androidx.navigation.fragment.NavHostFragment.findNavController(SetupNavFragment.this).navigateUp();
        }
    };

    public ViewModelProvider.Factory viewModelFactory;
    private HashMap viewCache;

    public SetupNavFragment() {
        super(com.hp.eliteearbuds.R.layout.fragment_setup_nav);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the field is set before any later lifecycle call
        // can use it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        FragmentUtilsKt.setViewNavController(this, com.hp.eliteearbuds.R.id.setupNavHostFragment);

        ComponentActivity activity = requireActivity();
        // Binding to the view lifecycle owner removes the callback when the view is destroyed, so
        // a recreated view adds it again without leaving duplicates behind.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public final SetupNavFragment newInstance() {
            return new SetupNavFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
