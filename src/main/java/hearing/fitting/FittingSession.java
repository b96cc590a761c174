/*
 * Runs a tone-and-tap hearing test over a connected HearingDevice and turns the results into NL2
 * gains that are written back to the device. getInstance shares one session. startSession clears
 * results, starts the device and a 500 ms noise loop. startFamiliarisation runs a tap-driven trial
 * state machine on a 3500 ms tick, and scheduleFirstEar starts the threshold run, which finds a
 * level for seven tones on each ear in turn. startCalibration then maps the thresholds through NL2
 * for seven input levels and sends the gains one level at a time, while events reach the
 * MessageListener as MessageType messages through the static listenerHandler.
 */
package hearing.fitting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hp.audiolibrary.NL2Lib.NL2Wrapper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class FittingSession {
    /**
     * Created lazily by getInstance, which also builds the listener handler. The handlers below
     * are static, so every instance shares them, and the start and stop methods replace or null
     * them.
     */
    private static FittingSession instance;
    /**
     * listenerHandler forwards MessageType messages to the listener, trialHandler reposts
     * trialTick, and noiseHandler both reposts noiseTick and receives noise reports. The other
     * three each hold one delayed callback, and each scheduler cancels the old handler's pending
     * work before creating a new one.
     */
    private static Handler listenerHandler;
    private static Handler trialHandler;
    private static Handler noiseHandler;
    private static Handler trialStartHandler;
    private static Handler thresholdStartHandler;
    private static Handler windowCloseHandler;
    /**
     * Same order as the columns of heardByFrequency and nhsTrackLow: computeHeardByFrequency and
     * writeNhsTrackerValues put the 500 Hz tone, which runs last, into column 0 and the first five
     * tones into columns 1 to 5.
     */
    public static final int[] TEST_FREQUENCIES = {500, 1000, 2000, 3000, 4000, 6000};
    /**
     * Input levels handed one by one to NL2 in startCalibration; a level's position is the first
     * index of gainTable and also the gain index sent to the device.
     */
    private static final int[] GAIN_LEVELS = {50, 55, 60, 65, 70, 80, 90};
    private static final int GAIN_COUNT = GAIN_LEVELS.length;
    // Tone order of the threshold run; the last two repeat 1000 Hz and add 500 Hz
    private static final int[] TONE_DURATIONS = {1000, 2000, 3000, 4000, 6000, 1000, 500};
    private static final int TONE_COUNT = TONE_DURATIONS.length;
    /**
     * Seven tones per ear; LAST_TONE_INDEX, which is six, doubles as the number of frequency
     * columns in heardByFrequency and nhsTrackLow.
     */
    private static final int LAST_TONE_INDEX = TONE_COUNT - 1;
    // NL2 insertion gains per input level, side and band
    private static double[][][] gainTable = new double[GAIN_COUNT][2][19];
    public int nfmiPauses;
    private boolean finished;
    private boolean completedDirectly;
    private int pauseSegmentStart;
    private int pauseSegmentEnd;
    private MessageListener listener;
    private HearingDevice btConnection;
    /**
     * Each reading above 55 adds one. It resets only after passing 10 or in fullReset, so quiet
     * readings in between do not clear it, and the eleventh loud reading raises MSG_NOISE_LOUD.
     */
    private int loudNoiseCount;
    public long familiarisationStart;
    public long familiarisationEnd;
    public int sessionVersion;
    public long sessionStart;
    public long secondEarStart;
    public long testEndTime;
    public long testStartTime;
    public long pendingTime;
    private long elapsedTime;
    public int loudNoiseEvents;
    private long activeTime;
    public int cheatCount;
    // Fit-check failures in familiarisation: counted by the main screen, cleared at ear select.
    public int mutedCount;
    private String sessionId;
    public int manualPauseCount;
    private Termination terminationReason;
    public int gender;
    private LogEntry terminationEntry;
    public String subjectId;
    public int sessionStatus;
    public boolean ready;
    /**
     * Indexed by trial state code in advanceTrial, so each trial state plays the tone stored at
     * its own index.
     */
    private ToneStep[] toneSteps;
    public List<LogEntry> logEntries;
    public boolean[][] heardByFrequency;
    public int currentSide;
    public int noiseSum;
    public int noiseSamples;
    public int noiseMax;
    public int noiseMin;
    public int nfmiLostCount;
    public int familiarisationTime;
    public int earTime;
    /**
     * Indexed by trial state codes 0 to 7. advanceTrial also reads the STATE_END entry, so the
     * array needs an entry at index 7.
     */
    private TrialStep[] trialSteps;
    public boolean active;
    private int lastTrialSide;
    private boolean paused;
    /**
     * Set when setPaused turns a pause off. The next tick replays the familiarisation tone, or
     * drops one level from achievedResults, instead of advancing, and then clears the flag.
     */
    private boolean resumePending;
    private boolean calibrating;
    /**
     * WINDOW_OPEN from sendTone until the close scheduled 2500 ms later. Taps count as answers
     * only while the window is open; they are ignored in WINDOW_INIT and count as early in
     * WINDOW_CLOSE.
     */
    private int windowState;
    /**
     * Early taps since the last warning; the third one posts MSG_CHEATING and resets the count to
     * zero.
     */
    private int earlyTapCount;
    private boolean noiseMonitorRunning;
    /**
     * Milliseconds until trialTick runs again: 3500 in the trial run, 3500 to 6499 in the
     * threshold run, and 2000 while paused or resuming.
     */
    private int tickDelay;
    private boolean runActive;
    private boolean familiarisationRunning;
    private int trialState;
    private int currentLevel;
    private int startLevel;
    private int testSide;
    private int runMode;
    /**
     * Level of the current threshold tone. updateTrial keeps it between 20 and 70, and
     * recordResponse resets it to startLevel for the next tone.
     */
    private int thresholdLevel;
    /**
     * Position in TONE_DURATIONS for the ear under test, from 0 to 6; earIndex counts the finished
     * ears.
     */
    private int toneIndex;
    private int thresholdResponse;
    private int toneSide;
    private long toneFrequency;
    private int earIndex;
    private int primaryNoise;
    private int secondaryNoise;
    private int wrongFittingCount;
    private int trialResponse;
    /**
     * Heard answers for the current tone; once it is non-zero, a miss raises the level by 5
     * instead of 10.
     */
    private int responseAccumulator;
    private float lastProgress;
    private boolean thresholdRunning;
    /**
     * Heard answers for the current tone, capped at 11, so computeProgress adds at most one tone's
     * worth.
     */
    private int tapCount;
    private int stage;
    private boolean responded;
    /**
     * Heard flag per side and tone index; a tone that ran into the 70 cap is stored as false.
     */
    private boolean[][] heardGrid;
    /**
     * Per side, six thresholds in TEST_FREQUENCIES order, built from nhsTrackValues once both ears
     * are done.
     */
    private long[][] nhsTrackLow;
    /**
     * Per side, the level recorded for each of the seven tones in run order.
     */
    private long[][] nhsTrackValues;
    /**
     * Levels answered as heard for the current tone; a second heard answer at a level already in
     * the list ends the tone at that level.
     */
    private List<Integer> achievedResults;
    private Direction linkDirection;
    private boolean aborted;
    /**
     * Counts checkLinkLost calls after familiarisation. Only the constructor sets it, so once it
     * reaches 10, every later call made while the link is DOWN posts MSG_NFMI_LOST.
     */
    private int linkDownCount;
    private Handler mainHandler;
    private Runnable trialTick;
    private Runnable noiseTick;
    private boolean alternateTiming;

    public FittingSession() {
        this.ready = false;
        this.toneSteps = ToneStep.createDefaults();
        this.logEntries = new ArrayList<>();
        // Two sides by six frequency columns, filled by computeHeardByFrequency.
        this.heardByFrequency = (boolean[][]) Array.newInstance(boolean.class, 2, LAST_TONE_INDEX);
        this.currentSide = Side.SIDE_UNKNOWN.getCode();
        this.noiseSum = 0;
        this.noiseSamples = 0;
        this.noiseMax = 0;
        this.noiseMin = 100;
        this.nfmiLostCount = 0;
        this.familiarisationTime = 0;
        this.earTime = 0;
        this.trialSteps = TrialStep.createDefaults();
        this.active = false;
        this.lastTrialSide = 0;
        this.paused = false;
        this.resumePending = false;
        this.calibrating = false;
        this.windowState = WindowState.WINDOW_INIT.getCode();
        this.earlyTapCount = 0;
        this.noiseMonitorRunning = false;
        this.tickDelay = 3500;
        this.runActive = false;
        this.familiarisationRunning = false;
        this.trialState = 0;
        this.currentLevel = 0;
        this.startLevel = 60;
        this.testSide = Side.SIDE_RIGHT.getCode();
        this.runMode = 0;
        this.thresholdLevel = 0;
        this.toneIndex = 0;
        this.thresholdResponse = Response.RESPONSE_IDLE.getCode();
        this.toneSide = 0;
        this.toneFrequency = 0L;
        this.earIndex = 0;
        this.primaryNoise = 0;
        this.secondaryNoise = 0;
        this.wrongFittingCount = 0;
        this.trialResponse = 0;
        this.responseAccumulator = 0;
        this.lastProgress = 0.0f;
        this.thresholdRunning = false;
        this.tapCount = 0;
        this.stage = 0;
        this.responded = false;
        this.heardGrid = (boolean[][]) Array.newInstance(boolean.class, 2, TONE_COUNT);
        this.nhsTrackLow = (long[][]) Array.newInstance(long.class, 2, TONE_COUNT - 1);
        this.nhsTrackValues = (long[][]) Array.newInstance(long.class, 2, TONE_COUNT);
        this.achievedResults = new ArrayList<>();
        this.linkDirection = Direction.UP;
        this.aborted = false;
        this.linkDownCount = 0;
        this.mainHandler = new Handler();
        // Reposts itself on trialHandler until runActive is cleared or stopTrialTimer nulls the
        // handler. The mode chosen in startRun decides whether a tick advances the familiarisation
        // state machine or the threshold level.
        this.trialTick = new Runnable() {
            @Override
            public void run() {
                if (!FittingSession.this.runActive) {
                    return;
                }
                if (FittingSession.this.runMode == RunMode.RUN_TRIAL.getCode()) {
                    FittingSession.this.advanceTrial();
                    // The trial run always waits 3500 ms between ticks.
                    FittingSession.this.tickDelay = 3500;
                } else if (FittingSession.this.runMode == RunMode.RUN_THRESHOLD.getCode()) {
                    if (!FittingSession.this.paused && !FittingSession.this.resumePending) {
                        FittingSession fittingSession = FittingSession.this;
                        // The delay is picked before updateTrial runs, so the tick that clears
                        // resumePending still uses the 2000 ms delay.
                        fittingSession.tickDelay = fittingSession.randomDelay();
                    } else {
                        FittingSession.this.tickDelay = 2000;
                    }
                    FittingSession.this.updateTrial();
                }
                if (FittingSession.trialHandler != null) {
                    FittingSession.trialHandler.postDelayed(FittingSession.this.trialTick, FittingSession.this.tickDelay);
                }
            }
        };
        // Every 500 ms asks the device for fresh noise levels and posts a report to noiseHandler.
        // stopNoiseMonitor clears noiseMonitorRunning and nulls the handler, which ends the loop.
        // sampleNoise reads whatever onNoiseLevels stored last, which may belong to an earlier
        // request.
        this.noiseTick = new Runnable() {
            @Override
            public void run() {
                if (!FittingSession.this.noiseMonitorRunning) {
                    return;
                }
                FittingSession.this.sendNoiseReport();
                if (FittingSession.noiseHandler != null) {
                    FittingSession.noiseHandler.postDelayed(FittingSession.this.noiseTick, 500L);
                }
            }
        };
        this.alternateTiming = false;
    }

    /**
     * Called from sampleNoise when either side reports zero noise. Outside the init and
     * familiarisation stages it counts the call, and it posts MSG_NFMI_LOST while the link
     * direction is DOWN and at least ten such calls came before.
     */
    private void checkLinkLost() {
        if (this.stage != Stage.STAGE_INIT.getCode() && this.stage != Stage.STAGE_FAMILIARISATION.getCode()) {
            if (this.linkDirection == Direction.DOWN && this.linkDownCount >= 10) {
                postListenerMessage(MessageType.MSG_NFMI_LOST, 0.0f);
            }
            this.linkDownCount++;
        }
    }

    private void logEvent(EventType eventType) {
        LogEntry entry = buildLogEntry(eventType);
        this.logEntries.add(entry);
    }

    /**
     * Same bundle layout as postListenerMessage, but sent to noiseHandler, whose handleMessage
     * ignores the payload and samples noise itself. Nothing is sent once the monitor has stopped.
     */
    private void postNoiseMessage(MessageType messageType, int value) {
        if (noiseHandler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", messageType);
            bundle.putFloat("value", value);
            message.setData(bundle);
            noiseHandler.sendMessage(message);
        }
    }

    /**
     * Cancels any pending close from the previous handler, so only the latest tone's window
     * closes, 2500 ms after sendTone.
     */
    private void scheduleWindowClose(int delay) {
        Handler handler = windowCloseHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        windowCloseHandler = new Handler();
        windowCloseHandler.postDelayed(() -> closeWindow(), delay);
    }

    /**
     * Packs the type and a float value into a Bundle. The message is dropped when no listener
     * handler exists, as after fullReset until startSession recreates it.
     */
    private void postListenerMessage(MessageType messageType, float value) {
        if (listenerHandler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", messageType);
            bundle.putFloat("value", value);
            message.setData(bundle);
            listenerHandler.sendMessage(message);
        }
    }

    /**
     * Ends familiarisation. When any wrong fitting was counted, it posts MSG_FITTING_WRONG and
     * returns false. Otherwise it sets the threshold start level 10 below the level heard at trial
     * step 1 (60 gives 50), keeps the previous start level if that step was not heard, and returns
     * true.
     */
    private boolean finishTrial() {
        endFamiliarisation();
        if (this.wrongFittingCount > 0) {
            reportWrongFitting();
            this.wrongFittingCount = 0;
            return false;
        }
        TrialStep[] steps = this.trialSteps;
        if (steps[1].heardLevel > 0) {
            this.startLevel = steps[1].heardLevel - 10;
        }
        this.windowState = WindowState.WINDOW_INIT.getCode();
        this.familiarisationRunning = false;
        windowCloseHandler.removeCallbacksAndMessages(null);
        return true;
    }

    /**
     * Stops the trial tick and stamps familiarisationEnd; resetTrialFlags also copies currentSide
     * into testSide and returns the response to idle.
     */
    private void endFamiliarisation() {
        stopTrialTimer();
        this.familiarisationRunning = false;
        this.runActive = false;
        this.trialState = TrialState.STATE_START.getCode();
        this.familiarisationEnd = System.currentTimeMillis();
        resetTrialFlags();
    }

    /**
     * Snapshots the last tone's frequency, level and side plus the stage, with a timestamp in ms
     * since testStartTime. Taps and pauses logged through this method therefore carry the data of
     * the last tone.
     */
    private LogEntry buildLogEntry(EventType eventType) {
        LogEntry entry = new LogEntry();
        entry.eventType = eventType;
        entry.frequency = (int) this.toneFrequency;
        entry.level = this.currentLevel;
        entry.side = this.toneSide;
        entry.vcStage = this.stage;
        entry.timestamp = System.currentTimeMillis() - this.testStartTime;
        return entry;
    }

    /**
     * One familiarisation tick. A tap in the last window (trialResponse YES) follows nextOnYes,
     * otherwise nextOnNo; reaching STATE_END finishes the trial, and any other state plays that
     * state's tone. The response is reset to NO at the end, so a tick without a tap counts as not
     * heard.
     */
    private synchronized void advanceTrial() {
        if (this.paused) {
            return;
        }
        // The first tick after a pause replays the current state's tone on the last side without
        // moving the state machine.
        if (this.resumePending) {
            ToneStep[] tones = this.toneSteps;
            int state = this.trialState;
            if (tones[state].frequency > 0) {
                sendTone(this.lastTrialSide, tones[state].channel, tones[state].frequency, tones[state].duration, tones[state].level);
            }
            this.resumePending = false;
            return;
        }
        if (this.familiarisationRunning) {
            if (this.trialResponse == Response.RESPONSE_YES.getCode()) {
                this.trialState = this.trialSteps[this.trialState].nextOnYes;
            } else {
                this.trialState = this.trialSteps[this.trialState].nextOnNo;
            }
            if (this.trialState == TrialState.STATE_END.getCode()) {
                // Counted before finishTrial, which reads wrongFittingCount to decide its result.
                if (this.trialSteps[this.trialState].countsAsWrong) {
                    this.wrongFittingCount++;
                }
                finishTrial();
            } else {
                int side = this.currentSide;
                // Steps marked switchSide play on the ear opposite currentSide and tell the
                // listener; lastTrialSide keeps the side for a replay after a pause.
                if (this.trialSteps[this.trialState].switchSide) {
                    side = oppositeSide(side);
                    postListenerMessage(MessageType.MSG_CHANGE_SIDE, 0.0f);
                }
                ToneStep[] tones = this.toneSteps;
                int state = this.trialState;
                sendTone(side, tones[state].channel, tones[state].frequency, tones[state].duration, tones[state].level);
                this.lastTrialSide = side;
                // A miss counts toward the wrong-fitting result; the state has already moved, so
                // countsAsWrong is read from the new state.
                if (this.trialResponse == Response.RESPONSE_NO.getCode() && this.trialSteps[this.trialState].countsAsWrong) {
                    this.wrongFittingCount++;
                }
            }
        }
        this.trialResponse = Response.RESPONSE_NO.getCode();
    }

    private LogEntry buildTerminationEntry(Termination termination) {
        switch (termination) {
            case TEST_SUCCESSFUL:
                return buildLogEntry(EventType.NUH_TERMINATION_TEST_SUCCESSFUL);
            case BACKGROUND_NOISE_USER_EXIT:
                return buildLogEntry(EventType.NUH_TERMINATION_BACKGROUND_NOISE_USER_EXIT);
            case MANUAL_PAUSE_USER_EXIT:
                return buildLogEntry(EventType.NUH_TERMINATION_MANUAL_PAUSE_USER_EXIT);
            case NFMI_LINK_LOST_USER_EXIT:
                return buildLogEntry(EventType.NUH_TERMINATION_NFMI_LINK_LOST_USER_EXIT);
            case BLUETOOTH_LINK_LOST:
                return buildLogEntry(EventType.NUH_TERMINATION_BLUETOOTH_LINK_LOST);
            case INCOMING_PHONE_CALL:
                return buildLogEntry(EventType.NUH_TERMINATION_INCOMING_PHONE_CALL);
            case APP_BACKGROUNDED:
                return buildLogEntry(EventType.NUH_TERMINATION_APP_BACKGROUNDED);
            default:
                return buildLogEntry(EventType.NUH_EVENT_UNKNOWN);
        }
    }

    /**
     * Adds a fixed amount per tone frequency to the first argument, which sendTone passes as the
     * level. The amount is 7 at 1000 Hz, 12 at 2000 Hz, 15 at 3000 and 6000 Hz, and 10 at 125 to
     * 500, 1500, 4000 and 8000 Hz; any other frequency returns 0 rather than the level. Level 50
     * at 2000 Hz gives 62. Both branches of alternateTiming return the same values.
     */
    private int offsetForFrequency(int baseDuration, int frequency) {
        if (this.alternateTiming) {
            if (frequency == 125 || frequency == 250 || frequency == 500) {
                return baseDuration + 10;
            }
            if (frequency == 1000) {
                return baseDuration + 7;
            }
            if (frequency == 1500) {
                return baseDuration + 10;
            }
            if (frequency == 2000) {
                return baseDuration + 12;
            }
            if (frequency == 3000) {
                return baseDuration + 15;
            }
            if (frequency != 4000) {
                if (frequency == 6000) {
                    return baseDuration + 15;
                }
                if (frequency != 8000) {
                    return 0;
                }
            }
            return baseDuration + 10;
        }
        if (frequency == 125 || frequency == 250 || frequency == 500) {
            return baseDuration + 10;
        }
        if (frequency == 1000) {
            return baseDuration + 7;
        }
        if (frequency == 1500) {
            return baseDuration + 10;
        }
        if (frequency == 2000) {
            return baseDuration + 12;
        }
        if (frequency == 3000) {
            return baseDuration + 15;
        }
        if (frequency != 4000) {
            if (frequency == 6000) {
                return baseDuration + 15;
            }
            if (frequency != 8000) {
                return 0;
            }
        }
        return baseDuration + 10;
    }

    /**
     * Sends one gain level to both ears. It builds a 16-byte payload per side (the header byte
     * from packGains, then the 15 packed bytes), writes the requested side first, and writes the
     * other side from the device's callback. An index of GAIN_COUNT or more does nothing and does
     * not call onComplete; an abort before sending calls onComplete at once.
     */
    private void playCalibrationStep(int gainIndex, byte side, Callback onComplete) {
        if (gainIndex < GAIN_COUNT) {
            Side leftSide = Side.SIDE_LEFT;
            // Left maps to right, and anything else maps to left.
            byte otherSide = (byte) (side == leftSide.getCode() ? Side.SIDE_RIGHT.getCode() : leftSide.getCode());
            int[] packed = new int[15];
            int[] packedOther = new int[15];
            byte[] payload = new byte[16];
            byte[] otherPayload = new byte[16];
            double[] sideGains = gainTable[gainIndex][side];
            byte gainCode = (byte) gainIndex;
            byte bandMask = (byte) 0;
            byte sideMeta = packGains(sideGains, side, gainCode, false, bandMask, packed);
            byte otherMeta = packGains(gainTable[gainIndex][otherSide], otherSide, gainCode, false, bandMask, packedOther);
            payload[0] = sideMeta;
            otherPayload[0] = otherMeta;
            for (int i = 0; i < 15; i++) {
                payload[i + 1] = (byte) packed[i];
                otherPayload[i + 1] = (byte) packedOther[i];
            }
            if (!this.aborted) {
                this.btConnection.sendGains(payload, gainIndex, false, status -> sendOtherSide(otherPayload, gainIndex, side, onComplete, status));
            } else {
                onComplete.onComplete();
            }
        }
    }

    /**
     * Removes one occurrence of the current level from achievedResults, so a heard answer recorded
     * just before a pause needs another repeat before it ends the tone.
     */
    private void removeLevelHistory() {
        if (this.achievedResults == null) {
            return;
        }
        for (int i = 0; i < this.achievedResults.size(); i++) {
            if (this.achievedResults.get(i).intValue() == this.thresholdLevel) {
                this.achievedResults.remove(i);
                return;
            }
        }
    }

    private void reportWrongFitting() {
        postListenerMessage(MessageType.MSG_FITTING_WRONG, 0.0f);
    }

    // Packs 19 band gains into 15 values: low 6 bits each, bands 15-18 spread over the top two bits
    private byte packGains(double[] gains, byte side, byte bandIndex, boolean bypass, byte bandMask, int[] out) {
        byte[] gainBytes = new byte[19];
        for (int i = 0; i < 19; i++) {
            // Only the low six bits of each rounded gain survive in out[0] to out[14], so -1
            // becomes 63.
            gainBytes[i] = (byte) Math.round(gains[i]);
        }
        // Header byte: side in bit 7 and the low four bits of the gain index below it; side 1 with
        // index 3 gives bits 1000 0011.
        byte header = (byte) ((side << 7) | (bandIndex & 15));
        for (int byteIndex = 0; byteIndex < 15; byteIndex++) {
            out[byteIndex] = gainBytes[byteIndex] & 63;
        }
        // Each of bands 15 to 18 is split into three 2-bit pieces in the top bits of three
        // outputs. Gain 27 (011011b) in band 15 puts 01 into out[0], 10 into out[1] and 11 into
        // out[2].
        for (int shiftIndex = 0; shiftIndex < 4; shiftIndex++) {
            int baseIndex = shiftIndex * 3;
            out[baseIndex] = out[baseIndex] | ((gainBytes[shiftIndex + 15] << 2) & 192);
            out[baseIndex + 1] = out[baseIndex + 1] | ((gainBytes[shiftIndex + 15] << 4) & 192);
            out[baseIndex + 2] = out[baseIndex + 2] | ((gainBytes[shiftIndex + 15] << 6) & 192);
        }
        // The bypass flag is bit 5 of the mask, and the mask's low six bits fill the top bits of
        // out[12] to out[14] the same way.
        if (bypass) {
            bandMask = (byte) (bandMask | 32);
        }
        out[12] = out[12] | ((bandMask << 2) & 192);
        out[13] = out[13] | ((bandMask << 4) & 192);
        out[14] = out[14] | ((bandMask << 6) & 192);
        return header;
    }

    /**
     * Clears results, counters and timers for a new test and marks the session active. noiseMin
     * starts at 100 so the first lower positive reading replaces it, and the link direction is
     * seeded from nfmiStatus, where zero means DOWN.
     */
    private void resetSession(int nfmiStatus) {
        this.logEntries.clear();
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < TONE_COUNT; j++) {
                this.heardGrid[i][j] = false;
                this.nhsTrackValues[i][j] = 0L;
            }
        }
        for (int i2 = 0; i2 < 2; i2++) {
            for (int j2 = 0; j2 < LAST_TONE_INDEX; j2++) {
                this.heardByFrequency[i2][j2] = false;
                this.nhsTrackLow[i2][j2] = 0L;
            }
        }
        this.currentSide = Side.SIDE_UNKNOWN.getCode();
        this.paused = false;
        this.noiseSum = 0;
        this.noiseSamples = 0;
        this.noiseMax = 0;
        this.noiseMin = 100;
        this.nfmiLostCount = 0;
        this.testStartTime = 0L;
        this.familiarisationStart = 0L;
        this.familiarisationEnd = 0L;
        this.sessionStart = 0L;
        this.secondEarStart = 0L;
        this.testEndTime = 0L;
        this.pendingTime = 0L;
        this.pauseSegmentStart = 0;
        this.pauseSegmentEnd = 0;
        this.familiarisationTime = 0;
        this.earTime = 0;
        this.loudNoiseEvents = 0;
        this.cheatCount = 0;
        this.manualPauseCount = 0;
        this.gender = 0;
        this.subjectId = "";
        this.sessionStatus = 0;
        this.finished = false;
        this.completedDirectly = false;
        this.nfmiPauses = 0;
        this.active = true;
        clearStatuses();
        this.linkDirection = Direction.fromCode(nfmiStatus);
    }

    /**
     * heardLevel -1 marks a step as not heard, which the greater-than-zero checks in finishTrial
     * and updateStartLevel rely on.
     */
    private void clearStatuses() {
        for (TrialStep status : this.trialSteps) {
            status.heardLevel = -1;
        }
    }

    private void resetTrialFlags() {
        this.familiarisationRunning = false;
        this.trialState = TrialState.STATE_START.getCode();
        this.testSide = this.currentSide;
        this.runActive = false;
        this.trialResponse = Response.RESPONSE_IDLE.getCode();
    }

    /**
     * Requests new device noise levels and posts the current reading to noiseHandler. sampleNoise
     * also runs twice in that handler, so each tick adds three readings to noiseSum and
     * noiseSamples.
     */
    private void sendNoiseReport() {
        bindDevice();
        postNoiseMessage(MessageType.MSG_NOISE_REPORT, sampleNoise());
    }

    /**
     * One threshold tick. A heard answer drops the level by 10 (floor 20); a miss raises it by 10,
     * or by 5 once the tone has had a heard answer, and going past 70 records the tone as not
     * heard at 70. IDLE leaves the level unchanged. The response is then set to NO and the next
     * tone plays. Starting at 50: a miss gives 60, another gives 70, and a third gives 80, which
     * is capped to 70 and recorded.
     */
    private synchronized void updateTrial() {
        if (this.paused) {
            this.thresholdResponse = Response.RESPONSE_IDLE.getCode();
            return;
        }
        if (this.resumePending) {
            this.thresholdResponse = Response.RESPONSE_IDLE.getCode();
            removeLevelHistory();
            this.resumePending = false;
            return;
        }
        if (this.thresholdRunning) {
            if (this.thresholdResponse == Response.RESPONSE_YES.getCode()) {
                this.responseAccumulator++;
                this.thresholdLevel -= 10;
                if (this.thresholdLevel <= 20) {
                    this.thresholdLevel = 20;
                }
            } else if (this.thresholdResponse == Response.RESPONSE_NO.getCode()) {
                if (this.responseAccumulator > 0) {
                    this.thresholdLevel += 5;
                } else {
                    this.thresholdLevel += 10;
                }
                if (this.thresholdLevel > 70) {
                    this.thresholdLevel = 70;
                    recordResponse(true);
                }
            }
            this.thresholdResponse = Response.RESPONSE_NO.getCode();
            // recordResponse can end the second ear and clear thresholdRunning, so the flag is
            // checked again before playing.
            if (this.thresholdRunning) {
                sendTone(this.testSide, 1, TONE_DURATIONS[this.toneIndex], 200L, this.thresholdLevel);
            }
        }
    }

    /**
     * Creates the shared session on the first call. init builds the listener handler on the
     * calling thread's looper, so whichever thread builds that handler decides where listener
     * callbacks run.
     */
    public static FittingSession getInstance() {
        if (instance == null) {
            instance = new FittingSession();
            instance.init();
        }
        return instance;
    }

    private void bindDevice() {
        this.btConnection.requestNoiseLevels((primary, secondary) -> onNoiseLevels(primary, secondary));
    }

    /**
     * Uses the louder of the two readings, or the non-zero one when a side reports zero, which
     * also counts toward link loss. Primary 40 and secondary 52 give 52; 0 and 48 give 48.
     * noiseMin skips zeros.
     */
    private int sampleNoise() {
        int noise = this.primaryNoise;
        if (noise == 0) {
            noise = this.secondaryNoise;
            checkLinkLost();
        } else {
            int other = this.secondaryNoise;
            if (other == 0) {
                checkLinkLost();
            } else if (noise <= other) {
                noise = other;
            }
        }
        if (noise > this.noiseMax) {
            this.noiseMax = noise;
        }
        if (noise < this.noiseMin && noise > 0) {
            this.noiseMin = noise;
        }
        this.noiseSum += noise;
        this.noiseSamples++;
        return noise;
    }

    /**
     * Must run before setPaused stores the new flag, because the resume branch checks that the
     * session was paused. The ms clock is truncated to int, but the difference of two truncated
     * values still equals the real span for pauses shorter than about 24 days. The span is added
     * to familiarisationTime or earTime depending on the stage.
     */
    private void recordPauseTime(boolean paused) {
        if (paused) {
            this.pauseSegmentStart = (int) new Date().getTime();
            return;
        }
        if (!this.paused) {
            return;
        }
        this.pauseSegmentEnd = (int) new Date().getTime();
        if (this.stage == Stage.STAGE_FAMILIARISATION.getCode()) {
            this.familiarisationTime += this.pauseSegmentEnd - this.pauseSegmentStart;
        }
        if (this.stage == Stage.STAGE_FIRST_EAR.getCode() || this.stage == Stage.STAGE_SECOND_EAR.getCode()) {
            this.earTime += this.pauseSegmentEnd - this.pauseSegmentStart;
        }
    }

    /**
     * Percent through both ears: tones done plus a fraction of 11 taps, over 14 tones. On the
     * second ear at tone 3 with 0 taps, (3 + 7) / 14 * 100 gives about 71.4.
     */
    private float computeProgress() {
        float toneProgress = this.tapCount / 11.0f + this.toneIndex;
        return (toneProgress + this.earIndex * TONE_COUNT) / (TONE_COUNT * 2) * 100.0f;
    }

    /**
     * nextDouble in [0, 1), scaled and truncated, gives 0 to 2999, so the result is 3500 to 6499
     * ms.
     */
    private int randomDelay() {
        return ((int) (new Random().nextDouble() * 3000.0d)) + 3500;
    }

    // Maps the seven tone thresholds onto the six test frequencies; 500 Hz comes first and a repeated
    // 1000 Hz result that differs by 5 or more replaces the first one with the lower value
    private synchronized void writeNhsTrackerValues() {
        // Column 0 takes the last tone, and columns 1 to 5 take tones 0 to 4, so the repeated 1000
        // Hz tone at index 5 only matters through the checks below.
        this.nhsTrackLow[0][0] = this.nhsTrackValues[0][TONE_COUNT - 1];
        this.nhsTrackLow[1][0] = this.nhsTrackValues[1][TONE_COUNT - 1];
        for (int i = 0; i < TONE_COUNT - 2; i++) {
            this.nhsTrackLow[0][i + 1] = this.nhsTrackValues[0][i];
            this.nhsTrackLow[1][i + 1] = this.nhsTrackValues[1][i];
        }
        long[][] values = this.nhsTrackValues;
        int repeatIndex = TONE_COUNT - 2;
        // Left 1000 Hz results of 40 then 50 differ by 10, so column 1 keeps 40; 50 then 40 sets
        // it to 40; 45 then 48 keeps the first value, 45.
        if (Math.abs(values[0][0] - values[0][repeatIndex]) >= 5L) {
            this.nhsTrackLow[0][1] = values[0][0] > values[0][repeatIndex] ? values[0][repeatIndex] : values[0][0];
        }
        if (Math.abs(values[1][0] - values[1][repeatIndex]) >= 5L) {
            this.nhsTrackLow[1][1] = values[1][0] > values[1][repeatIndex] ? values[1][repeatIndex] : values[1][0];
        }
    }

    /**
     * Starts the threshold tick 3500 ms after the first tone, cancelling any earlier pending
     * start.
     */
    private void scheduleThresholdRun() {
        if (thresholdStartHandler != null) {
            thresholdStartHandler.removeCallbacksAndMessages(null);
        }
        thresholdStartHandler = new Handler();
        thresholdStartHandler.postDelayed(() -> startThresholdRun(), 3500L);
    }

    /**
     * Creates noiseHandler on the calling thread's looper and starts the 500 ms loop with one
     * immediate tick. Each report forwards a reading, posts MSG_PROGRESS when progress changed,
     * and counts loud readings.
     */
    private void startNoiseMonitor() {
        if (noiseHandler != null) {
            noiseHandler.removeCallbacksAndMessages(null);
        }
        noiseHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                FittingSession.this.postListenerMessage(MessageType.MSG_NOISE_REPORT, FittingSession.this.sampleNoise());
                float progress = FittingSession.this.computeProgress();
                if (FittingSession.this.lastProgress != progress) {
                    FittingSession.this.postListenerMessage(MessageType.MSG_PROGRESS, progress);
                }
                FittingSession.this.lastProgress = progress;
                int noiseReading = FittingSession.this.sampleNoise();
                // The loud check uses a separate reading from the one reported above.
                if (noiseReading > 55) {
                    FittingSession.this.loudNoiseCount++;
                    if (FittingSession.this.loudNoiseCount > 10) {
                        FittingSession.this.postListenerMessage(MessageType.MSG_NOISE_LOUD, noiseReading);
                        FittingSession.this.loudNoiseEvents++;
                        FittingSession.this.loudNoiseCount = 0;
                    }
                }
            }
        };
        this.noiseMonitorRunning = true;
        this.noiseTick.run();
    }

    /**
     * Replaces the static listener handler with one on the calling thread's looper; messages with
     * no type, or arriving when no listener is set, are dropped.
     */
    private void createListenerHandler() {
        Handler consumerMessageHandler = listenerHandler;
        if (consumerMessageHandler != null) {
            consumerMessageHandler.removeCallbacksAndMessages(null);
        }
        listenerHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                Bundle data = message.getData();
                MessageType type = (MessageType) data.getSerializable("type");
                float value = data.getFloat("value");
                if (FittingSession.this.listener != null && type != null) {
                    FittingSession.this.listener.onMessage(type, value);
                }
            }
        };
    }

    /**
     * Returns true if the current level was already answered as heard for this tone; otherwise it
     * records the level and returns false. The search is linear after the sort. Heard at 50 drops
     * the level to 40; misses raise it to 45 and 50, and a heard answer at 50 again is a repeat.
     */
    private boolean isRoundResultRepeated() {
        if (this.achievedResults.size() != 0) {
            Collections.sort(this.achievedResults);
        }
        for (int i = 0; i < this.achievedResults.size(); i++) {
            if (this.achievedResults.get(i).intValue() == this.thresholdLevel) {
                return true;
            }
        }
        this.achievedResults.add(Integer.valueOf(this.thresholdLevel));
        return false;
    }

    /**
     * Sets the mode, replaces trialHandler and runs the first tick at once on the calling thread;
     * later ticks follow on the new handler.
     */
    private void startRun(int runMode) {
        this.runMode = runMode;
        this.runActive = true;
        if (trialHandler != null) {
            trialHandler.removeCallbacksAndMessages(null);
        }
        trialHandler = new Handler();
        this.trialTick.run();
    }

    private void closeWindow() {
        this.windowState = WindowState.WINDOW_CLOSE.getCode();
    }

    /**
     * Builds a 9-byte command: side, channel, frequency and duration as big-endian 16-bit pairs,
     * the level plus the frequency offset, then two bytes of 5. 1000 Hz for 200 ms gives bytes 3,
     * 232 and 0, 200. Tone state and the open window are set even for a level of 0 or below, which
     * then returns without logging, sending or scheduling a close.
     */
    private void sendTone(int side, int channel, long frequency, long duration, int level) {
        byte[] command = new byte[9];
        byte offset = (byte) offsetForFrequency(level, (int) frequency);
        command[0] = (byte) side;
        command[1] = (byte) channel;
        command[2] = (byte) ((frequency >> 8) & 255);
        command[3] = (byte) (frequency & 255);
        command[4] = (byte) ((duration >> 8) & 255);
        command[5] = (byte) (duration & 255);
        command[6] = offset;
        command[7] = 5;
        command[8] = 5;
        this.currentLevel = level;
        this.toneSide = side;
        this.toneFrequency = frequency;
        this.windowState = WindowState.WINDOW_OPEN.getCode();
        if (level <= 0) {
            return;
        }
        logEvent(EventType.NUH_EVENT_TONE);
        // Clears responded so the first tap in this window counts as an answer.
        this.responded = false;
        HearingDevice hearingDevice = this.btConnection;
        if (hearingDevice != null) {
            hearingDevice.sendTone(command);
        }
        postListenerMessage(MessageType.MSG_DEBUG, 0.0f);
        scheduleWindowClose(2500);
    }

    /**
     * Device callback of endSession: stops the device and clears the run state before notifying
     * the caller.
     */
    private void stopAndNotify(Callback callback) {
        stopSession();
        callback.onComplete();
    }

    /**
     * Stored for the next sampleNoise, which treats a zero as a missing side.
     */
    private void onNoiseLevels(int primaryNoise, int secondaryNoise) {
        this.primaryNoise = primaryNoise;
        this.secondaryNoise = secondaryNoise;
    }

    private synchronized void stopNoiseMonitor() {
        this.noiseMonitorRunning = false;
        if (noiseHandler != null) {
            noiseHandler.removeCallbacksAndMessages(null);
            noiseHandler = null;
        }
    }

    /**
     * Continues with the index the device reports after the second write until it reaches
     * GAIN_COUNT, then calls onComplete; an abort ends the chain the same way. Each step starts
     * again from the original side.
     */
    private void onCalibrationStepDone(byte side, Callback onComplete, int nextIndex) {
        if (nextIndex < GAIN_COUNT) {
            if (!this.aborted) {
                playCalibrationStep(nextIndex, side, onComplete);
            } else {
                onComplete.onComplete();
            }
        } else {
            onComplete.onComplete();
        }
    }

    /**
     * Second write of a calibration step, for the other ear, made from the first write's callback
     * so the two writes stay in order.
     */
    private void sendOtherSide(byte[] payload, int gainIndex, byte side, Callback onComplete, int status) {
        if (!this.aborted) {
            this.btConnection.sendGains(payload, gainIndex, true, nextIndex -> onCalibrationStepDone(side, onComplete, nextIndex));
        } else {
            onComplete.onComplete();
        }
    }

    /**
     * Nulling trialHandler also stops a running trialTick from reposting.
     */
    private synchronized void stopTrialTimer() {
        this.runActive = false;
        if (trialHandler != null) {
            trialHandler.removeCallbacksAndMessages(null);
        }
        trialHandler = null;
    }

    /**
     * Returns all run state to its initial values and drops every static handler, so startSession
     * must recreate the listener handler. Results, log entries and the counters cleared by
     * resetSession stay readable after the test.
     */
    private synchronized void fullReset() {
        stopTrialTimer();
        stopNoiseMonitor();
        trialHandler = null;
        this.tickDelay = 2000;
        this.runActive = false;
        this.familiarisationRunning = false;
        this.trialState = TrialState.STATE_START.getCode();
        this.currentLevel = 0;
        this.startLevel = 60;
        this.testSide = 0;
        this.runMode = 0;
        this.thresholdLevel = 0;
        this.toneIndex = 0;
        this.thresholdResponse = Response.RESPONSE_IDLE.getCode();
        this.toneSide = 0;
        this.toneFrequency = 0L;
        this.earIndex = 0;
        this.paused = false;
        this.noiseMonitorRunning = false;
        listenerHandler = null;
        noiseHandler = null;
        trialStartHandler = null;
        thresholdStartHandler = null;
        windowCloseHandler = null;
        this.wrongFittingCount = 0;
        this.responseAccumulator = 0;
        this.loudNoiseCount = 0;
        this.lastProgress = 0.0f;
        this.thresholdRunning = false;
        this.tapCount = 0;
        this.achievedResults.clear();
        this.mainHandler.removeCallbacksAndMessages(null);
        this.calibrating = false;
        this.responded = false;
        this.stage = Stage.STAGE_INIT.getCode();
        this.active = false;
    }

    /**
     * State 0 turns the link direction DOWN, tells the listener and adds to nfmiLostCount; any
     * state also sets linkDirection, which checkLinkLost reads.
     */
    private void onLinkStateChanged(int state) {
        if (state == 0) {
            postListenerMessage(MessageType.MSG_NFMI_LOST, 0.0f);
            this.nfmiLostCount++;
        }
        this.linkDirection = Direction.fromCode(state);
    }

    private void stopDevice() {
        HearingDevice hearingDevice = this.btConnection;
        if (hearingDevice != null) {
            hearingDevice.stop();
        }
    }

    private void startThresholdRun() {
        startRun(RunMode.RUN_THRESHOLD.getCode());
    }

    /**
     * Starts the threshold run on the given ear at startLevel: it plays the first tone now and
     * starts the tick 3500 ms later. Setting the stage to STAGE_FIRST_EAR also enables the
     * link-loss checks in checkLinkLost.
     */
    private void startFirstEar(int ear) {
        this.thresholdRunning = true;
        this.calibrating = false;
        this.sessionStart = System.currentTimeMillis();
        this.testSide = ear;
        this.familiarisationRunning = true;
        this.thresholdResponse = Response.RESPONSE_NO.getCode();
        this.thresholdLevel = this.startLevel;
        this.responded = false;
        this.resumePending = false;
        this.stage = Stage.STAGE_FIRST_EAR.getCode();
        if (!this.paused) {
            sendTone(this.testSide, 1, TONE_DURATIONS[this.toneIndex], 200L, this.thresholdLevel);
        }
        scheduleThresholdRun();
    }

    private void startTrialRun() {
        startRun(RunMode.RUN_TRIAL.getCode());
    }

    /**
     * Ends the current tone: stores whether it was heard (false when it hit the cap) and its
     * level, then resets for the next tone. After the seventh tone of the first ear it switches
     * ears; after the second ear it stops the tick, posts MSG_CHANGE_SIDE with value 1 and builds
     * the frequency table.
     */
    private void recordResponse(boolean timedOut) {
        this.heardGrid[this.testSide][this.toneIndex] = !timedOut;
        this.nhsTrackValues[this.testSide][this.toneIndex] = this.thresholdLevel;
        this.responseAccumulator = 0;
        this.thresholdLevel = this.startLevel;
        this.thresholdResponse = Response.RESPONSE_IDLE.getCode();
        this.toneIndex++;
        this.tapCount = 0;
        this.achievedResults.clear();
        if (this.toneIndex == TONE_COUNT) {
            this.toneIndex = 0;
            if (this.earIndex > 0) {
                this.testEndTime = System.currentTimeMillis();
                postListenerMessage(MessageType.MSG_CHANGE_SIDE, this.earIndex);
                this.thresholdRunning = false;
                stopTrialTimer();
                writeNhsTrackerValues();
            } else {
                this.secondEarStart = System.currentTimeMillis();
                // getCurrentEar returns testSide, so this flips to the ear opposite the one just
                // tested.
                this.testSide = oppositeSide(getCurrentEar());
                this.stage = Stage.STAGE_SECOND_EAR.getCode();
            }
            this.earIndex++;
        }
    }

    public void addActiveTime(long delta) {
        this.activeTime += delta;
    }

    /**
     * Handles a tap in the threshold run. Taps while paused or before any tone are ignored, and
     * taps after the window closed count as early. Only the first tap in a window answers: it adds
     * to tapCount, marks the response as heard for the next tick, and ends the tone when the level
     * repeats.
     */
    public synchronized void onThresholdTap() {
        // Every tap is logged first, even one that is then ignored.
        logEvent(EventType.NUH_EVENT_TAP);
        if (this.paused) {
            return;
        }
        if (this.windowState != WindowState.WINDOW_OPEN.getCode()) {
            if (this.windowState == WindowState.WINDOW_INIT.getCode()) {
                return;
            }
            int count = this.earlyTapCount + 1;
            this.earlyTapCount = count;
            if (count > 2) {
                postListenerMessage(MessageType.MSG_CHEATING, count);
                this.cheatCount++;
                this.earlyTapCount = 0;
            }
            return;
        }
        if (!this.responded) {
            this.responded = true;
            if (++this.tapCount >= 11) {
                this.tapCount = 11;
            }
            this.thresholdResponse = Response.RESPONSE_YES.getCode();
            if (isRoundResultRepeated()) {
                recordResponse(false);
                this.achievedResults.clear();
            }
        }
    }

    public void resetElapsed() {
        this.elapsedTime = 0L;
    }

    public void resetActiveTime() {
        this.activeTime = 0L;
    }

    /**
     * Familiarisation counterpart of onThresholdTap; here the third early tap also resets the
     * window to WINDOW_INIT. A first tap in an open window records the current level on the trial
     * step. When that step's yes branch is STATE_END, it finishes at once and returns
     * finishTrial's result; every other case returns false.
     */
    public synchronized boolean onTrialTap() {
        logEvent(EventType.NUH_EVENT_TAP);
        if (this.paused) {
            return false;
        }
        if (this.windowState != WindowState.WINDOW_OPEN.getCode()) {
            if (this.windowState == WindowState.WINDOW_INIT.getCode()) {
                return false;
            }
            int count = this.earlyTapCount + 1;
            this.earlyTapCount = count;
            if (count > 2) {
                postListenerMessage(MessageType.MSG_CHEATING, count);
                this.cheatCount++;
                this.earlyTapCount = 0;
                this.windowState = WindowState.WINDOW_INIT.getCode();
            }
            return false;
        }
        if (!this.responded) {
            this.responded = true;
            this.trialResponse = Response.RESPONSE_YES.getCode();
            if (this.trialState < TrialState.STATE_END.getCode()) {
                TrialStep[] steps = this.trialSteps;
                steps[this.trialState].heardLevel = this.currentLevel;
                if (steps[this.trialState].nextOnYes == TrialState.STATE_END.getCode()) {
                    return finishTrial();
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Builds nine NL2 points per ear from the six thresholds, duplicating the first and last and
     * inserting the mean of columns 1 and 2 at point 3 (45 and 50 give 47 by long division). NL2
     * returns 38 gains per input level, 19 per ear, stored in gainTable. Sending then starts at
     * index 0 from the left ear. A second call while calibrating does nothing, but it still clears
     * aborted.
     */
    public void startCalibration(Callback callback) {
        long[][] thresholds = getTrackLow();
        double[][] nhs2Points = (double[][]) Array.newInstance(double.class, 2, 9);
        this.aborted = false;
        if (this.calibrating) {
            return;
        }
        computeHeardByFrequency();
        this.calibrating = true;
        nhs2Points[0][0] = thresholds[0][0];
        nhs2Points[1][0] = thresholds[1][0];
        nhs2Points[0][1] = thresholds[0][0];
        nhs2Points[1][1] = thresholds[1][0];
        nhs2Points[0][2] = thresholds[0][1];
        nhs2Points[1][2] = thresholds[1][1];
        nhs2Points[0][3] = (thresholds[0][1] + thresholds[0][2]) / 2L;
        nhs2Points[1][3] = (thresholds[1][1] + thresholds[1][2]) / 2L;
        nhs2Points[0][4] = thresholds[0][2];
        nhs2Points[1][4] = thresholds[1][2];
        nhs2Points[0][5] = thresholds[0][3];
        nhs2Points[1][5] = thresholds[1][3];
        nhs2Points[0][6] = thresholds[0][4];
        nhs2Points[1][6] = thresholds[1][4];
        nhs2Points[0][7] = thresholds[0][5];
        nhs2Points[1][7] = thresholds[1][5];
        nhs2Points[0][8] = thresholds[0][5];
        nhs2Points[1][8] = thresholds[1][5];
        for (int toneIndex = 0; toneIndex < GAIN_LEVELS.length; toneIndex++) {
            double[] result = NL2Wrapper.RealEarInsertionGainNL2(GAIN_LEVELS[toneIndex], nhs2Points[0], nhs2Points[1]);
            System.arraycopy(result, 0, gainTable[toneIndex][0], 0, 19);
            System.arraycopy(result, 19, gainTable[toneIndex][1], 0, 19);
        }
        playCalibrationStep(0, (byte) Side.SIDE_LEFT.getCode(), callback);
    }

    /**
     * Sets the device mode to 1 and, once the device calls back, stops the session and notifies
     * the caller.
     */
    public void endSession(Callback callback) {
        this.btConnection.setMode((byte) 1, () -> stopAndNotify(callback));
    }

    /**
     * Same rule as finishTrial: 10 below the level heard at trial step 1, or 60 when that step was
     * not heard.
     */
    public synchronized void updateStartLevel() {
        TrialStep[] steps = this.trialSteps;
        if (steps[1].heardLevel > 0) {
            this.startLevel = steps[1].heardLevel - 10;
        } else {
            this.startLevel = 60;
        }
    }

    public synchronized HearingDevice getDevice() {
        return this.btConnection;
    }

    /**
     * The sides of the tones the device confirms, or null before a device is set. Observing
     * replaces the device's side listener.
     */
    public synchronized SideEvents getSideEvents() {
        HearingDevice device = this.btConnection;
        return device == null ? null : device::setSideListener;
    }

    public synchronized int getCurrentEar() {
        return this.testSide;
    }

    public Direction getDirection() {
        return this.linkDirection;
    }

    /**
     * Whole seconds, truncated: 2999 ms gives 2.
     */
    public int getElapsedSeconds() {
        return (int) (this.elapsedTime / 1000L);
    }

    /**
     * Passes the adultChild value to NL2, then today's day, zero-based month and year as the date
     * of birth.
     */
    public void setSubject(int adultChild, String subjectId) {
        NL2Wrapper.SetAdultChild(0, adultChild);
        this.subjectId = subjectId;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        NL2Wrapper.SetDoB(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), month, year);
    }

    /**
     * Also subscribes to the device's link state, which feeds onLinkStateChanged.
     */
    public synchronized void setDevice(HearingDevice device) {
        this.btConnection = device;
        device.setLinkStateCallback(state -> onLinkStateChanged(state));
    }

    public void setGender(int index) {
        NL2Wrapper.SetGender(index);
        this.gender = index;
    }

    public synchronized boolean isPaused() {
        return this.paused;
    }

    public void setAlternateTiming(boolean flag) {
        this.alternateTiming = flag;
    }

    public synchronized void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * recordPauseTime runs first because it reads the old paused flag. Pausing logs the matching
     * pause event and counts manual and NFMI pauses; resuming logs an unpause and, when the
     * session was paused, sets resumePending for the next tick. An unknown reason pauses without a
     * log entry.
     */
    public synchronized void setPaused(boolean paused, int reason) {
        recordPauseTime(paused);
        if (paused && reason == PauseReason.PAUSE_MANUALLY.getCode()) {
            this.manualPauseCount++;
            logEvent(EventType.NUH_PAUSE_MANUAL);
        }
        if (paused && reason == PauseReason.PAUSE_NFMI.getCode()) {
            this.nfmiPauses++;
            logEvent(EventType.NUH_PAUSE_NFMI);
        }
        if (paused && reason == PauseReason.PAUSE_BT.getCode()) {
            logEvent(EventType.NUH_PAUSE_DISCONNECT);
        }
        if (paused && reason == PauseReason.PAUSE_CHEATING.getCode()) {
            logEvent(EventType.NUH_PAUSE_CHEAT);
        }
        if (paused && reason == PauseReason.PAUSE_NOISE.getCode()) {
            logEvent(EventType.NUH_PAUSE_BG_NOISE);
        }
        if (!paused) {
            logEvent(EventType.NUH_PAUSE_UN_PAUSE);
        }
        if (!paused && this.paused) {
            this.resumePending = true;
        }
        this.paused = paused;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public synchronized void setCurrentEar(int ear) {
        this.testSide = ear;
        this.currentSide = ear;
    }

    public synchronized TrialStep[] getTrials() {
        return this.trialSteps;
    }

    /**
     * The log entry is built now, so it carries the tone data and time of this call;
     * addPendingLogEntry appends it later.
     */
    public void setTermination(Termination reason) {
        this.terminationReason = reason;
        this.terminationEntry = buildTerminationEntry(reason);
    }

    public synchronized ToneStep[] getTones() {
        return this.toneSteps;
    }

    // Maps the seven per-tone results onto the six test frequencies, flagging 1000 Hz when its two runs disagree
    public void computeHeardByFrequency() {
        // Column 0 takes the last tone, and columns 1 to 5 take tones 0 to 4.
        this.heardByFrequency[0][0] = this.heardGrid[0][TONE_COUNT - 1];
        this.heardByFrequency[1][0] = this.heardGrid[1][TONE_COUNT - 1];
        for (int i = 1; i < LAST_TONE_INDEX; i++) {
            this.heardByFrequency[0][i] = this.heardGrid[0][i - 1];
            this.heardByFrequency[1][i] = this.heardGrid[1][i - 1];
        }
        // When the two 1000 Hz runs disagree, column 1 is marked heard whatever tone 0 gave.
        if (this.heardGrid[0][0] != this.heardGrid[0][LAST_TONE_INDEX - 1]) {
            this.heardByFrequency[0][1] = true;
        }
        if (this.heardGrid[1][0] != this.heardGrid[1][LAST_TONE_INDEX - 1]) {
            this.heardByFrequency[1][1] = true;
        }
    }

    /**
     * Returns the array itself, which writeNhsTrackerValues fills at the end of the second ear and
     * startCalibration reads.
     */
    public synchronized long[][] getTrackLow() {
        return this.nhsTrackLow;
    }

    public Termination getTermination() {
        return this.terminationReason;
    }

    /**
     * Needs a device to be set first. It clears old results, records testStartTime (which log
     * timestamps count from), starts the device and the noise loop, and always returns true.
     */
    public boolean startSession(int nfmiStatus) {
        resetSession(nfmiStatus);
        if (listenerHandler == null) {
            createListenerHandler();
        }
        this.testStartTime = System.currentTimeMillis();
        this.btConnection.start();
        startNoiseMonitor();
        return true;
    }

    public int getActiveSeconds() {
        return (int) (this.activeTime / 1000L);
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setDeviceLevel(int volume) {
        HearingDevice hearingDevice = this.btConnection;
        if (hearingDevice != null) {
            hearingDevice.setVolume(volume);
        }
    }

    public boolean isCompleted() {
        return this.completedDirectly;
    }

    public void init() {
        createListenerHandler();
    }

    /**
     * Ignored while paused; otherwise it replaces any pending start with one 2000 ms later.
     */
    public synchronized void scheduleFirstEar(int firstEarSide) {
        if (this.paused) {
            return;
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        this.mainHandler.postDelayed(() -> startFirstEar(firstEarSide), 2000L);
    }

    public void startDevice() {
        this.btConnection.start();
    }

    /**
     * Ignored while paused. It clears trial step results, sets the window to WINDOW_INIT so taps
     * are ignored until the first tone, and starts the trial tick 2000 ms later.
     */
    public synchronized void startFamiliarisation(int ear) {
        if (this.paused) {
            return;
        }
        this.familiarisationStart = System.currentTimeMillis();
        this.testSide = ear;
        this.familiarisationRunning = true;
        this.windowState = WindowState.WINDOW_INIT.getCode();
        this.responded = false;
        this.resumePending = false;
        this.stage = Stage.STAGE_FAMILIARISATION.getCode();
        clearStatuses();
        if (trialStartHandler != null) {
            trialStartHandler.removeCallbacksAndMessages(null);
        }
        trialStartHandler = new Handler();
        trialStartHandler.postDelayed(() -> startTrialRun(), 2000L);
    }

    public synchronized void stopSession() {
        stopDevice();
        fullReset();
    }

    /**
     * Unlike fullReset, touches only the listener handler; messages posted later are dropped until
     * it is recreated.
     */
    public void clearListenerHandler() {
        Handler handler = listenerHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            listenerHandler = null;
        }
    }

    /**
     * Checked between calibration writes; the running chain calls onComplete at its next step.
     */
    public void abortSession() {
        this.aborted = true;
    }

    public void addElapsedTime(long delta) {
        this.elapsedTime += delta;
    }

    /**
     * Each call appends the same termination entry again; nothing is appended before
     * setTermination.
     */
    public void addPendingLogEntry() {
        LogEntry pendingEntry = this.terminationEntry;
        if (pendingEntry != null) {
            List<LogEntry> entries = this.logEntries;
            if (entries != null) {
                entries.add(pendingEntry);
            }
        }
    }

    /**
     * Any non-zero side, including SIDE_UNKNOWN, maps to 0; 0 maps to 1.
     */
    private int oppositeSide(int side) {
        if (side != 0) {
            return 0;
        }
        return 1;
    }

    /**
     * vcStage holds the Stage code, and timestamp holds ms since testStartTime. As an inner class,
     * each entry keeps a reference to its session.
     */
    public class LogEntry {
        public EventType eventType;
        public int vcStage;
        public int side;
        public int frequency;
        public int level;
        public long timestamp;
    }

    public interface Callback {
        void onComplete();
    }

    public interface SideEvents {
        void observe(HearingDevice.SideListener observer);
    }

    /**
     * fromCode maps 0 to DOWN and every other code to UP.
     */
    public enum Direction {
        DOWN(0),
        UP(1);

        Direction(int value) {
        }

        public static Direction fromCode(int value) {
            if (value != 0) {
                return UP;
            }
            return DOWN;
        }
    }

    public enum Termination {
        TEST_SUCCESSFUL(0),
        BACKGROUND_NOISE_USER_EXIT(1),
        MANUAL_PAUSE_USER_EXIT(2),
        NFMI_LINK_LOST_USER_EXIT(3),
        BLUETOOTH_LINK_LOST(4),
        INCOMING_PHONE_CALL(5),
        APP_BACKGROUNDED(6);

        private final int code;

        Termination(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Each event keeps its numeric code and its label.
     */
    public enum EventType {
        NUH_EVENT_UNKNOWN(-1, "unknown"),
        NUH_EVENT_TONE(0, "tone"),
        NUH_EVENT_TAP(1, "tap"),
        NUH_PAUSE_UN_PAUSE(2, "unpause"),
        NUH_PAUSE_MANUAL(3, "pauseManual"),
        NUH_PAUSE_CHEAT(4, "pauseCheat"),
        NUH_PAUSE_BG_NOISE(5, "pauseNoise"),
        NUH_PAUSE_NFMI(6, "pauseNFMI"),
        NUH_PAUSE_EXIT(7, "pauseExit"),
        NUH_PAUSE_DISCONNECT(8, "pauseDisconnect"),
        NUH_TERMINATION_TEST_SUCCESSFUL(9, "terminationTestSuccessful"),
        NUH_TERMINATION_BACKGROUND_NOISE_USER_EXIT(10, "terminationBackgroundNoiseUserExit"),
        NUH_TERMINATION_MANUAL_PAUSE_USER_EXIT(11, "terminationManualPauseUserExit"),
        NUH_TERMINATION_NFMI_LINK_LOST_USER_EXIT(12, "terminationNFMILinkLostUserExit"),
        NUH_TERMINATION_BLUETOOTH_LINK_LOST(13, "terminationBluetoothLinkLost"),
        NUH_TERMINATION_INCOMING_PHONE_CALL(14, "terminationIncomingPhoneCall"),
        NUH_TERMINATION_APP_BACKGROUNDED(15, "terminationAppBackgrounded");

        private final int code;
        private final String label;

        EventType(int value, String str) {
            this.code = value;
            this.label = str;
        }

        public int getCode() {
            return this.code;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * setPaused compares its reason argument with these codes.
     */
    public enum PauseReason {
        PAUSE_UNKNOWN(0),
        PAUSE_MANUALLY(1),
        PAUSE_NOISE(2),
        PAUSE_NFMI(3),
        PAUSE_BT(4),
        PAUSE_CHEATING(5);

        private final int code;

        PauseReason(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }

    public enum Stage {
        STAGE_INIT(0),
        STAGE_FAMILIARISATION(1),
        STAGE_FIRST_EAR(2),
        STAGE_SECOND_EAR(3);

        private final int code;

        Stage(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * The codes index trialSteps and toneSteps; STATE_END, which is 7, ends familiarisation in
     * advanceTrial and onTrialTap.
     */
    public enum TrialState {
        STATE_START(0),
        STATE_1000_60DB(1),
        STATE_1000_70DB(2),
        STATE_250_70DB(3),
        STATE_250_40DB(4),
        STATE_250_70DB_OTHER(5),
        STATE_250_40DB_OTHER(6),
        STATE_END(7);

        private final int code;

        TrialState(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }

    private enum Response {
        RESPONSE_IDLE(0),
        RESPONSE_YES(1),
        RESPONSE_NO(2);

        private final int code;

        Response(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }

    private enum WindowState {
        WINDOW_INIT(0),
        WINDOW_OPEN(1),
        WINDOW_CLOSE(2);

        private final int code;

        WindowState(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Codes 0 and 1 are the side rows of heardGrid, nhsTrackValues and nhsTrackLow; SIDE_UNKNOWN
     * is the starting value of currentSide.
     */
    public enum Side {
        SIDE_LEFT(0),
        SIDE_RIGHT(1),
        SIDE_UNKNOWN(2);

        private final int code;

        Side(int value) {
            this.code = value;
        }

        public static Side fromCode(int value) {
            if (value != 0) {
                if (value != 1) {
                    return SIDE_UNKNOWN;
                }
                return SIDE_RIGHT;
            }
            return SIDE_LEFT;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * trialTick handles RUN_TRIAL and RUN_THRESHOLD, and startRun is called only with those two.
     */
    private enum RunMode {
        RUN_TRIAL(0),
        RUN_THRESHOLD(1),
        RUN_NOISE_REPORTING(2);

        private final int code;

        RunMode(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Each message carries one float value. MSG_CHANGE_SIDE carries 0 from familiarisation and 1
     * when both ears are done, and MSG_CHEATING carries the early-tap count.
     */
    public enum MessageType {
        MSG_DEBUG(1),
        MSG_NOISE_LOUD(2),
        MSG_CHEATING(3),
        MSG_PROGRESS(4),
        MSG_BATTERY_LOW(5),
        MSG_NOISE_REPORT(6),
        MSG_FITTING_WRONG(7),
        MSG_NFMI_LOST(8),
        MSG_CHANGE_SIDE(9);

        MessageType(int value) {
        }
    }
}
