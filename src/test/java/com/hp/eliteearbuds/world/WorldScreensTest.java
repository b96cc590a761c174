/*
 * Exercises the World tab on a 480dp wide screen. Each test opens the tab with connected buds,
 * opens one feature card's screen, changes a control and checks the buds' state, the screen's
 * labels and the card's value. The cards read "Off" while a feature is off and show nothing while
 * it is on. The last test checks that back first closes the location panel and only then leaves
 * the tab.
 */
package com.hp.eliteearbuds.world;

import android.view.View;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.nuhear.SoundProfiles;
import com.hp.eliteearbuds.ui.common.customview.CircularSlider2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.buds.BudsState;

import static com.hp.eliteearbuds.world.WorldHost.card;
import static com.hp.eliteearbuds.world.WorldHost.expect;
import static com.hp.eliteearbuds.world.WorldHost.find;
import static com.hp.eliteearbuds.world.WorldHost.label;
import static com.hp.eliteearbuds.world.WorldHost.tap;
import static com.hp.eliteearbuds.world.WorldHost.tapRing;
import static com.hp.eliteearbuds.world.WorldHost.tapSwitch;
import static com.hp.eliteearbuds.world.WorldHost.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The World tab: the volume/ANC, speech (SINC), EQ and focus screens under the feature cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class WorldScreensTest {

    @Test
    public void volumeScreenSetsTheWorldLevelAndTheWorldAncSwitch() {
        AppHost host = WorldHost.openWorld();
        BudsState buds = host.buds().getState();
        // The buds report world level 74: step 5 of 20, shown as -5 from the natural level
        expect(host, "-5", () -> label(host, R.id.volume_label));
        expect(host, "World on", () -> label(host, R.id.circularSliderSwitchTextView));

        // At 270 degrees clockwise from 3 o'clock the tap hits the top of the ring. That is step
        // 10, level 106, which the label shows as N.
        tapRing(host, R.id.volume_slider, 270);
        expect(host, 106, buds::getWorldVolume);
        expect(host, "N", () -> label(host, R.id.volume_label));

        // The multi-switch is taken as three equal segments: tapping at 5/6, 1/2 and 1/6 of its
        // width hits the right, middle and left ones.
        View modes = find(host, R.id.circularSliderMultiSwitch);
        tap(host, modes, 5 / 6f, .5f);
        expect(host, true, buds::isWorldMuted);
        expect(host, true, buds::isAncEnabled);
        expect(host, "Noise cancelling on", () -> label(host, R.id.circularSliderSwitchTextView));
        tap(host, modes, .5f, .5f);
        expect(host, false, buds::isAncEnabled);
        // Plain asserts suffice where a value was already in place before the tap and is expected
        // to stay unchanged.
        assertTrue(buds.isWorldMuted());
        expect(host, "World off", () -> label(host, R.id.circularSliderSwitchTextView));
        tap(host, modes, 1 / 6f, .5f);
        expect(host, false, buds::isWorldMuted);
        assertTrue(buds.isAncEnabled());
    }

    @Test
    public void speechScreenSetsTheSincLevelAndTurnsItOff() {
        AppHost host = WorldHost.openWorld();
        BudsState buds = host.buds().getState();
        // An empty card value means the speech feature is on.
        expect(host, "", () -> card(host, "Speech"));
        tapText(host, "Speech");
        CircularSlider2 ring = tapRing(host, R.id.sinc_slider, 30);
        // Thirty degrees clockwise from 3 o'clock is expected to give a ring position above 100.
        // The buds must then report that same position as their SINC level.
        assertTrue(ring.getCurrentPosition() > 100);
        expect(host, ring.getCurrentPosition(), buds::getSincLevel);
        assertFalse(buds.isSincMuted());

        // The switch in the ring's middle mutes SINC instead of changing its level.
        tapSwitch(host, R.id.sinc_slider);
        expect(host, true, buds::isSincMuted);
        expect(host, "Off", () -> card(host, "Speech"));
    }

    @Test
    public void eqScreenTurnsThePresetOnAndOff() {
        AppHost host = WorldHost.openWorld();
        BudsState buds = host.buds().getState();
        // The buds' EQ is flat: the EQ is off
        expect(host, "Off", () -> card(host, "EQ"));
        tapText(host, "EQ");
        // While the EQ is off its ring is disabled, yet the ring tap below still turns the EQ on.
        expect(host, false, () -> find(host, R.id.eq_slider).isEnabled());

        tapRing(host, R.id.eq_slider, 40);
        // The tap at 40 degrees picks preset index 6 of the Home profile, which the label later
        // shows as Voice.
        expect(host, Arrays.toString(SoundProfiles.getArrayForName("Home")[6]), () -> Arrays.toString(buds.getLiveEq()));
        expect(host, "", () -> card(host, "EQ"));

        tapText(host, "EQ");
        expect(host, "Voice", () -> label(host, R.id.eq_label));
        tapSwitch(host, R.id.eq_slider);
        // Turning the EQ off sends the flat EQ, eleven zero gains.
        expect(host, Arrays.toString(new int[11]), () -> Arrays.toString(buds.getLiveEq()));
        expect(host, "Off", () -> card(host, "EQ"));
    }

    @Test
    public void focusScreenTurnsFocusToTheFront() {
        AppHost host = WorldHost.openWorld();
        BudsState buds = host.buds().getState();
        expect(host, "Off", () -> card(host, "Focus"));
        tapText(host, "Focus");
        expect(host, "Everywhere", () -> label(host, R.id.focus_label));

        // A tap near the top of the focus view sets focus 1 (Front); one near the bottom sets it
        // back to 0, shown as Everywhere, with the card Off.
        tap(host, find(host, R.id.focus_view), .5f, .2f);
        expect(host, 1, buds::getFocus);
        expect(host, "", () -> card(host, "Focus"));
        tapText(host, "Focus");
        expect(host, "Front", () -> label(host, R.id.focus_label));
        tap(host, find(host, R.id.focus_view), .5f, .8f);
        expect(host, 0, buds::getFocus);
        expect(host, "Off", () -> card(host, "Focus"));
    }

    @Test
    public void backClosesTheLocationPanelThenLeavesTheWorldTab() {
        AppHost host = WorldHost.openWorld();
        View panel = find(host, R.id.locationSelectorContainer);
        tap(host, find(host, R.id.locationSelectorTrigger), .2f, .5f);
        assertTrue(panel.isShown());
        // The first back only hides the panel and stays on WorldNavFragment; the second leaves for
        // the audio center.
        host.current().onBackPressed();
        expect(host, false, panel::isShown);
        assertTrue(host.describeScreen().contains("WorldNavFragment"));
        host.current().onBackPressed();
        expect(host, true, () -> host.describeScreen().contains("AudioCenterFragment"));
    }
}
