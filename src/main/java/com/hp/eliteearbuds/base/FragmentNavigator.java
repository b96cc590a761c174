package com.hp.eliteearbuds.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentNavigator {

    /**
     * Simple helper for adding fragments.
     */
    public static final void addFragment(FragmentManager fragmentManager, int containerId,  Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        transaction.setReorderingAllowed(true);
        transaction.commitNow();
    }

    /**
     * Helper for replacing fragment without adding any transaction to backstack.
     */
    public static final void replaceFragment(FragmentManager fragmentManager, int containerId,  Fragment newFragment) {
        // If either check is true, nothing changes and no transaction is made.
        if (fragmentManager.isStateSaved() || newFragment.isAdded()) {
            return;
        }

        // Pop the back stack down to a single entry.
        while (fragmentManager.getBackStackEntryCount() > 1) {
            try {
                fragmentManager.popBackStackImmediate();
            } catch (IllegalStateException exception) {
                // Cannot pop further, so the replace cannot run either; stop here.
                return;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, newFragment);
        transaction.commitNow();
    }

}
