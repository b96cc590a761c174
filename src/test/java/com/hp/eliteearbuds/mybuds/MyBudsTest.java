/*
 * Opens My buds after setup with both buds at 64% and firmware 1.2.7, then checks its status
 * texts, the info screen, the About & help sub-screens and the Learn entries. openMyBuds waits for
 * the buds to be read before switching tabs, so every screen shows values from the buds.
 * assertInfo checks the info rows for the two routes into that screen. The manual page and the
 * tips video are checked through Robolectric's WebView and VideoView shadows, which record what
 * would be loaded and played.
 */
package com.hp.eliteearbuds.mybuds;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.VideoView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My buds from the bottom navigation: status, info, learn (manual and tips video); the About & help sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class MyBudsTest {

    private static AppHost openMyBuds() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupCompleted = true;
        settings.firmware = "1.2.7";
        settings.batteryLeft = 64;
        settings.batteryRight = 64;
        AppHost host = AppHost.start(settings);
        // The buds are read once the audio center shows their battery.
        host.waitFor(() -> host.visibleTexts().contains("64%"));
        // Three more seconds let the reads that follow the battery finish before the tab changes.
        host.run(Duration.ofSeconds(3));
        host.click(R.id.nav_my_buds);
        host.run(Duration.ofSeconds(1));
        return host;
    }

    @Test
    public void showsTheConnectionBatteryAndFirmwareOfTheBudsAndBackLeaves() {
        AppHost host = openMyBuds();
        List<String> texts = host.visibleTexts();
        // The expected texts come from the settings above: 64 for the battery and 1.2.7 for the
        // firmware.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Connected", "Battery 64%", "Firmware version 1.2.7")));
        // Back leaves My buds for the screen it was opened from.
        host.current().onBackPressed();
        // Half a second lets the back navigation finish before the screen is described.
        host.run(Duration.ofMillis(500));
        assertTrue(host.describeScreen(), host.describeScreen().contains("AudioCenterFragment"));
    }

    @Test
    public void infoShowsEachBudsFirmwareAndSerial() {
        AppHost host = openMyBuds();
        host.click(R.id.menuToolbarInfo);
        assertInfo(host);
    }

    /** The info screen's rows: each bud's firmware, then each bud's serial, as the buds report them. */
    static void assertInfo(AppHost host) {
        List<String> texts = host.visibleTexts();
        int from = texts.indexOf("Left earbud firmware");
        // Checking from + 8 against the size keeps subList from throwing, so a short screen fails
        // with its description instead.
        assertTrue(host.describeScreen(), from >= 0 && from + 8 <= texts.size());
        assertEquals(Arrays.asList("Left earbud firmware", "1.2.7", "Right earbud firmware", "1.2.7",
                "Left earbud serial number", "LSN0000001", "Right earbud serial number", "RSN0000001"),
                texts.subList(from, from + 8));
    }

    @Test
    public void aboutHelpOpensTheTapTouchHelpAndTheEarbudsInfo() {
        AppHost host = openMyBuds();
        host.click(R.id.nav_about_help);
        host.click(R.id.aboutTapTouchButton);
        // Compared with the string resource, so the check follows the app's text rather than a
        // copy of it.
        assertTrue(host.describeScreen(), host.visibleTexts().contains(host.app().getString(R.string.about_help_tap_touch_text)));
        host.current().onBackPressed();
        host.run(Duration.ofMillis(500));
        host.click(R.id.aboutVersionButton);
        assertInfo(host);
    }

    @Test
    public void learnOpensTheUserManualPageAndTheTipsVideo() {
        AppHost host = openMyBuds();
        host.tapText("Learn");
        host.tapText("User manual");
        WebView page = host.current().findViewById(R.id.webView);
        // Only the URL the page was asked to load is checked; the shadow records it.
        assertEquals(host.app().getString(R.string.user_manual_url), shadowOf(page).getLastLoadedUrl());

        host.current().onBackPressed();
        host.run(Duration.ofMillis(500));
        host.tapText("Changing the ear tips");
        VideoView video = host.current().findViewById(R.id.tipVideoView);
        ShadowVideoView player = shadowOf(video);
        Uri uri = Uri.parse(player.getVideoURIString());
        // The video URI's last path segment is a raw resource id, which getResourceEntryName maps
        // back to its name.
        assertEquals("zoran_tip_changing",
                host.app().getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment())));
        // No media is decoded here, so the prepared callback is fired by hand; the screen must
        // then start playback.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
