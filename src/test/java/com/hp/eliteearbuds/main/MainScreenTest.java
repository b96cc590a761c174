/*
 * Drives the app through AppHost with setup marked done and a chosen firmware and battery level
 * per bud, then checks the main screen against the buds' state in host.buds().getState(). Every
 * test starts through startAfterSetup, which waits for the left battery text and then lets three
 * more seconds pass, so the location list is filled before anything is asserted. The audio-center
 * helpers read the RecyclerView's attached rows for their labels and the selected one. Taps are
 * checked on both sides: the screen must show the choice and the buds' state must hold it.
 */
package com.hp.eliteearbuds.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.buds.BudsState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen as a user meets it after setup: the audio center home, the About/Help tab, the
 * connect-again overlay and the About/Help badge, with the stand-in buds connected.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The wait keys on the left value only because the right one may be -1, which shows as N/A
     * rather than a percentage (see aBudWithoutABatteryReadingShowsNA); 70 waits for the text
     * "70%".
     */
    private static AppHost startAfterSetup(String firmware, int batteryLeft, int batteryRight) {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupCompleted = true;
        settings.firmware = firmware;
        settings.batteryLeft = batteryLeft;
        settings.batteryRight = batteryRight;
        AppHost host = AppHost.start(settings);
        host.waitFor(() -> host.visibleTexts().contains(batteryLeft + "%"));
        // The app goes on reading the buds' location once they report both buds linked
        host.run(Duration.ofSeconds(3));
        return host;
    }

    /**
     * Reads only the children currently attached to the list, so rows scrolled out of view are
     * missing, and index i is the child position, which matches the adapter position only while
     * the list is at its top.
     */
    private static List<String> situationLabels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.itemSoundSituationTextView)).getText().toString());
        }
        return labels;
    }

    /**
     * Returns the label of the first attached row whose view is selected, or null when none is, so
     * waitFor conditions can compare it with equals without a null check.
     */
    private static String selectedSituation(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isSelected()) {
                return situationLabels(list).get(i);
            }
        }
        return null;
    }

    /**
     * Looks the badge up on the About/Help item of the current activity's bottom navigation; it is
     * read from whichever activity AppHost reports as current.
     */
    private static BadgeDrawable aboutHelpBadge(AppHost host) {
        BottomNavigationView nav = host.current().findViewById(R.id.bottomNavigationView);
        return nav.getBadge(R.id.nav_about_help);
    }

    @Test
    public void opensOnAudioCenterWithTheBudsLocationsAndBattery() {
        AppHost host = startAfterSetup("1.2.0", 70, 45);

        assertTrue(host.current() instanceof MainActivity);
        assertTrue(host.describeScreen(), host.describeScreen().contains("AudioCenterFragment"));
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("70%") && texts.contains("45%"));
        // Noise cancelling and every location the buds hold, the buds' current one chosen
        RecyclerView list = host.current().findViewById(R.id.audioCenterList);
        // The buds start on their "Home" location, so that row is the selected one and not noise
        // cancelling.
        assertEquals("Home", selectedSituation(list));
        // One row per location the buds hold plus the noise-cancelling row: four locations would
        // give five items. Only the first three names are checked among the labels because later
        // rows may not be attached.
        assertEquals(1 + host.buds().getState().getLocationNames().size(), list.getAdapter().getItemCount());
        assertTrue(situationLabels(list).containsAll(host.buds().getState().getLocationNames().subList(0, 3)));
    }

    @Test
    public void choosingALocationSetsItOnTheBuds() {
        AppHost host = startAfterSetup("1.2.0", 80, 80);
        RecyclerView list = host.current().findViewById(R.id.audioCenterList);
        // If "Office" is not among the attached rows, indexOf gives -1 and getChildAt(-1) gives
        // null, which assertNotNull then reports together with the labels it saw.
        View office = list.getChildAt(situationLabels(list).indexOf("Office"));
        assertNotNull(situationLabels(list).toString(), office);

        host.touch(office, Duration.ZERO, .5f, .5f);
        BudsState buds = host.buds().getState();
        // The buds' state and the list update separately, so both are awaited; location index 1
        // must be "Office", which the next assertion checks against the buds' own name list.
        host.waitFor(() -> buds.getCurrentLocation() == 1 && "Office".equals(selectedSituation(list)));

        assertEquals("Office", buds.getLocationNames().get(buds.getCurrentLocation()));
        TextView title = host.current().findViewById(R.id.soundSituationSelectedTitle);
        assertEquals("Office", title.getText().toString());
    }

    @Test
    public void choosingNoiseCancellingMutesTheWorldAndLocksTheSlider() {
        AppHost host = startAfterSetup("1.2.0", 80, 80);
        RecyclerView list = host.current().findViewById(R.id.audioCenterList);
        // Scrolls to the top and lets a second run, so adapter position 0, the noise-cancelling
        // row, is also child 0 as situationLabels reads it.
        list.scrollToPosition(0);
        host.run(Duration.ofSeconds(1));
        assertEquals("Noise cancelling", situationLabels(list).get(0));

        host.touch(list.getChildAt(0), Duration.ZERO, .5f, .5f);
        BudsState buds = host.buds().getState();
        host.waitFor(() -> buds.isWorldMuted() && "Noise cancelling".equals(selectedSituation(list)));

        assertTrue(buds.isAncEnabled());
        // With noise cancelling chosen the ambient slider is disabled, so the world sound level
        // cannot be changed while it is on.
        assertFalse(host.current().findViewById(R.id.audioCenterAmbientNoiseSlider).isEnabled());
    }

    @Test
    public void aBudWithoutABatteryReadingShowsNA() {
        AppHost host = startAfterSetup("1.2.0", 60, -1);
        List<String> texts = host.visibleTexts();
        // Each bud's label is followed by its battery text in screen order, so the entry after "R"
        // is the right bud's value; -1 for the right battery must show as "N/A".
        assertEquals(texts.toString(), "N/A", texts.get(texts.indexOf("R") + 1));
    }

    @Test
    public void aboutHelpTabShowsAgainAfterAnotherTab() {
        AppHost host = startAfterSetup("1.2.0", 80, 80);
        host.click(R.id.nav_about_help);
        host.click(R.id.nav_my_buds);
        // The round trip through My buds checks that returning to About/Help shows its fragment
        // again and leaves no My buds fragment in the screen description.
        host.click(R.id.nav_about_help);
        host.run(Duration.ofSeconds(1));
        assertTrue(host.describeScreen(), host.describeScreen().contains("AboutHelpFragment"));
        assertFalse(host.describeScreen(), host.describeScreen().contains("MyBuds"));
    }

    @Test
    public void aboutHelpTabShowsAppVersionAndEachBudsFirmwareAndSerial() {
        AppHost host = startAfterSetup("1.2.0", 80, 80);
        // With firmware 1.2.0 the About/Help badge stays hidden, as does the "Update firmware"
        // entry checked at the end.
        assertFalse(aboutHelpBadge(host).isVisible());

        host.click(R.id.nav_about_help);
        host.run(Duration.ofSeconds(1));

        List<String> texts = host.visibleTexts();
        assertTrue(host.describeScreen(), host.describeScreen().contains("AboutHelpFragment"));
        assertTrue(texts.toString(), texts.contains("App version 1.1.0 (228)"));
        // Each bud's label is followed by its firmware version and then its serial; side 0 of
        // BudsState is the left bud and side 1 the right.
        int left = texts.indexOf("Left earbud");
        int right = texts.indexOf("Right earbud");
        assertTrue(texts.toString(), left >= 0 && right > left);
        BudsState buds = host.buds().getState();
        assertEquals(buds.getFirmwareVersion(0), texts.get(left + 1));
        assertEquals(buds.getSerial(0), texts.get(left + 2));
        assertEquals(buds.getFirmwareVersion(1), texts.get(right + 1));
        assertEquals(buds.getSerial(1), texts.get(right + 2));
        assertFalse(texts.contains("Update firmware"));
    }

    @Test
    public void budsAwayShowConnectAgainOverlayUntilTheyComeBackAndAreReadAgain() {
        AppHost host = startAfterSetup("1.2.0", 80, 80);
        assertFalse(host.visibleTexts().contains("Connect your earbuds again"));

        host.takeBudsAway();
        host.waitFor(() -> host.visibleTexts().contains("Connect your earbuds again"));
        assertTrue(host.describeScreen().contains("ConnectAgainOverlayFragment"));
        // The battery is changed while the buds are away, so "50%" and "45%" can only appear if
        // the app reads the buds again after they return, not from its earlier values.
        host.buds().getState().setBattery(50, 45);

        host.bringBudsBack();
        host.waitFor(() -> !host.visibleTexts().contains("Connect your earbuds again"));
        host.waitFor(() -> host.visibleTexts().containsAll(List.of("50%", "45%")));
    }
}
