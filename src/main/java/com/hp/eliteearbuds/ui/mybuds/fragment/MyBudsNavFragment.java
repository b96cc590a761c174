/*
 * Hosts the nested My Buds navigation graph and adapts the activity's chrome to it. A back
 * callback sends presses on the root screen to the activity's BackPressHandler and navigates up
 * everywhere else. A destination listener toggles the up arrow and calls showLoading or
 * hideLoading on the activity's LoadingView for each screen. onAttach and onDetach hold and
 * release those activity roles, onActivityCreated wires the controller, callback and listener, and
 * onDestroyView removes the listener.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentKt;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.BackPressHandler;
import com.hp.eliteearbuds.base.LoadingView;
import com.hp.eliteearbuds.base.PresenterFragment;
import com.hp.eliteearbuds.base.ToolbarMarker;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MyBudsNavFragment extends PresenterFragment implements ToolbarMarker {
    private BackPressHandler hostCallbacks;
    private NavController navController;
    private NavController.OnDestinationChangedListener destinationListener;
    private LoadingView bottomBarController;
    private HashMap _$_findViewCache;

    /**
     * Enabled from construction; setEnabled is switched only around the hand-off to the host.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            NavController controller = MyBudsNavFragment.this.navController;
            if (controller != null) {
                NavDestination currentDestination = controller.getCurrentDestination();
                // On the root screen the host handles back.
                if (currentDestination != null && currentDestination.getId() == R.id.myBudsFragment) {
                    BackPressHandler handler = MyBudsNavFragment.this.hostCallbacks;
                    if (handler != null) {
                        // Off first: the host's back reaches the dispatcher again and must not come back here.
                        setEnabled(false);
                        handler.onBackPressed();
                        setEnabled(true);
                    }
                    // When the host is not a BackPressHandler, a back press on the root screen is
                    // consumed with no effect.
                    return;
                }
            }
            NavController backController = MyBudsNavFragment.this.navController;
            if (backController != null) {
                // Off the root screen, or when the current destination is unknown, back pops the
                // nested graph.
                backController.navigateUp();
            }

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Fragment navController = this.getChildFragmentManager().findFragmentById(R.id.myBudsNavHostFragment);
        // Stays null if the child nav host fragment is missing, which skips both the listener and
        // the OTA jump below.
        this.navController = navController != null ? FragmentKt.findNavController(navController) : null;
        FragmentActivity navBackPressHandler = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(navBackPressHandler, "requireActivity()");
        // Tied to the view lifecycle owner, so the callback is removed with the view and added
        // again for the next one. It runs ahead of callbacks that were registered earlier.
        navBackPressHandler.getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backCallback);
        NavController controller = this.navController;
        if (controller != null) {
            this.destinationListener = new NavController.OnDestinationChangedListener() {
                @Override
                public final void onDestinationChanged(NavController sourceController, NavDestination destination, Bundle bundle) {
                    Intrinsics.checkNotNullParameter(sourceController, "<anonymous parameter 0>");
                    Intrinsics.checkNotNullParameter(destination, "destination");
                    // The up arrow is hidden on the root screen and on the OTA progress and result screens.
                    if (destination.getId() != R.id.myBudsFragment && destination.getId() != R.id.otaProgressFragment && destination.getId() != R.id.otaSuccessFragment && destination.getId() != R.id.otaErrorFragment) {
                        FragmentUtilsKt.displayNavigateUp(MyBudsNavFragment.this, true);
                    } else {
                        FragmentUtilsKt.displayNavigateUp(MyBudsNavFragment.this, false);
                    }

                    LoadingView bottomBar;
                    // Every screen except the web view, tip video, legal, terms, privacy and
                    // update screens gets showLoading; those listed screens get hideLoading.
                    if (destination.getId() != R.id.myBudsWebViewFragment && destination.getId() != R.id.tipChangingTechniqueFragment && destination.getId() != R.id.legalFragment && destination.getId() != R.id.termsAndConditionsFragment && destination.getId() != R.id.privacyPolicyFragment && !MyBudsNavFragment.this.isOtaDestination(destination.getId())) {
                        bottomBar = MyBudsNavFragment.this.bottomBarController;
                        if (bottomBar != null) {
                            bottomBar.showLoading();
                        }
                    } else {
                        bottomBar = MyBudsNavFragment.this.bottomBarController;
                        if (bottomBar != null) {
                            bottomBar.hideLoading();
                        }
                    }

                }
            };
            // The NavController reports its current destination to a newly added listener, so the
            // up arrow and bar state are applied right away.
            controller.addOnDestinationChangedListener(this.destinationListener);
        }

        Bundle navBackPressHandler1 = this.getArguments();
        // A missing arguments bundle counts as false.
        boolean shouldGoToOta = navBackPressHandler1 != null ? navBackPressHandler1.getBoolean("bundle_go_to_ota", false) : false;
        if (shouldGoToOta) {
            NavController otaController = this.navController;
            if (otaController != null) {
                otaController.navigate(R.id.action_myBudsFragment_to_ota);
            }

            Bundle arguments = this.getArguments();
            if (arguments != null) {
                // Reset after the jump so that a recreated view, which runs onActivityCreated
                // again with the same arguments, does not open the update flow a second time.
                arguments.putBoolean("bundle_go_to_ota", false);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Each role is optional: a context that does not implement it leaves the field null, and
        // the calls that depend on it are skipped.
        if (context instanceof BackPressHandler) {
            this.hostCallbacks = (BackPressHandler) context;
        }

        if (context instanceof LoadingView) {
            this.bottomBarController = (LoadingView) context;
        }

    }

    @Override
    public void onDetach() {
        // Puts the host back in its root-screen state, with the up arrow off and showLoading
        // called, before the references are dropped.
        FragmentUtilsKt.displayNavigateUp(this, false);
        LoadingView bottomBar = this.bottomBarController;
        if (bottomBar != null) {
            bottomBar.showLoading();
        }

        this.hostCallbacks = null;
        this.bottomBarController = null;
        super.onDetach();
    }

    private final boolean isOtaDestination(int currentDestinationId) {
        // Matches the nine destination ids of the update flow, including the cancel dialog.
        return currentDestinationId == R.id.otaBenefitsFragment || currentDestinationId == R.id.otaNfmiErrorFragment || currentDestinationId == R.id.otaPlugInCaseFragment || currentDestinationId == R.id.otaPlaceBudsFragment || currentDestinationId == R.id.otaProgressFragment || currentDestinationId == R.id.otaSuccessFragment || currentDestinationId == R.id.otaErrorFragment || currentDestinationId == R.id.otaReconnectTimoutErrorFragment || currentDestinationId == R.id.otaCancelAlertDialog;
    }

    /** Whether the current destination is one of the update screens; false without a destination. */
    public final boolean isOtaScreen() {
        // Also false when no controller was found.
        NavDestination destination = this.navController != null ? this.navController.getCurrentDestination() : null;
        return destination != null && isOtaDestination(destination.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_buds_nav;
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        if (this.navController != null && this.destinationListener != null) {
            // Removing the listener here keeps listeners from piling up on the controller if the
            // view is recreated, because the next onActivityCreated adds a new one.
            this.navController.removeOnDestinationChangedListener(this.destinationListener);
        }
        this.destinationListener = null;
        super.onDestroyView();
        this.clearViewCache();
    }

}
