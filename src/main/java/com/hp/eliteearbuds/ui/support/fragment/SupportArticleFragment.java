/*
 * Shows one help-center article chosen by navigation arguments. When the activity is created, it
 * clears the title, sets the web view's starting zoom and asks the repository for the article,
 * passing an ArticleLoadCallback that fills the screen later. Each resume logs the screen name
 * when a tracking name is given. Views are found through a cache that is emptied when the view is
 * destroyed.
 */
package com.hp.eliteearbuds.ui.support.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavArgsLazy;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.help.HelpCenterRepository;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import kotlin.jvm.internal.Reflection;

public final class SupportArticleFragment extends Fragment {

    private final HelpCenterRepository zendeskManager;
    private final AnalyticsTracker analytics;

    /**
     * Builds SupportArticleFragmentArgs from the arguments bundle on first getValue;
     * ArgumentsProvider throws if the fragment has no arguments.
     */
    private final NavArgsLazy argsLazy;
    private HashMap viewCache;

    public SupportArticleFragment(AnalyticsTracker analytics, HelpCenterRepository zendeskManager) {
        super(R.layout.fragment_support_article);

        Intrinsics.checkNotNullParameter(analytics, "analytics");
        Intrinsics.checkNotNullParameter(zendeskManager, "zendeskManager");
        this.analytics = analytics;
        this.zendeskManager = zendeskManager;

        this.argsLazy = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(SupportArticleFragmentArgs.class), new ArgumentsProvider(this));
    }

    /**
     * Static accessor the vote click listeners use to reach the private repository.
     */
    public static final HelpCenterRepository getZendeskManager(SupportArticleFragment fragment) {
        return fragment.zendeskManager;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentUtilsKt.setTitle(this, null);

        WebView webView = (WebView) this.findCachedView(R.id.webView);
        if (webView != null) {
            webView.setInitialScale(30);
        }

        // The article id comes from the navigation arguments; the callback holds this fragment so
        // it can fill its views later.
        this.zendeskManager.getArticle(this.getArgs().getArticleId(), new ArticleLoadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screens opened without a tracking name are not logged.
        String name = this.getArgs().getTracking();
        if (name != null) {
            this.analytics.logScreenName(requireActivity(), this, name);
        }
    }

    /**
     * Looks up views under the root view and caches them by id. It returns null when there is no
     * root view, caching nothing then. A lookup that finds no view stores null, so that id is
     * searched again on the next call.
     */
    public View findCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result;
        View cached = (View) this.viewCache.get(id);
        if (cached == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            result = root.findViewById(id);
            this.viewCache.put(id, result);
        } else {
            result = cached;
        }

        return result;
    }


    public final SupportArticleFragmentArgs getArgs() {
        NavArgsLazy lazy = this.argsLazy;
        return (SupportArticleFragmentArgs) lazy.getValue();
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
        clearViewCache();
    }

}
