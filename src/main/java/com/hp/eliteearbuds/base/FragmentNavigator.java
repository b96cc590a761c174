package com.hp.eliteearbuds.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentNavigator {

    /**
     * Simple helper for adding fragments.
     */
    public static final void addFragment(FragmentManager fragmentManager, int containerId,  Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.j();
        transaction.c(containerId, fragment);
        transaction.x(true);
        transaction.l();
    }

    /**
     * Helper for replacing fragment without adding any transaction to backstack.
     */
    public static final void replaceFragment(FragmentManager fragmentManager, int containerId,  Fragment newFragment) {
        // If either check is true, nothing changes and no transaction is made.
        if (fragmentManager.y0() || newFragment.O0()) {
            return;
        }

        // Pop the back stack down to a single entry.
        while (fragmentManager.e0() > 1) {
            try {
                fragmentManager.L0();
            } catch (IllegalStateException exception) {
                // ignored
            }
        }
        FragmentTransaction transaction = fragmentManager.j();
        transaction.r(containerId, newFragment);
        transaction.l();
    }

}
