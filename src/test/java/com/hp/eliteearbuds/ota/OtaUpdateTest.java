/*
 * Drives the firmware update through the app's own screens under Robolectric, with buds that
 * report 1.1.0 and so are offered 1.2.0. startOnAboutHelp starts the host, waits until the
 * About/Help tab carries its badge and the buds' reads are done, then opens About/Help.
 * startUpdate, or stepsToProgress when a test enters from My earbuds, walks the benefits, plug-in
 * and place-buds screens and starts the transfer with frames paused. Each test then checks
 * progress, completion, cancelling, a failed transfer or the buds going away, by the fragment
 * shown, the visible texts and the firmware version the buds hold.
 */
package com.hp.eliteearbuds.ota;

import android.widget.TextView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The firmware update over Bluetooth as a user runs it from About/Help, with stand-in buds whose
 * firmware (1.1.0) is older than the bundled 1.2.0.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateTest {

    /**
     * failTransfer goes straight into the host settings; true makes the buds reject the received
     * image, as failingTransferShowsTheErrorScreen expects.
     */
    private static AppHost startOnAboutHelp(boolean failTransfer) {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupCompleted = true;
        settings.firmware = "1.1.0";
        settings.failTransfer = failTransfer;
        AppHost host = AppHost.start(settings);
        // badge is looked up twice because it is null until the bottom navigation exists, and a
        // visible badge means the app has already judged the buds' firmware out of date.
        host.waitFor(() -> badge(host) != null && badge(host).isVisible());
        host.waitForReads();
        host.click(R.id.nav_about_help);
        host.waitFor(() -> host.visibleTexts().contains("Update firmware"));
        return host;
    }

    /** About/Help's Update, then benefits, plug in case and place buds: the update starts. */
    private static void startUpdate(AppHost host) {
        host.clickText("Update firmware");
        stepsToProgress(host);
    }

    private static void stepsToProgress(AppHost host) {
        // Each assertion checks that the click before it moved to the expected screen, so a wrong
        // screen fails here with its description and not at a later click.
        assertTrue(host.describeScreen(), shows(host, "OtaBenefitsFragment"));
        host.clickText("Update");
        assertTrue(host.describeScreen(), shows(host, "OtaPlugInCaseFragment"));
        host.clickText("Next");
        assertTrue(host.describeScreen(), shows(host, "OtaPlaceBudsFragment"));
        // From here on the progress bar's frames wait for the clock the host runs instead of
        // moving it on themselves, so the transfer goes at the buds' pace on that clock.
        ShadowChoreographer.setPaused(true);
        host.findByText("Start update").performClick();
        host.waitFor(() -> shows(host, "OtaProgressFragment"));
    }

    /** Whether the named fragment is one of those shown. */
    private static boolean shows(AppHost host, String fragment) {
        // Only the second line of the screen description is matched, and it is taken to list the
        // fragments shown; \b keeps a name from matching inside a longer one, so
        // "AboutHelpFragment" matches "Fragments: AboutHelpFragment" but not "XAboutHelpFragment".
        return host.describeScreen().split("\n")[1].matches(".*\\b" + fragment + "\\b.*");
    }

    private static BadgeDrawable badge(AppHost host) {
        BottomNavigationView nav = host.current().findViewById(R.id.bottomNavigationView);
        return nav == null ? null : nav.getBadge(R.id.nav_about_help);
    }

    private static int percentShown(AppHost host) {
        TextView percent = host.current().findViewById(R.id.otaProgressPercentTextView);
        // Returns -1 when the percent view is absent; otherwise strips the suffix, so "42%
        // completed" gives 42, and any other text makes parseInt throw.
        return percent == null ? -1 : Integer.parseInt(percent.getText().toString().replace("% completed", ""));
    }

    @Test
    public void updateRunsThroughProgressToSuccessAndTheBudsReportTheNewFirmware() {
        AppHost host = startOnAboutHelp(false);
        startUpdate(host);

        List<Integer> percents = new ArrayList<>();
        // Samples the percent every 50 ms of host time until the progress screen goes away,
        // keeping at most 200 distinct values so the loop has a bound.
        while (shows(host, "OtaProgressFragment") && percents.size() < 200) {
            int shown = percentShown(host);
            // get returns an Integer and shown is an int, so != unboxes and compares values; only
            // changes are kept, so a run 0, 0, 3, 3, 7 is stored as 0, 3, 7.
            if (percents.isEmpty() || percents.get(percents.size() - 1) != shown) {
                percents.add(shown);
            }
            host.run(Duration.ofMillis(50));
        }
        host.waitFor(() -> host.visibleTexts().contains("Update complete"));
        // More than five distinct values shows the bar moved in steps and did not jump, and 98 or
        // more shows it reached the end.
        assertTrue(percents.toString(), percents.size() > 5 && percents.get(percents.size() - 1) >= 98);
        for (int i = 1; i < percents.size(); i++) {
            // Because repeats were already dropped, this strict check catches any value going back
            // down.
            assertTrue(percents.toString(), percents.get(i) > percents.get(i - 1));
        }
        assertEquals("1.2.0", host.buds().getState().getFirmwareVersion(0));

        host.clickText("Done");
        host.waitFor(() -> host.visibleTexts().contains("App version 1.1.0 (228)"));
        List<String> texts = host.visibleTexts();
        // The version is read from the text that follows the "Left earbud" label in the visible
        // order, so the screen must show the new firmware, not only the buds' state.
        assertEquals("1.2.0", texts.get(texts.indexOf("Left earbud") + 1));
        assertFalse(texts.toString(), texts.contains("Update firmware"));
        assertFalse(badge(host).isVisible());
    }

    @Test
    public void updateStartedFromMyEarbudsStaysOnScreenThroughTheRestartAndEndsOnUpdateComplete() {
        AppHost host = startOnAboutHelp(false);
        host.click(R.id.nav_my_buds);
        host.waitFor(() -> shows(host, "MyBudsFragment"));
        host.click(R.id.firmwareUpdateLayout);
        // Entered from My earbuds' firmware row, the same steps lead to the progress screen.
        stepsToProgress(host);

        host.waitFor(() -> host.visibleTexts().contains("Update complete"));
        assertEquals("1.2.0", host.buds().getState().getFirmwareVersion(0));
        // Without About/Help under the update, Done leads to the audio center.
        host.clickText("Done");
        host.waitFor(() -> shows(host, "AudioCenterFragment"));
        // After the buds restart with the new firmware, no connect-again prompt may be left on
        // screen.
        assertFalse(host.visibleTexts().contains(host.app().getString(R.string.connect_again_title)));
    }

    @Test
    public void cancellingDuringProgressKeepsTheOldFirmware() {
        AppHost host = startOnAboutHelp(false);
        startUpdate(host);

        host.clickText("Cancel");
        assertTrue(host.visibleTexts().contains("Cancel the update?"));
        host.clickText("Cancel update");
        host.waitFor(() -> shows(host, "AboutHelpFragment"));
        // Ten seconds of host time gives any transfer still under way time to finish, so the
        // version check below would see an update that had carried on.
        host.run(Duration.ofSeconds(10));

        assertEquals("1.1.0", host.buds().getState().getFirmwareVersion(0));
        assertTrue(host.visibleTexts().contains("Update firmware"));
        assertTrue(badge(host).isVisible());
    }

    @Test
    public void failingTransferShowsTheErrorScreen() {
        AppHost host = startOnAboutHelp(true);
        startUpdate(host);

        host.waitFor(() -> host.visibleTexts().contains("Update failed"));
        // CRC_BAD: the image the buds received does not match the session's CRC
        assertTrue(host.visibleTexts().contains("Error code: 2"));
        assertEquals("1.1.0", host.buds().getState().getFirmwareVersion(0));
    }

    @Test
    public void budsGoingAwayDuringTheTransferShowTheErrorScreen() {
        AppHost host = startOnAboutHelp(false);
        startUpdate(host);

        // The buds disconnect mid-transfer, and the app must turn that into its error screen.
        host.takeBudsAway();
        host.waitFor(() -> host.visibleTexts().contains("Update failed"));
        assertTrue(host.visibleTexts().contains("Error code: 109"));
        assertEquals("1.1.0", host.buds().getState().getFirmwareVersion(0));
    }
}
