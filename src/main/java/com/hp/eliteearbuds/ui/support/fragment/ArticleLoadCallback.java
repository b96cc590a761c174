/*
 * Receives the result of an article load and fills the article screen with it. On success with a
 * non-null article, it hides the progress bar, sets the decoded title, builds an HTML page from
 * the title, body, author and creation date, configures the web view and loads the page into it.
 * It then shows the stored vote by activating one vote button. It also attaches up and down click
 * listeners that hold this callback, so they can reach the fragment and its repository later. Each
 * view is fetched through the fragment's findCachedView, which returns null when there is no root
 * view, so each step is skipped when its view is missing.
 */
package com.hp.eliteearbuds.ui.support.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import zendesk.support.Article;
import zendesk.support.ArticleVote;
import zendesk.support.User;

/**
 * A three-argument function object taking a success flag, the article and the current vote; it
 * always returns Unit.
 */
final class ArticleLoadCallback extends Lambda<Unit> implements Function3<Boolean, Article, ArticleVote, Unit> {
    /**
     * The owning fragment, also read by the web view client and the click listeners to reach views
     * and the repository.
     */
    final SupportArticleFragment fragment;

    @Override
    public Unit invoke(Boolean success, Article article, ArticleVote vote) {
        this.populateArticle(success, article, vote);
        return Unit.INSTANCE;
    }

    /**
     * Does nothing when success is false or the article is null. When only the body is null, the
     * progress bar is already hidden and the title already set, but no page, settings or vote
     * buttons are touched.
     */
    public final void populateArticle(boolean success, Article article, final ArticleVote voteCount) {
        if (success) {
            Article finalArticle = article;
            if (article != null) {
                final Article finalArticle1 = finalArticle;

                Object progressView = this.fragment.findCachedView(R.id.progressBar);
                if (progressView != null) {
                    ProgressBar progressBar1 = (ProgressBar) progressView;
                    progressBar1.setVisibility(View.GONE);
                }

                // The title may contain the escaped ampersand entity.
                String articleTitle = finalArticle1.getTitle();
                String displayTitle = articleTitle != null ? StringsKt.replace(articleTitle, "&amp;", "&", false) : null;
                // For example, "Pair &amp; Reset" is shown as "Pair & Reset"; a null title is
                // passed on as null.
                FragmentUtilsKt.setTitle(this.fragment, displayTitle);

                String articleBody = finalArticle1.getBody();

                if (articleBody != null) {
                    StringBuilder sb = new StringBuilder();
                    // The pattern gives the full month name, a two-digit day and a four-digit
                    // year, with US month names whatever the device locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                    Date articleDate = finalArticle1.getCreatedAt();
                    String dateString = articleDate != null ? dateFormat.format(articleDate) : null;
                    User author = finalArticle1.getAuthor();
                    // The first div holds the HTML-escaped title and the body inserted as-is, so
                    // its markup renders. The second div holds the escaped author name, or nothing
                    // when there is no author or name, joined to the date by a bullet entity.
                    StringBuilder html = sb.append("<html>")
                            .append("<head>")
                            .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />")
                            .append("<link rel=\"stylesheet\" type=\"text/css\" href=\"help_center_article_style.css\" />")
                            .append("</head>")
                            .append("<body>")
                            .append("<div>")
                            .append("<h1>" + (displayTitle != null ? TextUtils.htmlEncode(displayTitle) : null) + "</h1>")
                            .append(articleBody)
                            .append("</div>")
                            .append("<div>")
                            .append(author == null || author.getName() == null ? "" : TextUtils.htmlEncode(author.getName()))
                            .append(" &#8226; ").append(dateString)
                            .append("</div>");

                    html
                            .append("</body>")
                            .append("</html>");
                    String articleHTML = html.toString();
                    Intrinsics.checkNotNullExpressionValue(articleHTML, "htmlBuilder.toString()");
                    // Protocol-relative embeds would resolve against the local asset base URL.
                    articleHTML = StringsKt.replace(articleHTML, "src=\"//www.youtube", "src=\"https://www.youtube", false);
                    // The client is set before the page is loaded, so its onPageFinished runs for
                    // this load and reveals the article footer.
                    WebView articleWeb = (WebView) this.fragment.findCachedView(R.id.webView);

                    if (articleWeb != null) {
                        WebView webview = articleWeb;
                        webview.setWebViewClient(new ArticleWebViewClient(finalArticle1, this, voteCount, finalArticle1));
                    }

                    WebView webViewTest = (WebView) this.fragment.findCachedView(R.id.webView);
                    WebSettings webSettings1;
                    if (webViewTest != null) {
                        WebView settingsView = webViewTest;
                        webSettings1 = settingsView.getSettings();
                    } else {
                        webSettings1 = null;
                    }

                    WebSettings webSettings = webSettings1;
                    if (webSettings != null) {
                        webSettings.setJavaScriptEnabled(true);
                    }

                    if (webSettings != null) {
                        // Compatibility mode lets the WebView decide which insecure subresources
                        // may load. File access, and access from pages loaded through file URLs,
                        // is switched off.
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        webSettings.setAllowFileAccess(false);
                        webSettings.setAllowFileAccessFromFileURLs(false);
                        webSettings.setAllowUniversalAccessFromFileURLs(false);
                    }

                    if (webSettings != null) {
                        // Overview mode together with the wide viewport below makes the page
                        // follow its viewport meta tag and start zoomed out to the content width.
                        webSettings.setLoadWithOverviewMode(true);
                    }

                    if (webSettings != null) {
                        webSettings.setUseWideViewPort(true);
                    }

                    WebView webViewLoad = (WebView) this.fragment.findCachedView(R.id.webView);
                    if (webViewLoad != null) {
                        WebView loadView = webViewLoad;
                        // Loaded as a UTF-8 string with no history URL. The base URL sets the
                        // origin that relative links, such as the stylesheet href, resolve
                        // against.
                        loadView.loadDataWithBaseURL("file:/android_asset/", articleHTML, "text/html", "utf-8", (String) null);
                    }

                    ImageButton voteUpView = (ImageButton) this.fragment.findCachedView(R.id.voteUp);
                    if (voteUpView != null) {
                        ImageButton voteUpButton = voteUpView;
                        // Both buttons are cleared first, so only the stored vote decides which
                        // one is lit, whatever state they held before.
                        voteUpButton.setActivated(false);
                    }

                    ImageButton voteDownView = (ImageButton) this.fragment.findCachedView(R.id.voteDown);
                    if (voteDownView != null) {
                        ImageButton voteDownButton = voteDownView;
                        voteDownButton.setActivated(false);
                    }


                    // A stored value below 0 activates voteDown. Zero, a positive value or a null
                    // value (read as 0) activates voteUp, and a null vote leaves both inactive.
                    // For example, -1 activates voteDown and 1 activates voteUp.
                    match: {
                        ArticleVote currentVote = voteCount;

                        if (currentVote != null) {
                            Integer rawValue = voteCount.getValue();
                            Integer value;
                            if (rawValue == null) {
                                value = 0;
                            } else {
                                value = rawValue;
                            }

                            Intrinsics.checkNotNullExpressionValue(value, "it.value ?: 0");
                            if (value < 0) {
                                ImageButton activeDown = (ImageButton) this.fragment.findCachedView(R.id.voteDown);
                                if (activeDown != null) {
                                    ImageButton btVoteDown = activeDown;

                                    btVoteDown.setActivated(true);
                                    break match;
                                }
                            } else {
                                ImageButton activeUp = (ImageButton) this.fragment.findCachedView(R.id.voteUp);
                                if (activeUp != null) {
                                    ImageButton btVoteUp = activeUp;
                                    btVoteUp.setActivated(true);
                                    break match;
                                }
                            }
                        }
                    }

                    ImageButton upButton = (ImageButton) this.fragment.findCachedView(R.id.voteUp);
                    if (upButton != null) {
                        ImageButton btVoteUp = upButton;
                        // Each listener gets this callback and the article, so a click can call
                        // the repository through the fragment using the article id.
                        btVoteUp.setOnClickListener((View.OnClickListener) (new VoteUpClickListener(finalArticle1, this, voteCount, finalArticle1)));
                    }

                    ImageButton downButton = (ImageButton) this.fragment.findCachedView(R.id.voteDown);
                    if (downButton != null) {
                        ImageButton btVoteDown = downButton;
                        // The down listener mirrors the up one, sending a down vote instead of an
                        // up vote.
                        btVoteDown.setOnClickListener((View.OnClickListener) (new VoteDownClickListener(finalArticle1, this, voteCount, finalArticle1)));
                    }


                }

            }
        }
    }

    ArticleLoadCallback(SupportArticleFragment fragment) {
        // Arity 3 matches the three arguments taken by invoke.
        super(3);
        this.fragment = fragment;
    }
}
