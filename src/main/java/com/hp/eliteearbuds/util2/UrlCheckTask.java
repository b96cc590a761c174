/*
 * Checks on a background thread whether a locale-specific page exists, then loads it or its en-us
 * variant into a WebView. execute takes a URL template whose format placeholder receives the
 * locale. doInBackground sends a HEAD request for the localized URL, and onPostExecute, on the
 * main thread, loads that URL on a 200 response and falls back to en-us otherwise.
 */
package com.hp.eliteearbuds.util2;

import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class UrlCheckTask extends AsyncTask<String, Void, Boolean> {
    private String urlTemplate;
    private String locale;
    /**
     * Weak so that a pending check does not keep a destroyed WebView alive; if the view has been
     * collected, nothing is loaded.
     */
    private final WeakReference<WebView> viewRef;
    private static final String TAG = UrlCheckTask.class.getSimpleName();

    public UrlCheckTask(WebView view, String locale) {
        this.viewRef = new WeakReference<WebView>(view);
        this.locale = locale;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Saved for onPostExecute, which formats the template again with the chosen locale.
        this.urlTemplate = params[0];

        try {
            // A static setting: it turns off redirect following for all HttpURLConnection
            // instances in the process, so a redirect response counts as a miss here.
            HttpsURLConnection.setFollowRedirects(false);
            // The formatted URL must be https, because the connection is cast to
            // HttpsURLConnection.
            HttpsURLConnection connection =
                (HttpsURLConnection) (new URL(String.format(this.urlTemplate, this.locale)))
                    .openConnection();
            connection.setRequestMethod("HEAD");

            if(connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                return true;
            }
            else {
                return false;
            }

        }
        catch(IOException e) {
            // Malformed URLs and network failures end here and return false, so the en-us page is
            // loaded.
            Log.w(TAG, "Checking url error", e);
        }

        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        WebView view = this.viewRef.get();
        if(view != null) {
            String locale = result ? this.locale : "en-us";
            view.loadUrl(String.format(this.urlTemplate, locale));
        }
    }
}
