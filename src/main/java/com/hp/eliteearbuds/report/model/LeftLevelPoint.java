package com.hp.eliteearbuds.report.model;

import java.math.BigDecimal;

/**
 * One left-ear threshold of a hearing test report: the level found at one test frequency.
 */
public final class LeftLevelPoint {
    private BigDecimal level;
    private BigDecimal freq;

    public void setLevel(BigDecimal level) {
        this.level = level;
    }

    public void setFreq(BigDecimal freq) {
        this.freq = freq;
    }
}
