/*
 * Holds the statistics of one hearing test as a flat set of optional values. Numbers use
 * BigDecimal, yes-or-no values use Boolean, and text and dates use String, so every field starts
 * as null and stays null until its setter is called. Each setter stores its argument as given; the
 * response list and the familiarisation levels are kept by reference, not copied.
 */
package com.hp.eliteearbuds.report.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * How a hearing test went: noise, pauses, durations (seconds), answers and the events in order.
 */
public final class TestStatistics {
    /**
     * Background noise is kept as average, maximum and minimum; nothing here checks that the
     * minimum is at most the average and the average at most the maximum.
     */
    private BigDecimal averageBackgroundNoiseLevel;
    private BigDecimal maximumBackgroundNoiseLevel;
    private BigDecimal minimumBackgroundNoiseLevel;
    /**
     * Boolean objects rather than booleans, so an unset value stays null instead of reading as
     * false.
     */
    private Boolean tonalLanguage;
    private String userGender;
    /**
     * Birth date as given text; no date parsing or range check.
     */
    private String userBirthDate;
    private Boolean userHearingAidExperience;
    private Boolean userHearingTest;
    /**
     * Counts are BigDecimal, so a fractional or negative value is stored exactly as passed.
     */
    private BigDecimal userFalseClickCount;
    /**
     * Kept apart from userFalseClickCount and userPauseCount, so noise interruptions are counted
     * separately from the user's own clicks and pauses.
     */
    private BigDecimal backgroundNoiseInterruptionCount;
    private String userBetterEar;
    private BigDecimal userPauseCount;
    private BigDecimal totalTestDuration;
    private BigDecimal familiarisationDuration;
    private BigDecimal exceptionCount;
    private BigDecimal heartbeatScreenDuration;
    private BigDecimal tipChangeScreenDuration;
    private BigDecimal familiarisationFailureCount;
    /**
     * Stored as a number; nothing here maps it to a named reason.
     */
    private BigDecimal terminationReason;
    private String screenNameOnExit;
    private BigDecimal postFamiliarisationPauseDuration;
    /**
     * The list passed in is kept itself, so adding events to it afterwards changes this report
     * too.
     */
    private List<ResponseEvent> responseSequence;
    /**
     * The per-ear threshold durations sit beside totalTestDuration and familiarisationDuration; no
     * sum across them is enforced.
     */
    private BigDecimal leftThresholdDuration;
    private BigDecimal rightThresholdDuration;
    /**
     * Nested object holding the levels of each ear, stored by reference like responseSequence.
     */
    private FamiliarisationLevels familiarisationLevels;

    public void setAverageBackgroundNoiseLevel(BigDecimal averageBackgroundNoiseLevel) {
        this.averageBackgroundNoiseLevel = averageBackgroundNoiseLevel;
    }

    public void setMaximumBackgroundNoiseLevel(BigDecimal maximumBackgroundNoiseLevel) {
        this.maximumBackgroundNoiseLevel = maximumBackgroundNoiseLevel;
    }

    public void setMinimumBackgroundNoiseLevel(BigDecimal minimumBackgroundNoiseLevel) {
        this.minimumBackgroundNoiseLevel = minimumBackgroundNoiseLevel;
    }

    public void setTonalLanguage(Boolean tonalLanguage) {
        this.tonalLanguage = tonalLanguage;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserBirthDate(String userBirthDate) {
        this.userBirthDate = userBirthDate;
    }

    public void setUserHearingAidExperience(Boolean userHearingAidExperience) {
        this.userHearingAidExperience = userHearingAidExperience;
    }

    public void setUserHearingTest(Boolean userHearingTest) {
        this.userHearingTest = userHearingTest;
    }

    public void setUserFalseClickCount(BigDecimal userFalseClickCount) {
        this.userFalseClickCount = userFalseClickCount;
    }

    public void setBackgroundNoiseInterruptionCount(BigDecimal backgroundNoiseInterruptionCount) {
        this.backgroundNoiseInterruptionCount = backgroundNoiseInterruptionCount;
    }

    public void setUserBetterEar(String userBetterEar) {
        this.userBetterEar = userBetterEar;
    }

    public void setUserPauseCount(BigDecimal userPauseCount) {
        this.userPauseCount = userPauseCount;
    }

    public void setTotalTestDuration(BigDecimal totalTestDuration) {
        this.totalTestDuration = totalTestDuration;
    }

    public void setFamiliarisationDuration(BigDecimal familiarisationDuration) {
        this.familiarisationDuration = familiarisationDuration;
    }

    public void setExceptionCount(BigDecimal exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    public void setHeartbeatScreenDuration(BigDecimal heartbeatScreenDuration) {
        this.heartbeatScreenDuration = heartbeatScreenDuration;
    }

    public void setTipChangeScreenDuration(BigDecimal tipChangeScreenDuration) {
        this.tipChangeScreenDuration = tipChangeScreenDuration;
    }

    public void setFamiliarisationFailureCount(BigDecimal familiarisationFailureCount) {
        this.familiarisationFailureCount = familiarisationFailureCount;
    }

    public void setTerminationReason(BigDecimal terminationReason) {
        this.terminationReason = terminationReason;
    }

    public void setScreenNameOnExit(String screenNameOnExit) {
        this.screenNameOnExit = screenNameOnExit;
    }

    public void setPostFamiliarisationPauseDuration(BigDecimal postFamiliarisationPauseDuration) {
        this.postFamiliarisationPauseDuration = postFamiliarisationPauseDuration;
    }

    public void setResponseSequence(List<ResponseEvent> responseSequence) {
        this.responseSequence = responseSequence;
    }

    public void setLeftThresholdDuration(BigDecimal leftThresholdDuration) {
        this.leftThresholdDuration = leftThresholdDuration;
    }

    public void setRightThresholdDuration(BigDecimal rightThresholdDuration) {
        this.rightThresholdDuration = rightThresholdDuration;
    }

    public void setFamiliarisationLevels(FamiliarisationLevels familiarisationLevels) {
        this.familiarisationLevels = familiarisationLevels;
    }
}
