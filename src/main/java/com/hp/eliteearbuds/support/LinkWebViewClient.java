package com.hp.eliteearbuds.support;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class LinkWebViewClient extends WebViewClient {
    LinkWebViewClient() {}

    // Opens followed links in the same WebView
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // Returning true tells the WebView the request is handled by this
        // load.
        view.loadUrl(request.getUrl().toString());
        return true;
    }
}
