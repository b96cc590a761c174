package com.hp.eliteearbuds.taptouch;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.buds.BudsState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My buds, Tap & touch: each bud's actions from the buds, choosing one, the global switch, reset. */
@RunWith(RobolectricTestRunner.class)
public class TapTouchTest {
    // Gesture types and contexts as the buds number them.
    private static final int TAP = 1, DOUBLE_TAP = 2;
    private static final int ANY = 0, IDLE = 1, PLAYING = 5;
    private static final int NONE = 1, WORLD_ON_OFF = 2, PLAY_PAUSE = 4, NEXT_TRACK = 8;

    private AppHost host;

    private void openTapTouch() {
        openTapTouch(new AppHost.Settings());
    }

    private void openTapTouch(AppHost.Settings settings) {
        settings.setupCompleted = true;
        host = AppHost.start(settings);
        // The buds are read once the audio center shows their battery.
        host.waitFor(() -> host.visibleTexts().contains(settings.batteryLeft + "%"));
        host.run(Duration.ofSeconds(3));
        host.click(R.id.nav_my_buds);
        host.tapText("Tap & touch");
        host.run(Duration.ofSeconds(1));
    }

    /** Back until My buds shows again, then Tap & touch once more: the page is read anew. */
    private void reopenTapTouch() {
        for (int i = 0; i < 4 && host.findByText("Learn") == null; i++) {
            host.current().onBackPressed();
            host.run(Duration.ofMillis(500));
        }
        host.tapText("Tap & touch");
        host.run(Duration.ofSeconds(1));
    }

    /** The page's rows: each gesture's label followed by the action it runs. */
    private void assertActions(String... labelsAndActions) {
        List<String> texts = host.visibleTexts();
        int from = texts.indexOf("Tap on the left earbud");
        assertTrue(host.describeScreen(), from >= 0 && from + labelsAndActions.length <= texts.size());
        assertEquals(Arrays.asList(labelsAndActions), texts.subList(from, from + labelsAndActions.length));
    }

    /** Waits until the buds hold these functions for a gesture in the any, idle and playing contexts. */
    private void waitForBuds(int side, int type, int... functions) {
        host.waitFor(() -> Arrays.equals(functions, budsItem(side, type)));
    }

    private int[] budsItem(int side, int type) {
        BudsState state = host.buds().getState();
        return new int[]{state.getTapTouchFunction(side, type, ANY), state.getTapTouchFunction(side, type, IDLE),
                state.getTapTouchFunction(side, type, PLAYING)};
    }

    @Test
    public void showsEachBudsTapDoubleTapAndHoldActionsFromTheBuds() {
        openTapTouch();
        assertActions("Tap on the left earbud", "Play/pause",
                "Double tap on the left earbud", "Ambient sound on/off",
                "Press and hold the left earbud", "Volume down",
                "Tap on the right earbud", "Play/pause",
                "Double tap on the right earbud", "Change location",
                "Press and hold the right earbud", "Volume up");
    }

    @Test
    public void choosingAnotherActionChangesTheBudsAndShowsAfterReading() {
        openTapTouch();
        // A world action in place of play/pause: bound in any state, nothing while idle or playing.
        host.tapText("Play/pause");
        host.tapText("Ambient sound on/off");
        waitForBuds(BudsState.LEFT, TAP, WORLD_ON_OFF, NONE, NONE);
        // And the other way round on the right bud's page.
        host.tapText("Right earbud");
        host.tapText("Change location");
        host.tapText("Next track");
        waitForBuds(BudsState.RIGHT, DOUBLE_TAP, NONE, NEXT_TRACK, NEXT_TRACK);

        reopenTapTouch();
        assertActions("Tap on the left earbud", "Ambient sound on/off",
                "Double tap on the left earbud", "Ambient sound on/off",
                "Press and hold the left earbud", "Volume down",
                "Tap on the right earbud", "Play/pause",
                "Double tap on the right earbud", "Next track");
    }

    @Test
    public void theSwitchTurnsTapTouchOffAndOnAtTheBuds() {
        openTapTouch();
        host.click(R.id.tapTouchSwitch);
        host.waitFor(() -> !host.buds().getState().isTapTouchEnabled());
        assertTrue(host.visibleTexts().contains("Tap & touch is off. Taps on the earbuds do nothing."));
        assertNull(host.findByText("Left earbud"));

        host.click(R.id.tapTouchSwitch);
        host.waitFor(() -> host.buds().getState().isTapTouchEnabled());
        assertFalse(host.visibleTexts().contains("Tap & touch is off. Taps on the earbuds do nothing."));
    }

    @Test
    public void resetBringsBackTheBudsDefaults() {
        openTapTouch();
        host.tapText("Play/pause");
        host.tapText("Next track");
        waitForBuds(BudsState.LEFT, TAP, NONE, NEXT_TRACK, NEXT_TRACK);

        host.click(R.id.menuToolbarReset);
        waitForBuds(BudsState.LEFT, TAP, NONE, PLAY_PAUSE, PLAY_PAUSE);
        host.waitFor(() -> "Play/pause".equals(host.visibleTexts().get(host.visibleTexts().indexOf("Tap on the left earbud") + 1)));
    }

    @Test
    public void olderBudsHaveNoSwitchAndNoNoneAndBindPerContextAsBefore() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.protocol = 3;
        openTapTouch(settings);
        assertNull("no global switch before protocol 8", host.findByText("Turn off tap & touch"));
        host.tapText("Play/pause");
        assertFalse("no None before protocol 4", host.visibleTexts().contains("None"));
        host.tapText("Next track");
        waitForBuds(BudsState.LEFT, TAP, NONE, NEXT_TRACK, NEXT_TRACK);
        host.tapText("Ambient sound on/off");
        // Before protocol 4 the idle and playing items keep what they had.
        waitForBuds(BudsState.LEFT, TAP, WORLD_ON_OFF, NEXT_TRACK, NEXT_TRACK);
    }

}
