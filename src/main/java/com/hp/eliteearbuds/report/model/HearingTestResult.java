/*
 * Gathers one hearing test's report fields: identifiers and versions as strings, the threshold
 * lists of each ear as LeftLevelPoint and RightLevelPoint, and a TestStatistics object. Setters
 * store references unchanged, so the lists and statistics stay shared with the caller.
 */
package com.hp.eliteearbuds.report.model;

import java.util.List;

/**
 * The report of one hearing test: who, when, which firmware, the thresholds of each ear and the statistics.
 */
public final class HearingTestResult {
    private String earId;
    /**
     * Time of the test as text; nothing here parses or checks its format.
     */
    private String performedOn;
    private String firmwareVersion;
    private String platform;
    private String appVersion;
    private List<LeftLevelPoint> left;
    private List<RightLevelPoint> right;
    private TestStatistics stats;

    public void setEarId(String earId) {
        this.earId = earId;
    }

    public void setPerformedOn(String performedOn) {
        this.performedOn = performedOn;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLeft(List<LeftLevelPoint> left) {
        this.left = left;
    }

    public void setRight(List<RightLevelPoint> right) {
        this.right = right;
    }

    public void setStats(TestStatistics stats) {
        this.stats = stats;
    }
}
