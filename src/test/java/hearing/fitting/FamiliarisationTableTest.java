/*
 * Checks the default familiarisation tables built by TrialStep.createDefaults and
 * ToneStep.createDefaults. Both are indexed by a TrialState's code. When every tone is heard the
 * path runs start, 1000 Hz at 60 dB, 250 Hz at 40 dB, the same tone on the other ear, then end. A
 * missed tone is retried 30 dB louder. Only the louder 250 Hz retries count as a poor fit, and the
 * other ear's retry ends the session either way.
 */
package hearing.fitting;

import org.junit.Test;

import static hearing.fitting.FittingSession.TrialState.STATE_1000_60DB;
import static hearing.fitting.FittingSession.TrialState.STATE_1000_70DB;
import static hearing.fitting.FittingSession.TrialState.STATE_250_40DB;
import static hearing.fitting.FittingSession.TrialState.STATE_250_40DB_OTHER;
import static hearing.fitting.FittingSession.TrialState.STATE_250_70DB;
import static hearing.fitting.FittingSession.TrialState.STATE_250_70DB_OTHER;
import static hearing.fitting.FittingSession.TrialState.STATE_END;
import static hearing.fitting.FittingSession.TrialState.STATE_START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The familiarisation table: where each answer leads, which steps play on the other ear and
 * count a miss as a poor fit, and the tone each step plays.
 */
public class FamiliarisationTableTest {
    /**
     * JUnit makes a new instance for each test, so each test gets freshly built tables.
     */
    private final TrialStep[] steps = TrialStep.createDefaults();
    private final ToneStep[] tones = ToneStep.createDefaults();

    private TrialStep step(FittingSession.TrialState state) {
        // Each entry's stateCode must equal its index, which proves the array is laid out by state
        // code.
        TrialStep step = steps[state.getCode()];
        assertEquals(state.getCode(), step.stateCode);
        return step;
    }

    private void assertTone(FittingSession.TrialState state, int frequency, int level) {
        // Tones are looked up by the same code as steps, so a step and its tone share an index.
        assertEquals(frequency, tones[state.getCode()].frequency);
        assertEquals(level, tones[state.getCode()].level);
    }

    @Test
    public void everyToneHeardChecksHearingThenTheSealOfEachEar() {
        assertEquals(STATE_1000_60DB.getCode(), step(STATE_START).nextOnYes);
        assertEquals(STATE_250_40DB.getCode(), step(STATE_1000_60DB).nextOnYes);
        assertEquals(STATE_250_40DB_OTHER.getCode(), step(STATE_250_40DB).nextOnYes);
        assertEquals(STATE_END.getCode(), step(STATE_250_40DB_OTHER).nextOnYes);
        // Only the OTHER steps flag a switch of ear; the first 250 Hz step plays on the starting
        // ear.
        assertFalse(step(STATE_250_40DB).switchSide);
        assertTrue(step(STATE_250_40DB_OTHER).switchSide);
        assertTone(STATE_1000_60DB, 1000, 60);
        assertTone(STATE_250_40DB, 250, 40);
        assertTone(STATE_250_40DB_OTHER, 250, 40);
    }

    @Test
    public void aMissedToneIsRepeatedLouderAndOnlyA250HzMissCountsAsAPoorFit() {
        assertEquals(STATE_1000_70DB.getCode(), step(STATE_1000_60DB).nextOnNo);
        assertFalse(step(STATE_1000_70DB).countsAsWrong);
        // Missing the louder 1000 Hz tone does not count as wrong and still moves on to the 250 Hz
        // check.
        assertEquals(STATE_250_40DB.getCode(), step(STATE_1000_70DB).nextOnNo);
        assertTone(STATE_1000_70DB, 1000, 70);

        assertEquals(STATE_250_70DB.getCode(), step(STATE_250_40DB).nextOnNo);
        assertTrue(step(STATE_250_70DB).countsAsWrong);
        // The louder 250 Hz retry stays on the same ear, and hearing it moves on to the other
        // ear's quiet tone.
        assertFalse(step(STATE_250_70DB).switchSide);
        assertEquals(STATE_250_40DB_OTHER.getCode(), step(STATE_250_70DB).nextOnYes);
        assertTone(STATE_250_70DB, 250, 70);

        assertEquals(STATE_250_70DB_OTHER.getCode(), step(STATE_250_40DB_OTHER).nextOnNo);
        assertTrue(step(STATE_250_70DB_OTHER).countsAsWrong);
        assertTrue(step(STATE_250_70DB_OTHER).switchSide);
        // On the other ear a miss at 70 dB still ends the session, after counting as a poor fit.
        assertEquals(STATE_END.getCode(), step(STATE_250_70DB_OTHER).nextOnNo);
        assertTone(STATE_250_70DB_OTHER, 250, 70);
    }
}
