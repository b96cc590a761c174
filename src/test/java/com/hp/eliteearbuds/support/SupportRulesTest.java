/*
 * Checks two support rules without any UI. With no buds connected, the composed support mail must
 * be a send intent started as a new task, its body opening with the app and Android versions and
 * reporting no buds. The help-centre repository must answer unknown items with failure and keep no
 * vote for them. Its callbacks are collected through add, which keeps booleans and turns every
 * other value into its string, so a null article compares as "null".
 */
package com.hp.eliteearbuds.support;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.hp.eliteearbuds.appupdate.SupportEmailComposer;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.help.HelpCenterRepository;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the help screens and the support mail rest on. */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutConnectedBudsTheSupportMailCarriesThePhoneDetailsAndSaysNoBudsAreConnected() {
        // The body checks below depend on this: with nothing connected the mail must carry no
        // serial.
        assertFalse(NuhearaDriver.getInstance().isConnected());
        new SupportEmailComposer(app, ZoranApplication.getInstance().getDeviceSettings()).composeSupportRequest();

        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Started from the application rather than an activity, the mail intent must carry the
        // new-task flag.
        assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("App version: 1.1.0\nAndroid version: "));
        assertTrue(body, body.contains("No buds connected.") && !body.contains("serial"));
    }

    @Test
    public void unknownItemsAnswerFalseAndOnlyVotesTheHelpCentreTakesAreKept() {
        AppPreferenceStore preferences = new AppPreferenceStore(app);
        HelpCenterRepository repository = new HelpCenterRepository(app, preferences);
        List<Object> answers = new ArrayList<>();
        repository.getArticle(42L, (success, article, vote) -> add(answers, success, article, vote));
        repository.getArticles(42L, (success, articles) -> add(answers, success, articles));
        // The repository's answers arrive on the main looper, and idling it runs them before the
        // list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, "null", "null", false, "null"), answers);

        repository.upvoteArticle(42L);
        assertNull(preferences.getSupportArticleVote(42L));
    }

    /**
     * Returns Unit because the repository's callbacks are Kotlin function types; booleans are
     * added as they are, every other value as its string.
     */
    private static Unit add(List<Object> answers, Object... values) {
        for (Object value : values) {
            answers.add(value instanceof Boolean ? value : String.valueOf(value));
        }
        return Unit.INSTANCE;
    }
}
