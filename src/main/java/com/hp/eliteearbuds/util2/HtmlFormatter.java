/*
 * Converts an HTML string to styled Spanned text through one shared instance whose constructor is
 * private.
 */
package com.hp.eliteearbuds.util2;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Spanned HTML text formatter.
 */
public final class HtmlFormatter {

    public static final HtmlFormatter INSTANCE = new HtmlFormatter();

    private HtmlFormatter() {
        // defeat instantiation
    }

    public final Spanned formatHtml(String text) {
        Spanned formatted;
        // API 24 and later take the compact mode flag, which separates block elements with single
        // line breaks; older versions only offer the one-argument call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formatted = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        }
        else {
            formatted = Html.fromHtml(text);
        }
        return formatted;
    }
}
