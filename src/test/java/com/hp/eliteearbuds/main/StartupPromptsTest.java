/*
 * Starts the app with setup done and a given firmware, waits for MainActivity's prompts by their
 * visible text, presses their buttons by label and checks the screen and the ear-id reminder
 * fields held in the buds' state. In the ear-id tests the new-buds prompt shows first and is
 * dismissed with "Not now" before any ear-id prompt can appear; the reminder date, type,
 * never-show flag and completion time are preset on the buds before that. Registration is checked
 * through the registrations AppPreferenceStore keeps, and relaunch shows what persists across
 * starts.
 */
package com.hp.eliteearbuds.main;

import android.widget.EditText;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import standin.buds.BudsState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The prompts MainActivity raises once the buds are connected (firmware update, new buds, ear-id
 * test and reminder), their buttons, and registration from the new-buds prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {
    /**
     * Reminder type codes as BudsState stores them: INITIAL for the first test, RETAKE for a
     * repeat.
     */
    private static final int INITIAL = 1;
    private static final int RETAKE = 2;
    private static final String NEW_BUDS = "New earbuds detected";
    // The prompt's message: its title is also the audio center's Ear ID button.
    private static final String EAR_ID_TEST = "Take the hearing test so the sound is tuned to your ears.";
    private static final String EAR_ID_REMINDER = "Time for a new hearing test";

    /**
     * Only the firmware varies; the batteries keep the Settings defaults.
     */
    private static AppHost start(String firmware) {
        AppHost.Settings settings = new AppHost.Settings();
        settings.firmware = firmware;
        settings.setupCompleted = true;
        return AppHost.start(settings);
    }

    /**
     * Matches any visible text, so a dialog is found by its title or by its message.
     */
    private static void awaitDialog(AppHost host, String title) {
        host.waitFor(() -> host.visibleTexts().contains(title));
    }

    @Test
    public void firmwareOlderThan120BringsTheUpdatePromptWhoseMoreInfoOpensTheUpdateScreen() {
        // Firmware 1.1.0 is older than 1.2.0 and brings the update prompt; after "More info" opens
        // the update screen, the new-buds prompt still follows.
        AppHost host = start("1.1.0");
        awaitDialog(host, "Firmware update");
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(host.visibleTexts().contains("A firmware update is available for your earbuds."));

        host.clickText("More info");
        assertTrue(host.describeScreen(), host.describeScreen().contains("OtaBenefitsFragment"));
        awaitDialog(host, NEW_BUDS);
    }

    @Test
    public void dueEarIdTestPromptNotNowSchedulesTheRetakeOnTheBuds() {
        AppHost host = start("1.2.0");
        BudsState buds = host.buds().getState();
        // A reminder due yesterday of the INITIAL type with never-show off brings the test prompt,
        // not the reminder prompt.
        buds.setEarIdReminder(LocalDate.now().minusDays(1), INITIAL, false);
        awaitDialog(host, NEW_BUDS);
        host.clickText("Not now");

        awaitDialog(host, EAR_ID_TEST);
        host.clickText("Not now");
        host.run(Duration.ofSeconds(1));
        assertFalse(host.visibleTexts().contains(EAR_ID_TEST));
        // "Not now" moves the reminder six months from today and turns it into a RETAKE, leaving
        // never-show off.
        assertEquals(LocalDate.now().plusMonths(6), buds.getEarIdReminderDate());
        assertEquals(RETAKE, buds.getEarIdReminderType());
        assertFalse(buds.isEarIdNeverShowAgain());
    }

    @Test
    public void dueEarIdReminderDontAskAgainIsWrittenToTheBuds() {
        AppHost host = start("1.2.0");
        BudsState buds = host.buds().getState();
        buds.setEarIdReminder(LocalDate.now().minusDays(1), RETAKE, false);
        // A completion one year back in epoch seconds, 365 × 24 × 3600 = 31,536,000 s before now,
        // so a retake is due and the reminder prompt shows.
        buds.setEarIdCompleted(System.currentTimeMillis() / 1000 - 365L * 24 * 3600);
        awaitDialog(host, NEW_BUDS);
        host.clickText("Not now");

        awaitDialog(host, EAR_ID_REMINDER);
        host.clickText("Don't ask again");
        host.run(Duration.ofSeconds(1));
        assertEquals(LocalDate.now().plusMonths(6), buds.getEarIdReminderDate());
        assertEquals(RETAKE, buds.getEarIdReminderType());
        // "Don't ask again" sets never-show and also moves the date six months ahead, the same as
        // "Not now".
        assertTrue(buds.isEarIdNeverShowAgain());
    }

    @Test
    public void newBudsRegisterCarriesTheEmailToTheMailingListAndRegistersTheChoice() {
        AppHost host = start("1.2.0");
        awaitDialog(host, NEW_BUDS);
        host.clickText("Register");
        assertTrue(host.describeScreen(), host.describeScreen().contains("RegisterFragment"));

        EditText email = host.current().findViewById(R.id.registerEmailInput);
        email.setText("ann@");
        // An address with nothing after the @ leaves Next disabled; a full address enables it.
        assertFalse(host.current().findViewById(R.id.registerNextButton).isEnabled());
        email.setText("ann@example.com");
        host.click(R.id.registerNextButton);
        assertTrue(host.describeScreen(), host.describeScreen().contains("MailingListFragment"));
        assertTrue(host.visibleTexts().contains("ann@example.com"));

        host.click(R.id.mailingListCheckBox);
        host.click(R.id.mailingListDoneButton);
        assertTrue(host.describeScreen(), host.describeScreen().contains("AudioCenterFragment"));
        // The host has no internet: the registration is kept for sending later.
        assertTrue(keptRegistrations(host).contains(
                new AppPreferenceStore.RegistrationInformation(budsSerial(host), "ann@example.com", true)));

        // After registering, a restart with eight seconds of running must not raise the new-buds
        // prompt again.
        host.relaunch();
        host.run(Duration.ofSeconds(8));
        assertTrue(host.describeScreen(), host.current() instanceof MainActivity);
        assertFalse(host.visibleTexts().contains(NEW_BUDS));
    }

    @Test
    public void newBudsNotNowAsksAgainOnTheNextStart() {
        AppHost host = start("1.2.0");
        awaitDialog(host, NEW_BUDS);
        // "Not now" records nothing that stops the prompt, so the next start asks again.
        host.clickText("Not now");
        assertFalse(host.visibleTexts().contains(NEW_BUDS));

        host.relaunch();
        awaitDialog(host, NEW_BUDS);
    }

    private static void assertNoEarIdPrompt(AppHost host) {
        assertFalse(host.visibleTexts().contains(EAR_ID_TEST));
        assertFalse(host.visibleTexts().contains(EAR_ID_REMINDER));
    }

    /**
     * Registrations are stored against the serial of the buds' master side.
     */
    private static String budsSerial(AppHost host) {
        return host.buds().getState().getSerial(host.buds().getState().getMasterSide());
    }

    /**
     * Calls getFailedRegistration until it returns null and collects each result in order.
     */
    private static List<AppPreferenceStore.RegistrationInformation> keptRegistrations(AppHost host) {
        AppPreferenceStore store = new AppPreferenceStore(host.app());
        List<AppPreferenceStore.RegistrationInformation> kept = new ArrayList<>();
        for (AppPreferenceStore.RegistrationInformation r; (r = store.getFailedRegistration()) != null; ) {
            kept.add(r);
        }
        return kept;
    }

    // ---- The ear-id rules that bring no prompt: nothing due yet, or never to be shown again

    @Test
    public void freshBudsGetAnInitialReminderThreeDaysAheadAndNoEarIdPrompt() {
        AppHost host = start("1.2.0");
        BudsState buds = host.buds().getState();
        awaitDialog(host, NEW_BUDS);
        host.clickText("Not now");
        // Buds with no reminder get one written once "Not now" closes the new-buds prompt, so the
        // test waits for the date to appear.
        host.waitFor(() -> buds.getEarIdReminderDate() != null);
        assertEquals(LocalDate.now().plusDays(3), buds.getEarIdReminderDate());
        assertEquals(INITIAL, buds.getEarIdReminderType());
        assertNoEarIdPrompt(host);
    }

    @Test
    public void passedReminderAfterARecentEarIdIsMovedToSixMonthsAfterItWithoutPrompt() {
        AppHost host = start("1.2.0");
        BudsState buds = host.buds().getState();
        LocalDate completed = LocalDate.now().minusMonths(1);
        buds.setEarIdReminder(LocalDate.now().minusDays(1), RETAKE, false);
        // One hour after local midnight a month ago, so the completion falls on that date in the
        // system zone.
        buds.setEarIdCompleted(completed.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 3600);
        awaitDialog(host, NEW_BUDS);
        host.clickText("Not now");
        // The reminder is moved to six months after the completion, e.g. completed a month ago
        // gives a date five months ahead, and no prompt shows.
        host.waitFor(() -> !LocalDate.now().minusDays(1).equals(buds.getEarIdReminderDate()));
        assertEquals(completed.plusMonths(6), buds.getEarIdReminderDate());
        assertNoEarIdPrompt(host);
    }

    @Test
    public void dueReminderMarkedNeverShowAgainBringsNoPrompt() {
        AppHost host = start("1.2.0");
        BudsState buds = host.buds().getState();
        buds.setEarIdReminder(LocalDate.now().minusDays(1), RETAKE, true);
        buds.setEarIdCompleted(System.currentTimeMillis() / 1000 - 365L * 24 * 3600);
        awaitDialog(host, NEW_BUDS);
        host.clickText("Not now");
        // Three seconds are given for any prompt to appear; with never-show set none does, and the
        // overdue date stays as it was.
        host.run(Duration.ofSeconds(3));
        assertNoEarIdPrompt(host);
        assertEquals(LocalDate.now().minusDays(1), buds.getEarIdReminderDate());
    }
}
