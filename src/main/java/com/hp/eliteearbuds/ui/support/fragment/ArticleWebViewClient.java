/*
 * Web view client for the article page. It keeps link loading inside the web view and, each time a
 * page finishes loading, makes the owning fragment's article footer visible.
 */
package com.hp.eliteearbuds.ui.support.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.hp.eliteearbuds.R;

import kotlin.jvm.internal.Intrinsics;

import zendesk.support.Article;
import zendesk.support.ArticleVote;

public final class ArticleWebViewClient extends WebViewClient {
    /**
     * Gives access to the fragment whose footer is shown.
     */
    final ArticleLoadCallback callback;

    ArticleWebViewClient(Article article, ArticleLoadCallback callback, ArticleVote voteCount, Article finalArticle1) {
        super();
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Returning false lets the WebView load every URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        SupportArticleFragment fragment = this.callback.fragment;
        RelativeLayout footer = (RelativeLayout) fragment.findCachedView(R.id.help_center_article_footer);
        if (footer != null) {
            footer.setVisibility(View.VISIBLE);
        }
    }
}
