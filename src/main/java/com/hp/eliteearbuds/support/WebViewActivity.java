/*
 * Shows a web page in a WebView under a toolbar, with the title and URL taken from the launching
 * intent's TITLE_PARAMETER_NAME and URL_PARAMETER_NAME extras. Back steps through the page history
 * before it closes the screen, the toolbar's up button closes it at once, and tapped links stay
 * inside the WebView through LinkWebViewClient. Views are looked up through findCachedView, which
 * can find them only after setContentView has run in onCreate.
 */
package com.hp.eliteearbuds.support;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WebViewActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    public void onBackPressed() {
        int webViewId = R.id.webViewActivityWebView;
        // Back falls through to the default behavior, which finishes the activity, only when the
        // WebView has no earlier page.
        if (((WebView) findCachedView(webViewId)).canGoBack()) {
            ((WebView) findCachedView(webViewId)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Whoever starts this activity must use these same two extra keys.
        setTitle(getIntent().getStringExtra("TITLE_PARAMETER_NAME"));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        int webViewId = R.id.webViewActivityWebView;
        WebView webView = (WebView) findCachedView(webViewId);
        Intrinsics.checkNotNullExpressionValue(webView, "webViewActivityWebView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webViewActivityWebView.settings");
        settings.setJavaScriptEnabled(true);
        WebView webViewForClient = (WebView) findCachedView(webViewId);
        Intrinsics.checkNotNullExpressionValue(webViewForClient, "webViewActivityWebView");
        webViewForClient.setWebViewClient(new LinkWebViewClient());
        String stringExtra = getIntent().getStringExtra("URL_PARAMETER_NAME");
        // Without a URL extra, the WebView is left empty.
        if (stringExtra != null) {
            ((WebView) findCachedView(webViewId)).loadUrl(stringExtra);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // android.R.id.home is the up arrow enabled earlier in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Looks a view up once by id and keeps it for later calls
    public View findCachedView(int resourceId) {
        // The map is created on first use and keyed by boxed view ids.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resourceId);
        // A null lookup result is stored too, but get returns null for it, so a missing view is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(resourceId);
            viewCache.put(resourceId, view);
        }
        return view;
    }
}
