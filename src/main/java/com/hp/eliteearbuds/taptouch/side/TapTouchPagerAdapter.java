/*
 * Supplies the two TapTouchFragment2 pages of a ViewPager, gives each the listener passed to the
 * constructor, and keeps references so the host can forward lifecycle calls. getItem builds a page
 * when the FragmentManager has none for a position, while instantiateItem also catches pages the
 * manager restores. Because of that, references and the listener are set on both paths. The five
 * forwarding methods each call one method on every held page, first and then second.
 */
package com.hp.eliteearbuds.taptouch.side;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hp.eliteearbuds.ui.taptouch.fragment.TapTouchFragment2;

/**
 * Always exactly two pages. Position 0 goes in first and every other position in second, and each
 * field keeps the most recently created or restored fragment.
 */
public final class TapTouchPagerAdapter extends FragmentPagerAdapter {

    /**
     * Shared by both pages; it is set again in instantiateItem because a restored fragment does
     * not come through getItem.
     */
    private final TapTouchFragment2.TapTouchListener listener;

    private TapTouchFragment2 first;

    private TapTouchFragment2 second;

    /**
     * Each time the pager reports a page as the primary one, that page's refreshAdapter runs after
     * the base class has done its part.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object obj) {
        super.setPrimaryItem(container, position, obj);
        if (obj instanceof TapTouchFragment2) {
            ((TapTouchFragment2) obj).refreshAdapter();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either returns a fragment the FragmentManager already holds or calls
        // getItem, so this code runs for restored and new pages alike.
        final Object obj = super.instantiateItem(container, position);
        if (obj instanceof TapTouchFragment2) {
            final TapTouchFragment2 fragment = (TapTouchFragment2) obj;
            fragment.setListener(listener);
            if (position == 0) {
                first = fragment;
            } else {
                second = fragment;
            }
        }
        return obj;
    }

    @Override
    public Fragment getItem(final int position) {
        final boolean firstItem = position == 0;
        final TapTouchFragment2 fragment = TapTouchFragment2.Companion.newInstance(firstItem);
        fragment.setListener(listener);
        if (firstItem) {
            first = fragment;
        } else {
            second = fragment;
        }

        return fragment;
    }

    /**
     * first and second stay null until that slot's page has been created or restored, so these calls
     * skip pages that were never created.
     */
    public final void pauseFragments() {
        if (first != null)
            first.removeSelectedItems();
        if (second != null)
            second.removeSelectedItems();
    }

    public final void resumeFragments() {
        if (first != null)
            first.startSelection();
        if (second != null)
            second.startSelection();
    }

    public final void startFragments() {
        if (first != null)
            first.refreshAdapter();
        if (second != null)
            second.refreshAdapter();
    }

    public final void stopFragments() {
        if (first != null)
            first.stopSelection();
        if (second != null)
            second.stopSelection();
    }

    public final void destroyFragments() {
        if (first != null)
            first.reloadItems();
        if (second != null)
            second.reloadItems();
    }

    @Override
    public int getCount() {
        return 2;
    }

    public TapTouchPagerAdapter(FragmentManager fm, TapTouchFragment2.TapTouchListener listener) {
        // With this behavior only the current page is resumed; the other page goes no further than
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.listener = listener;
    }
}
