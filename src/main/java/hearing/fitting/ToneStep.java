package hearing.fitting;

/**
 * One familiarisation tone, indexed by the FittingSession.TrialState code. A frequency of 0 plays
 * nothing.
 */
public class ToneStep {
    public final int frequency;
    public final int channel;
    public final int duration;
    public final int level;

    public ToneStep(int frequency, int channel, int duration, int level) {
        this.frequency = frequency;
        this.channel = channel;
        this.duration = duration;
        this.level = level;
    }

    /**
     * Start, 1000 Hz at 60 and 70, 250 Hz at 70 and 40, the same two on the other ear, then end.
     */
    public static ToneStep[] createDefaults() {
        return new ToneStep[]{
                new ToneStep(0, 1, 200, 0),
                new ToneStep(1000, 1, 200, 60),
                new ToneStep(1000, 1, 200, 70),
                new ToneStep(250, 1, 200, 70),
                new ToneStep(250, 1, 200, 40),
                new ToneStep(250, 1, 200, 70),
                new ToneStep(250, 1, 200, 40),
                new ToneStep(0, 1, 200, 0)
        };
    }
}
