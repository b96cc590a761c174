/*
 * Drives the help centre, its articles and the legal screens through the UI, as a user would.
 * openLearn starts the app with the buds connected, waits until they are read and opens My
 * earbuds, then Learn; openHelp goes on to Support. The helpers scroll the help list, tap texts,
 * submit searches and read the HTML given to the article's WebView and the help centre's stored
 * votes. Each tap, back or search runs the host clock for a short while so the screen has settled
 * before the next check.
 */
package com.hp.eliteearbuds.support;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import zendesk.support.ArticleVote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The help centre, its articles and votes, the in-app legal screens and contact support, reached
 * as a user does: My earbuds, Learn, then Support or Legal.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

    /**
     * Set by openLearn, so every test has to start with openLearn or openHelp before any helper
     * uses it.
     */
    private AppHost host;

    /** Starts the app after setup with the buds connected and opens My earbuds, Learn. */
    private void openLearn() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupCompleted = true;
        host = AppHost.start(settings);
        // The app has read the buds once it asks to register them.
        host.waitFor(() -> host.visibleTexts().contains("New earbuds detected"));
        host.click(R.id.nav_my_buds);
        tap(text(R.string.my_buds_learn_title));
    }

    private void openHelp() {
        openLearn();
        tap(text(R.string.my_buds_learn_support));
    }

    /**
     * Texts come from the app's own string resources, so these checks follow the app's wording.
     */
    private String text(int id) {
        return host.app().getString(id);
    }

    private boolean shows(String text) {
        return host.visibleTexts().contains(text);
    }

    /** Scrolls the help list, from its top, until the text shows; false when it never does. */
    private boolean scrollTo(String text) {
        RecyclerView list = host.current().findViewById(R.id.supportRecyclerView);
        // Scrolls only when the help list exists, is shown and the text is not already found; on
        // any other screen it just reports whether the text is present.
        if (list != null && list.isShown() && host.findByText(text) == null) {
            // Starting from the top lets a text above the current scroll position be found too.
            list.scrollToPosition(0);
            host.run(Duration.ofMillis(100));
            // Up to 20 half-height steps downwards, so at most about ten screen heights below the
            // top are searched before giving up.
            for (int i = 0; i < 20 && host.findByText(text) == null && list.canScrollVertically(1); i++) {
                list.scrollBy(0, list.getHeight() / 2);
                host.run(Duration.ofMillis(100));
            }
        }
        return host.findByText(text) != null;
    }

    /** Scrolls the help list to the text, taps it as a finger would (AppHost.tapText) and lets the screen settle. */
    private void tap(String text) {
        scrollTo(text);
        host.tapText(text);
        host.run(Duration.ofMillis(700));
    }

    private void back() {
        // Back is pressed on the current activity, and one second of host time lets the fragment
        // change finish.
        host.current().onBackPressed();
        host.run(Duration.ofSeconds(1));
    }

    private void search(String query) {
        ((SearchView) host.current().findViewById(R.id.supportSearchView)).setQuery(query, true);
        host.run(Duration.ofMillis(500));
    }

    /** The HTML the article page was given. */
    private String page() {
        return shadowOf((WebView) host.current().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private boolean activated(int id) {
        return host.current().findViewById(id).isActivated();
    }

    private static Integer vote(long articleId) {
        // null when the help centre keeps no vote for the article; the tests below expect 1 after
        // an up vote and -1 after a down vote.
        ArticleVote vote = HelpCenterSetup.Companion.getHelpCentre().getVote(articleId);
        return vote == null ? null : vote.getValue();
    }

    @Test
    public void helpListsTheCategoriesAndSectionsAndSeeAllBringsTheRestOfTheSection() {
        openHelp();
        for (String category : Arrays.asList("Getting started", "Using your earbuds", "Troubleshooting", "Legal")) {
            assertTrue(category + "\n" + host.describeScreen(), scrollTo(category));
        }

        tap("Getting started");
        // A section shows only its first articles: the battery article is missing until See all is
        // tapped, and the link itself goes away once the section is expanded.
        assertTrue(host.describeScreen(), scrollTo("Setting up") && scrollTo("Pairing your earbuds with your phone"));
        assertFalse(scrollTo("Checking the battery level"));
        tap("See all 6 articles");
        assertTrue(host.describeScreen(), scrollTo("Checking the battery level"));
        assertFalse(scrollTo("See all 6 articles"));

        tap("Using your earbuds");
        assertTrue(host.describeScreen(), scrollTo("Sound") && scrollTo("Controls") && scrollTo("Answering calls"));
    }

    @Test
    public void searchFindsArticlesByWordsInTitleOrBodyShowsEmptyAndClearingBringsTheListBack() {
        openHelp();
        search("reset");
        // The help centre's hits, by title and by body, each shown with its category and section.
        List<String> texts = host.visibleTexts();
        assertTrue(host.describeScreen(), texts.containsAll(Arrays.asList(
                "Resetting the earbuds", "Troubleshooting \u2022 Connection and updates",
                "Adjusting the equaliser", "Using your earbuds \u2022 Sound")));
        assertFalse(shows(text(R.string.support_search_empty)));
        assertFalse(shows("Getting started"));

        search("xylophone");
        assertTrue(host.describeScreen(), shows(text(R.string.support_search_empty)));
        assertFalse(shows("Resetting the earbuds"));

        // An empty query brings back the category list and the contact entry.
        search("");
        assertTrue(host.describeScreen(), shows("Getting started") && shows(text(R.string.support_contact)));
        assertFalse(shows(text(R.string.support_search_empty)));
    }

    @Test
    public void anArticleShowsTitleAndBodyAndVotesChangeTheHelpCentreAndTheButtons() {
        openHelp();
        search("ear tips");
        tap("Choosing the right ear tips");
        assertTrue(host.describeScreen(), shows("Choosing the right ear tips"));
        assertTrue(page(), page().contains("<h1>Choosing the right ear tips</h1><p>A good seal gives better sound"));
        // The footer with the vote buttons is checked only once the page load has finished.
        host.finishPageLoads();
        assertTrue(host.current().findViewById(R.id.help_center_article_footer).isShown());
        assertNull(vote(1003));

        host.click(R.id.voteUp);
        assertEquals(Integer.valueOf(1), vote(1003));
        assertTrue(activated(R.id.voteUp) && !activated(R.id.voteDown));
        // Voting down after voting up replaces the vote, so only one button is activated at a
        // time.
        host.click(R.id.voteDown);
        assertEquals(Integer.valueOf(-1), vote(1003));
        assertTrue(!activated(R.id.voteUp) && activated(R.id.voteDown));

        // Opened again, the article shows the vote the user left.
        back();
        search("ear tips");
        tap("Choosing the right ear tips");
        assertTrue(!activated(R.id.voteUp) && activated(R.id.voteDown));
        // Tapping the active vote again withdraws it, and the help centre then holds no vote for
        // the article.
        host.click(R.id.voteDown);
        assertNull(vote(1003));
        assertFalse(activated(R.id.voteUp) || activated(R.id.voteDown));
        // Opened once more, it shows no vote: the withdrawn one is no longer kept.
        back();
        search("ear tips");
        tap("Choosing the right ear tips");
        assertFalse(activated(R.id.voteUp) || activated(R.id.voteDown));
    }

    @Test
    public void legalFromLearnShowsTermsAndPrivacyWithoutAcceptanceAndBackReturnsToLearn() {
        openLearn();
        tap(text(R.string.my_buds_learn_option_legal));
        assertTrue(host.describeScreen(), shows(text(R.string.legal_terms)) && shows(text(R.string.legal_privacy)));
        // Reached from Learn, the legal screen offers neither continue nor accept.
        assertFalse(host.describeScreen(), shows(text(R.string.legal_continue)) || shows(text(R.string.legal_accept_terms)));

        tap(text(R.string.legal_terms));
        assertTrue(host.describeScreen(), shows("Terms of use") && page().contains("These terms apply to your use"));
        back();
        tap(text(R.string.legal_privacy));
        assertTrue(host.describeScreen(), shows("Privacy policy") && page().contains("This policy explains what"));
        back();
        // The first back leaves the privacy page, the second leaves the legal screen for Learn.
        back();
        assertTrue(host.describeScreen(), shows(text(R.string.my_buds_learn_support)));
        assertFalse(shows(text(R.string.legal_terms)));
    }

    @Test
    public void contactSupportOpensAnEmailWithTheBudsDetails() {
        openHelp();
        tap(text(R.string.support_contact));
        // The intent the app sent outside itself for the user's mail app: ACTION_SEND with the
        // rfc822 type and an array of recipients.
        Intent mail = host.outsideIntent();
        assertEquals(host.describeScreen(), Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body carries the left bud's serial number and firmware, read from buds index 0.
        assertTrue(body, body.contains("Left serial number: " + host.buds().getState().getSerial(0)));
        assertTrue(body, body.contains("Left firmware: " + host.buds().getState().getFirmwareVersion(0)));
    }
}
