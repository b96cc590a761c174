package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.widget.CompoundButton;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.view.MultipleArcs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import standin.buds.BudsState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The self-fit hearing test (Ear ID) from the audio center's Ear ID card to the saved result, and
 * the on/off screen, with the stand-in buds. A simulated listener taps the test button whenever
 * the buds' last tone is at or above that ear's hearing level (the tone's level byte).
 */
@RunWith(RobolectricTestRunner.class)
public class SelfFitFlowTest {
    private static final int LEFT = BudsState.LEFT;
    private static final int RIGHT = BudsState.RIGHT;
    private static final String TAPPING_TOO_OFTEN = "You are tapping too often. Tap only when you hear a tone.";

    private AppHost host;

    /** Taps the given button once for each new tone the buds play that is loud enough. */
    private final class Listener {
        final int[] hearing = new int[2];
        private int heardTones;

        Listener(int left, int right) {
            hearing[LEFT] = left;
            hearing[RIGHT] = right;
            heardTones = buds().getToneCount();
        }

        /** Listens until the screen shows the text, at most the given simulated time. */
        void listenUntil(int button, String text, Duration limit) {
            for (long ms = 0; ms < limit.toMillis() && !host.visibleTexts().contains(text); ms += 100) {
                host.run(Duration.ofMillis(100));
                if (buds().getToneCount() != heardTones) {
                    heardTones = buds().getToneCount();
                    byte[] tone = buds().getLastTone();
                    View view = host.current().findViewById(button);
                    if (tone[6] >= hearing[tone[0]] && view != null && view.isShown()) {
                        view.performClick();

                    }
                }
            }
            assertTrue(host.describeScreen(), host.visibleTexts().contains(text));
        }
    }

    private BudsState buds() {
        return host.buds().getState();
    }

    /**
     * A phone where setup was done: the app opens on the audio center with the buds connected and,
     * once it has read them, asks to register them; the user answers Not now.
     */
    private void startAtAudioCenter() {
        host = AppHost.start(completedSetup());
        host.waitFor(() -> host.visibleTexts().contains("New earbuds detected"));
        host.clickText("Not now");
    }

    private static AppHost.Settings completedSetup() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupCompleted = true;
        return settings;
    }

    /** Ear ID card, intro, phone permission and steps, up to the noise check. */
    private void openNoiseCheck() {
        startAtAudioCenter();
        host.clickText("Personalise your sound");
        host.clickText("Start");
        host.clickText("Allow");
        host.answerPermissionRequest(true);
        host.clickText("Next");
        host.run(Duration.ofSeconds(2));
        assertTrue(host.describeScreen(), host.describeScreen().contains("Fragments: NoiseFragment"));
    }

    /** Noise check and ear select (the better ear left at its default, right), to the practice. */
    private void openPractice() {
        openNoiseCheck();
        host.click(R.id.earidNoiseNextButton);
        assertTrue(host.visibleTexts().contains("Which ear hears better?"));
        host.clickText("Next");
        assertTrue(host.visibleTexts().contains("Practise before the test"));
    }

    private void passPractice(Listener listener) {
        host.click(R.id.pre_test_button);
        listener.listenUntil(R.id.pre_test_button, "Practice complete", Duration.ofSeconds(30));
        host.clickText("Next");
        assertTrue(host.describeScreen(), host.visibleTexts().contains("Ready for the test"));
    }

    private static int[] arcValues(MultipleArcs arcs, String side) throws ReflectiveOperationException {
        Field field = MultipleArcs.class.getDeclaredField(side + "ArcValues");
        field.setAccessible(true);
        return (int[]) field.get(arcs);
    }

    private static int[] reversed(int[] values, int from) {
        int[] out = new int[6];
        for (int i = 0; i < 6; i++) {
            out[i] = values[from + 5 - i];
        }
        return out;
    }

    @Test
    public void noiseCheckShowsOkBelowThresholdAndTooLoudAtIt() {
        openNoiseCheck();
        buds().setMicLevels(54, 30);
        host.run(Duration.ofSeconds(2));
        assertTrue(host.visibleTexts().contains("Noise level is OK"));
        assertFalse(host.visibleTexts().contains("Too loud"));

        buds().setMicLevels(30, 55);
        host.run(Duration.ofSeconds(2));
        assertTrue(host.visibleTexts().contains("Too loud"));
        assertFalse(host.visibleTexts().contains("Noise level is OK"));
    }

    @Test
    public void fullTestSavesAudiogramProfilesAndProfileModeAtBuds() throws Exception {
        openPractice();
        // The right ear hears 10 dB better than the left.
        Listener listener = new Listener(50, 40);
        host.click(R.id.pre_test_button);
        listener.listenUntil(R.id.pre_test_button, "Practice complete", Duration.ofSeconds(30));
        // Practice: 1000 Hz and 250 Hz on the chosen (right) ear, then 250 Hz on the other.
        assertEquals(LEFT, buds().getLastTone()[0]);

        host.clickText("Next");
        host.click(R.id.test_button);
        listener.listenUntil(R.id.test_button, "Test complete", Duration.ofMinutes(15));
        assertEquals(1, buds().getToneMode());

        host.clickText("Next");
        host.run(Duration.ofSeconds(20));
        assertTrue(host.describeScreen(), host.describeScreen().contains("Fragments: SelfFitResultFragment"));
        int[] audiogram = buds().getAudiogram();
        for (int i = 0; i < 6; i++) {
            assertEquals(Arrays.toString(audiogram), 0, audiogram[i] % 5);
            assertTrue(Arrays.toString(audiogram), audiogram[i] >= 20 && audiogram[i] < 70);
            // The left ear's thresholds are the right ear's plus the 10 dB it hears worse.
            assertEquals(Arrays.toString(audiogram), audiogram[6 + i] + 10, audiogram[i]);
        }
        MultipleArcs arcs = host.current().findViewById(R.id.result_multiple_arcs);
        assertTrue(arcs.isShown());
        assertArrayEquals(reversed(audiogram, 0), arcValues(arcs, "left"));
        assertArrayEquals(reversed(audiogram, 6), arcValues(arcs, "right"));

        // NL2 gains for the seven input levels, each side's last one (gain index 6) kept per side.
        assertEquals(0x06, buds().getCustomProfile(LEFT)[0] & 0xFF);
        assertEquals(0x86, buds().getCustomProfile(RIGHT)[0] & 0xFF);
        assertFalse(Arrays.equals(Arrays.copyOfRange(buds().getCustomProfile(LEFT), 1, 16),
                Arrays.copyOfRange(buds().getCustomProfile(RIGHT), 1, 16)));
        assertEquals(1, buds().getProfileMode());
        assertEquals(0, buds().getToneMode());
    }

    @Test
    public void missedPracticeToneLeadsToTipChangeAndHeartbeatCheckThenPracticeAgain() {
        openPractice();
        // A poor seal on the left: the 250 Hz tone at 40 on that ear is missed.
        Listener listener = new Listener(55, 40);
        host.click(R.id.pre_test_button);
        listener.listenUntil(R.id.pre_test_button, "Try another ear tip size", Duration.ofSeconds(30));

        host.click(R.id.earidHeartbeatWrongNext);
        assertTrue(host.visibleTexts().contains("Check the fit"));
        assertEquals(2, buds().getToneMode());
        host.clickText("Right");
        assertEquals(RIGHT, buds().getToneSide());

        listener.hearing[LEFT] = 40;
        host.click(R.id.earidHeartbeatNext);
        host.run(Duration.ofSeconds(1));
        assertTrue(host.describeScreen(), host.visibleTexts().contains("Practise before the test"));
        assertEquals(1, buds().getToneMode());
        host.click(R.id.pre_test_button);
        listener.listenUntil(R.id.pre_test_button, "Practice complete", Duration.ofSeconds(30));
    }

    @Test
    public void tapsWithNoToneAreIgnoredBeforeTheFirstToneAndTheThirdLateOnePausesTheTest() {
        openPractice();
        passPractice(new Listener(40, 40));
        View button = host.current().findViewById(R.id.test_button);
        int tones = buds().getToneCount();
        button.performClick();
        // Before the first tone no answer window has opened: these taps count for nothing.
        tapThrice(button);
        assertFalse(host.visibleTexts().contains(TAPPING_TOO_OFTEN));

        host.run(Duration.ofMillis(2100));
        assertEquals(tones + 1, buds().getToneCount());
        // The tone's 2.5 s answer window closes before the next tone, 3.5 s after it.
        host.run(Duration.ofMillis(2600));
        button.performClick();
        button.performClick();
        host.run(Duration.ofMillis(100));
        assertFalse(host.visibleTexts().contains(TAPPING_TOO_OFTEN));
        button.performClick();
        host.run(Duration.ofMillis(300));
        assertTrue(host.visibleTexts().contains(TAPPING_TOO_OFTEN));

        tones = buds().getToneCount();
        host.run(Duration.ofSeconds(15));
        assertEquals("no tone while paused", tones, buds().getToneCount());
        host.clickText("Dismiss");
        host.run(Duration.ofSeconds(15));
        assertNotEquals(tones, buds().getToneCount());
    }

    private void tapThrice(View button) {
        for (int i = 0; i < 3; i++) {
            button.performClick();
        }
        host.run(Duration.ofMillis(300));
    }

    @Test
    public void incomingCallEndsTheSessionAndExitLeavesTheStoppedTestsScreens() {
        openPractice();
        assertEquals(1, buds().getToneMode());
        host.ringPhone();
        host.run(Duration.ofSeconds(1));
        assertEquals(0, buds().getToneMode());
        assertTrue(host.describeScreen(), host.visibleTexts().contains("The hearing test was interrupted and has stopped."));

        // Exit pops the back stack down to its first entry. On this first use that is the test's
        // start: granting phone access (MainActivity.onAction) cleared the audio center's entry.
        host.clickText("Exit");
        host.run(Duration.ofSeconds(3));
        assertTrue(host.describeScreen(), host.visibleTexts().contains("How the test works"));
        assertFalse(host.visibleTexts().contains("Which ear hears better?"));
        assertEquals(0, buds().getToneMode());
    }

    @Test
    public void onOffScreenSwitchesProfileModeAtBuds() throws Exception {
        host = AppHost.start(completedSetup());
        buds().setAudiogram(30, 35, 40, 45, 50, 55, 20, 25, 30, 35, 40, 45);
        buds().setProfileMode(1);
        host.waitFor(() -> host.visibleTexts().contains("New earbuds detected"));
        assertTrue(host.visibleTexts().contains("Enabled"));

        host.clickText("Not now");
        host.clickText("Personalise your sound");
        host.run(Duration.ofSeconds(2));
        CompoundButton onOff = host.current().findViewById(R.id.self_fit_on_off_switch);
        assertTrue(host.describeScreen(), onOff.isChecked());
        MultipleArcs arcs = host.current().findViewById(R.id.result_multiple_arcs);
        assertArrayEquals(new int[]{55, 50, 45, 40, 35, 30}, arcValues(arcs, "left"));

        host.click(R.id.self_fit_on_off_switch);
        assertEquals(0, buds().getProfileMode());
        assertFalse(onOff.isChecked());
        host.click(R.id.self_fit_on_off_switch);
        assertEquals(1, buds().getProfileMode());
    }
}
