/*
 * Base for fragments whose presenter is a plain FragmentPresenter and whose views need no binding;
 * subclasses still supply the layout.
 */
package com.hp.eliteearbuds.base;

import android.view.View;

import java.util.HashMap;

public abstract class PresenterFragment extends BaseFragment<ActivityHost, FragmentPresenter> {
    private HashMap viewCache;

    @Override
    protected FragmentPresenter createPresenter() {
        // A new presenter is made on each onCreate.
        return new FragmentPresenter();
    }

    @Override
    protected void bindViews(View view) {
        // Doesn't bind views
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
