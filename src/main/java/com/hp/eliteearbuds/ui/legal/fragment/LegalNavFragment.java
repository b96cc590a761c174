/*
 * Hosts the legal flow's nested navigation and relays its outcome upward. On activity creation it
 * sets up the view's NavController for legalHostNavFragment. It shows the navigate-up control on
 * every destination except legalFragment and registers a back handler. As a LegalCallback it
 * forwards onDismissed to the callback found at attach time, so a child that finds this fragment
 * as its callback reaches the next callback up.
 */
package com.hp.eliteearbuds.ui.legal.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.hp.eliteearbuds.base.PresenterFragment;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.base.ToolbarMarker;
import com.hp.eliteearbuds.legal.LegalCallback;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LegalNavFragment extends PresenterFragment implements ScreenMarker, ToolbarMarker, LegalCallback {
    /**
     * Holds newInstance; the static newInstance on the outer class delegates to it.
     */
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    private LegalCallback listener;
    /**
     * On the legalFragment destination, back events are consumed with no action, so back cannot
     * leave the legal screen. On any other destination, or when none is set, popBackStack() is called.
     */
    private final androidx.activity.OnBackPressedCallback backCallback = new androidx.activity.OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            androidx.navigation.NavDestination currentDestination = androidx.navigation.fragment.NavHostFragment.findNavController(LegalNavFragment.this).getCurrentDestination();
            if(currentDestination == null || currentDestination.getId() != com.hp.eliteearbuds.R.id.legalFragment) {
                androidx.navigation.fragment.NavHostFragment.findNavController(LegalNavFragment.this).popBackStack();
            }
        }
    };

    public static final LegalNavFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return com.hp.eliteearbuds.R.layout.fragment_legal_nav;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentUtilsKt.setViewNavController(this, com.hp.eliteearbuds.R.id.legalHostNavFragment);
        androidx.navigation.fragment.NavHostFragment.findNavController(this).addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public final void onDestinationChanged(NavController controller, androidx.navigation.NavDestination destination, Bundle arguments) {
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // Worked example: on legalFragment isLegalDest is true, so displayNavigateUp
                // receives false; any other destination receives true.
                boolean isLegalDest = destination.getId() == com.hp.eliteearbuds.R.id.legalFragment;
                FragmentUtilsKt.displayNavigateUp((Fragment) LegalNavFragment.this, !isLegalDest);
            }
        });
        ComponentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // The fragment itself is the lifecycle owner here, so the dispatcher keeps this callback
        // until the fragment's own lifecycle is destroyed, not its view's.
        activity.getOnBackPressedDispatcher().addCallback(this, this.backCallback);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Listener is the context, the parent fragment or the grandparent fragment
        Object candidate = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(candidate, "requireContext()");
        // Precedence runs context first, then parent, then grandparent. A context implementing
        // LegalCallback is chosen even when a parent also implements it.
        if(!(candidate instanceof LegalCallback)) {
            Fragment parent = this.getParentFragment();
            candidate = parent;
            if(!(parent instanceof LegalCallback)) {
                candidate = parent != null ? parent.getParentFragment() : null;
                if(!(candidate instanceof LegalCallback)) {
                    candidate = null;
                }
            }
        }

        this.listener = (LegalCallback)candidate;
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to the context or parent found in onAttach.
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onDismissed() {
        LegalCallback callback = this.listener;
        // When onAttach found no callback, the dismissal is dropped without error.
        if(callback != null) {
            callback.onDismissed();
        }

    }

    @Override
    public void clearViewCache() {
        // The map may never have been created, so null is checked before clearing.
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {
        public final LegalNavFragment newInstance() {
            return new LegalNavFragment();
        }

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
