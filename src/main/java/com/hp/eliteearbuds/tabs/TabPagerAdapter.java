/*
 * Supplies ViewPager2 pages for an activity. The page count comes from the constructor; page 0 is
 * a ConnectAgainVideoFragment and every other position is a ConnectAgainSwapFragment.
 */
package com.hp.eliteearbuds.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.hp.eliteearbuds.ui.common.fragment.ConnectAgainSwapFragment;
import com.hp.eliteearbuds.ui.common.fragment.ConnectAgainVideoFragment;

public final class TabPagerAdapter extends FragmentStateAdapter {

    private final int tabCount;

    public TabPagerAdapter(FragmentActivity activity, int tabCount){
        super(activity);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment createFragment(int position) {
        // With a count of 3, positions 1 and 2 both get ConnectAgainSwapFragment; each call
        // creates a fresh fragment.
        return position == 0 ? new ConnectAgainVideoFragment() : new ConnectAgainSwapFragment();
    }

    @Override
    public int getItemCount() {
        return tabCount;
    }
}
