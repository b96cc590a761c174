/*
 * Inflates the fragment_splash layout and, when its view is destroyed, empties the view cache if
 * one exists, so no views from the torn-down layout stay referenced.
 */
package com.hp.eliteearbuds.ui.splash.fragment;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;

import java.util.HashMap;

/**
 * Splash screen.
 */
public final class SplashFragment extends Fragment {

    private HashMap viewCache;

    public SplashFragment() {
        super(R.layout.fragment_splash);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
