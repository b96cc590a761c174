package com.hp.eliteearbuds.report.model;

import java.math.BigDecimal;

/**
 * A familiarisation level heard on the right, at one frequency.
 */
public final class RightFamiliarisationLevel {
    private BigDecimal freq;
    private BigDecimal level;

    public void setFreq(BigDecimal freq) {
        this.freq = freq;
    }

    public void setLevel(BigDecimal level) {
        this.level = level;
    }
}
