/*
 * Turns the state of a fitting session into a HearingTestResult. submitReport first has the
 * session compute its heard-per-frequency flags and add its pending log entry. It then reads
 * per-ear threshold levels for each test frequency, familiarisation levels from the trial steps,
 * noise counters, timing stamps and the response log. These are combined with the earbud serial
 * and firmware version from the configuration. Nothing is built unless the configuration reports a
 * local serial.
 */
package com.hp.eliteearbuds.appupdate;

import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.report.model.FamiliarisationLevels;
import com.hp.eliteearbuds.report.model.HearingTestResult;
import com.hp.eliteearbuds.report.model.LeftFamiliarisationLevel;
import com.hp.eliteearbuds.report.model.LeftLevelPoint;
import com.hp.eliteearbuds.report.model.RightFamiliarisationLevel;
import com.hp.eliteearbuds.report.model.RightLevelPoint;
import com.hp.eliteearbuds.report.model.ResponseEvent;
import com.hp.eliteearbuds.report.model.TestStatistics;
import com.hp.eliteearbuds.util2.DateFormats;

import hearing.fitting.FittingSession;
import hearing.fitting.TrialStep;

import kotlin.collections.CollectionsKt;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds a hearing test report from the tone generator's results.
 */

public final class ReportBuilder {

    /**
     * Source of the local serial that identifies the report and of the firmware version.
     */
    private final NuhearaConfiguration configuration;

    /**
     * Session whose arrays, counters and timestamps supply every measured value in the report.
     */
    private final FittingSession toneGenerator;

    // A level of 70 without a reversal is reported as -1.
    private final BigDecimal valueAt(int ear, int index) {
        // The level is truncated to int only for this comparison; the returned value is built from
        // the stored element itself, so a level of 70 that was heard is still reported as 70.
        if ((int) this.toneGenerator.getTrackLow()[ear][index] == 70 && !this.toneGenerator.heardByFrequency[ear][index]) {
            return BigDecimal.valueOf(-1);
        } else {
            return BigDecimal.valueOf(this.toneGenerator.getTrackLow()[ear][index]);
        }
    }

    public final void submitReport() {
        String earId;
        String firmwareVersion;
        // Without a local serial the method returns before touching the session, so no flags are
        // computed and no log entry is added.
        if ((earId = configuration.getLocalSerial()) == null) {
            return;
        }
        DecimalFormat timeFormat = new DecimalFormat("#0.000");
        String testDate = DateFormats.isoDateFormat.format(new Date());
        ArrayList<LeftLevelPoint> leftPoints = new ArrayList<>();
        ArrayList<RightLevelPoint> rightPoints = new ArrayList<>();
        ArrayList<LeftFamiliarisationLevel> leftFam = new ArrayList<>();
        ArrayList<RightFamiliarisationLevel> rightFam = new ArrayList<>();
        // Must run before the level loop, because valueAt reads heardByFrequency for every
        // frequency and ear; addPendingLogEntry likewise runs before logEntries is read further
        // down.
        this.toneGenerator.computeHeardByFrequency();
        this.toneGenerator.addPendingLogEntry();
        int index = 0;
        // Adds one left and one right point per test frequency, in TEST_FREQUENCIES order. Index i
        // selects the matching column of the session's per-ear arrays, and ear 0 is reported as
        // left while ear 1 is reported as right.
        for (int frequency : FittingSession.TEST_FREQUENCIES) {
            int i = index;
            ++index;
            LeftLevelPoint left = new LeftLevelPoint();
            left.setLevel(this.valueAt(0, i));
            left.setFreq(BigDecimal.valueOf((long) frequency));
            leftPoints.add(left);
            RightLevelPoint right = new RightLevelPoint();
            right.setLevel(this.valueAt(1, i));
            right.setFreq(BigDecimal.valueOf((long) frequency));
            rightPoints.add(right);
        }
        int stepIndex = 0;
        // stepIndex advances for every trial, skipped start and end steps included, so trial i
        // always pairs with getTones()[i]; the tone array must be at least as long as the trial
        // list.
        for (TrialStep step : this.toneGenerator.getTrials()) {
            int i = stepIndex;
            ++stepIndex;
            int stateCode = step.stateCode;
            if (stateCode == FittingSession.TrialState.STATE_START.getCode() || stateCode == FittingSession.TrialState.STATE_END.getCode()) {
                continue;
            } else {
                int level = step.heardLevel;
                int frequency = this.toneGenerator.getTones()[i].frequency;
                // Only positive heard levels are kept. A step with switchSide set goes to the left
                // list and any other step to the right list; for example, level 35 at frequency
                // 1000 with switchSide true becomes one left entry.
                if (level > 0) {
                    if (step.switchSide) {
                        LeftFamiliarisationLevel famLeft = new LeftFamiliarisationLevel();
                        famLeft.setFreq(BigDecimal.valueOf((long) frequency));
                        famLeft.setLevel(BigDecimal.valueOf((long) level));
                        leftFam.add(famLeft);
                    } else {
                        RightFamiliarisationLevel famRight = new RightFamiliarisationLevel();
                        famRight.setFreq(BigDecimal.valueOf((long) frequency));
                        famRight.setLevel(BigDecimal.valueOf((long) level));
                        rightFam.add(famRight);
                    }
                }
            }
        }
        HearingTestResult report = new HearingTestResult();

        report.setEarId(earId);
        report.setPerformedOn(testDate);
        // A missing firmware version is sent as the text unknown rather than left null.
        String localSTMversion = this.configuration.getLocalSTMversion();
        if (localSTMversion == null) {
            localSTMversion = "unknown";
        }
        firmwareVersion = localSTMversion;
        report.setFirmwareVersion(firmwareVersion);
        report.setPlatform("Android");
        report.setAppVersion("1.1.0");
        report.setLeft(leftPoints);
        report.setRight(rightPoints);
        TestStatistics stats = new TestStatistics();
        // The average is set only when samples were taken, which avoids dividing by zero. With no
        // samples the average stays unset, while the maximum and minimum are still written.
        if (this.toneGenerator.noiseSamples != 0) {
            stats.setAverageBackgroundNoiseLevel(BigDecimal.valueOf(this.toneGenerator.noiseSum / this.toneGenerator.noiseSamples));
        }

        stats.setMaximumBackgroundNoiseLevel(BigDecimal.valueOf(this.toneGenerator.noiseMax));

        stats.setMinimumBackgroundNoiseLevel(BigDecimal.valueOf(this.toneGenerator.noiseMin));
        // Tonal language is reported as true only for session version 1.
        stats.setTonalLanguage(this.toneGenerator.sessionVersion == 1);

        int genderCode = this.toneGenerator.gender;
        // Gender code 0 maps to the text 0, code 1 to M, code 2 to F, and any other code to an
        // empty string.
        String gender = genderCode != 0 ? (genderCode != 1 ? (genderCode != 2 ? "" : "F") : "M") : "0";
        stats.setUserGender(gender);


        stats.setUserBirthDate(this.toneGenerator.subjectId);
        stats.setUserHearingAidExperience(this.toneGenerator.isFinished());
        stats.setUserHearingTest(this.toneGenerator.isCompleted());


        stats.setUserFalseClickCount(BigDecimal.valueOf((long) this.toneGenerator.cheatCount));


        stats.setBackgroundNoiseInterruptionCount(BigDecimal.valueOf((long) this.toneGenerator.loudNoiseEvents));


        // Side 0 is reported as L and every other value as R.
        String betterEar = this.toneGenerator.currentSide == 0 ? "L" : "R";
        stats.setUserBetterEar(betterEar);


        stats.setUserPauseCount(BigDecimal.valueOf((long) this.toneGenerator.manualPauseCount));


        FittingSession session = this.toneGenerator;
        // Each duration is a difference of two session timestamps divided by 1000.
        stats.setTotalTestDuration(BigDecimal.valueOf((session.pendingTime - session.testStartTime) / 1000L));


        stats.setFamiliarisationDuration(BigDecimal.valueOf((session.sessionStart - session.familiarisationStart) / 1000L));


        stats.setExceptionCount(BigDecimal.valueOf((long) this.toneGenerator.nfmiPauses));


        stats.setUserPauseCount(BigDecimal.valueOf((long) this.toneGenerator.manualPauseCount));


        stats.setHeartbeatScreenDuration(BigDecimal.valueOf((long) this.toneGenerator.getElapsedSeconds()));


        stats.setTipChangeScreenDuration(BigDecimal.valueOf((long) this.toneGenerator.getActiveSeconds()));


        stats.setFamiliarisationFailureCount(BigDecimal.valueOf((long) this.toneGenerator.mutedCount));


        FittingSession.Termination termination = this.toneGenerator.getTermination();
        BigDecimal terminationReason;
        // A session without a termination reports -1 as its reason.
        if (termination != null) {
            terminationReason = BigDecimal.valueOf((long) termination.getCode());
        } else {
            terminationReason = BigDecimal.valueOf(-1);
        }

        stats.setTerminationReason(terminationReason);
        stats.setScreenNameOnExit(this.toneGenerator.getSessionId());



        stats.setPostFamiliarisationPauseDuration(BigDecimal.valueOf((long) (this.toneGenerator.earTime / 1000)));


        // The time is divided by 1000 before the cast to long, so 2500 becomes 2.
        stats.setPostFamiliarisationPauseDuration(BigDecimal.valueOf((long) (this.toneGenerator.familiarisationTime / 1000)));



        Iterable<FittingSession.LogEntry> logEntries = this.toneGenerator.logEntries;
        ArrayList<ResponseEvent> responseSequence;
        // A null log gives a null response sequence, not an empty list. Otherwise the list is
        // pre-sized to the collection's size, or to 10 when the iterable is not a Collection.
        if (logEntries != null) {
            responseSequence = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(logEntries, 10));

            for (FittingSession.LogEntry entry : logEntries) {
                ResponseEvent event = new ResponseEvent();
                event.setEvent(entry.eventType.getCode());
                event.setFreq(BigDecimal.valueOf((long) entry.frequency));
                event.setLevel(BigDecimal.valueOf((long) entry.level));
                String side = entry.side == 0 ? "L" : "R";
                event.setSide(side);
                event.setStage(String.valueOf(entry.vcStage));
                // The timestamp is divided by 1000 and printed with three decimals; for example, a
                // quotient of 12 prints as 12.000.
                event.setTimeStamp(timeFormat.format(entry.timestamp / 1000L));
                responseSequence.add(event);
            }
        } else {
            responseSequence = null;
        }
        stats.setResponseSequence(responseSequence);


        // The span from sessionStart to secondEarStart goes to the left ear when currentSide is 0
        // and to the right ear otherwise. The span from secondEarStart to testEndTime goes to the
        // other ear.
        if (this.toneGenerator.currentSide == 0) {
            stats.setLeftThresholdDuration(BigDecimal.valueOf((this.toneGenerator.secondEarStart - this.toneGenerator.sessionStart) / 1000L));

            stats.setRightThresholdDuration(BigDecimal.valueOf((this.toneGenerator.testEndTime - this.toneGenerator.secondEarStart) / 1000L));

        } else {
            stats.setLeftThresholdDuration(BigDecimal.valueOf((this.toneGenerator.testEndTime - this.toneGenerator.secondEarStart) / 1000L));

            stats.setRightThresholdDuration(BigDecimal.valueOf((this.toneGenerator.secondEarStart - this.toneGenerator.sessionStart) / 1000L));

        }

        // These are the familiarisation levels gathered in the trial loop, already split by side.
        FamiliarisationLevels fam = new FamiliarisationLevels();
        fam.setLeft(leftFam);
        fam.setRight(rightFam);
        stats.setFamiliarisationLevels(fam);
        report.setStats(stats);
    }

    /**
     * Stores the configuration and session that submitReport reads.
     */
    public ReportBuilder(HelpCenterSetup amazonWebService, NuhearaConfiguration configuration, FittingSession toneGenerator) {

        super();
        this.configuration = configuration;

        this.toneGenerator = toneGenerator;
    }



}
