/*
 * Keeps the main activity's chrome in step with the visible fragment. On each change of fragment
 * it sets the action bar's up arrow, shows or hides the bottom navigation, and sets
 * DialogManager's dialog flag, deciding each by which marker interfaces the fragment implements.
 * The resumed and transitioning flags feed only the dialog decision: setResumed re-runs it for the
 * current fragment, while setTransitioning is read at the next evaluation. Any of the three
 * collaborators may be null, and its update is then skipped.
 */
package com.hp.eliteearbuds.main;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.DialogMarker;
import com.hp.eliteearbuds.base.HostMarker;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.selffit.FittingScreen;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentVisibilityHandler {
    private final ActionBar actionBar;
    private Fragment currentFragment;
    private final DialogManager dialogManager;
    private final BottomNavigationView bottomNavigation;
    /**
     * When either flag is true, a back-button BaseFragment cannot set the dialog flag false.
     */
    private boolean resumed;
    private boolean transitioning;


    public FragmentVisibilityHandler(DialogManager dialogManager, ActionBar actionBar, BottomNavigationView bottomNavigation) {
        this.dialogManager = dialogManager;
        this.actionBar = actionBar;
        this.bottomNavigation = bottomNavigation;
    }

    /**
     * DialogMarker fragments leave the flag as it was. Otherwise false is chosen only for a
     * BaseFragment whose shouldShowBackButton returns Boolean.TRUE (null counts as no) while
     * neither resumed nor transitioning is set. FittingScreen and every other fragment get true.
     * False is the value under which DialogManager's tag queue dispatches queued dialogs.
     */
    private final void updateDialogState(Fragment currentFragment) {
        if (!(currentFragment instanceof DialogMarker)) {
            if (currentFragment instanceof FittingScreen) {
                DialogManager dialogManager = this.dialogManager;
                if (dialogManager != null) {
                    dialogManager.setDialogsEnabled(true);
                }
            } else if ((currentFragment instanceof BaseFragment) && Intrinsics.areEqual(((BaseFragment) currentFragment).shouldShowBackButton(), Boolean.TRUE) && !resumed && !transitioning) {
                DialogManager dialogManager = this.dialogManager;
                if (dialogManager != null) {
                    dialogManager.setDialogsEnabled(false);
                }
            } else {
                DialogManager dialogManager = this.dialogManager;
                if (dialogManager != null) {
                    dialogManager.setDialogsEnabled(true);
                }
            }
        }
    }

    private final void updateBottomNavVisibility(Fragment currentFragment) {
        // HostMarker fragments leave visibility untouched. ScreenMarker fragments hide the bar
        // with GONE, so it takes no layout space; all others show it.
        if (!(currentFragment instanceof HostMarker)) {
            if (currentFragment instanceof ScreenMarker) {
                BottomNavigationView bottomNavigationView = this.bottomNavigation;
                if (bottomNavigationView != null) {
                    bottomNavigationView.setVisibility(View.GONE);
                }
            } else {
                BottomNavigationView bottomNavigationView2 = this.bottomNavigation;
                if (bottomNavigationView2 != null) {
                    bottomNavigationView2.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private final void updateActionBar(Fragment f) {
        if (f instanceof Injectable) {
            ActionBar aVar = this.actionBar;
            if (aVar != null) {
                aVar.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            ActionBar aVar2 = this.actionBar;
            if (aVar2 != null) {
                aVar2.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    public final void onFragmentChanged(Fragment fragment) {
        // Re-reporting the same fragment, compared with equals, changes nothing. A null after a
        // non-null fragment matches no marker, so the up arrow is removed, the bottom navigation
        // is shown and dialogs are set true.
        if (!Intrinsics.areEqual(fragment, this.currentFragment)) {
            this.currentFragment = fragment;
            updateActionBar(fragment);
            updateBottomNavVisibility(fragment);
            updateDialogState(fragment);
        }
    }

    /**
     * Only stored; it takes effect at the next onFragmentChanged or setResumed.
     */
    public final void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
    }

    public final void setResumed(boolean resumed) {
        this.resumed = resumed;
        updateDialogState(this.currentFragment);
    }
}
