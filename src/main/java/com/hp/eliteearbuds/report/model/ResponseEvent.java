package com.hp.eliteearbuds.report.model;

import java.math.BigDecimal;

/**
 * One logged event of the test: what happened, at which tone, ear, stage and time (seconds).
 */
public final class ResponseEvent {
    private int event;
    private BigDecimal freq;
    private BigDecimal level;
    private String side;
    private String stage;
    private String timeStamp;

    public void setEvent(int event) {
        this.event = event;
    }

    public void setFreq(BigDecimal freq) {
        this.freq = freq;
    }

    public void setLevel(BigDecimal level) {
        this.level = level;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
