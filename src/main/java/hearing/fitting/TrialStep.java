package hearing.fitting;

import static hearing.fitting.FittingSession.TrialState.STATE_1000_60DB;
import static hearing.fitting.FittingSession.TrialState.STATE_1000_70DB;
import static hearing.fitting.FittingSession.TrialState.STATE_250_40DB;
import static hearing.fitting.FittingSession.TrialState.STATE_250_40DB_OTHER;
import static hearing.fitting.FittingSession.TrialState.STATE_250_70DB;
import static hearing.fitting.FittingSession.TrialState.STATE_250_70DB_OTHER;
import static hearing.fitting.FittingSession.TrialState.STATE_END;
import static hearing.fitting.FittingSession.TrialState.STATE_START;

/**
 * One familiarisation state: where a yes or a no leads, whether its tone plays on the other ear,
 * and whether reaching it after a no counts as a wrong fitting. heardLevel holds the level tapped
 * at this step, or -1.
 */
public class TrialStep {
    public final int stateCode;
    public final int nextOnYes;
    public final int nextOnNo;
    public final boolean switchSide;
    public final boolean countsAsWrong;
    public int heardLevel = -1;

    public TrialStep(FittingSession.TrialState state, FittingSession.TrialState nextOnYes,
                     FittingSession.TrialState nextOnNo, boolean switchSide, boolean countsAsWrong) {
        this.stateCode = state.getCode();
        this.nextOnYes = nextOnYes.getCode();
        this.nextOnNo = nextOnNo.getCode();
        this.switchSide = switchSide;
        this.countsAsWrong = countsAsWrong;
    }

    /**
     * The familiarisation table, one entry per TrialState in code order. 1000 Hz at 60 (70 when
     * missed) checks hearing; 250 Hz at 40 checks the seal on each ear, and a miss there is
     * confirmed at 70 and counted as a wrong fitting. A yes on the other ear's last tone ends it.
     */
    public static TrialStep[] createDefaults() {
        return new TrialStep[]{
                new TrialStep(STATE_START, STATE_1000_60DB, STATE_1000_60DB, false, false),
                new TrialStep(STATE_1000_60DB, STATE_250_40DB, STATE_1000_70DB, false, false),
                new TrialStep(STATE_1000_70DB, STATE_250_40DB, STATE_250_40DB, false, false),
                new TrialStep(STATE_250_70DB, STATE_250_40DB_OTHER, STATE_250_40DB_OTHER, false, true),
                new TrialStep(STATE_250_40DB, STATE_250_40DB_OTHER, STATE_250_70DB, false, false),
                new TrialStep(STATE_250_70DB_OTHER, STATE_END, STATE_END, true, true),
                new TrialStep(STATE_250_40DB_OTHER, STATE_END, STATE_250_70DB_OTHER, true, false),
                new TrialStep(STATE_END, STATE_END, STATE_END, false, false)
        };
    }
}
