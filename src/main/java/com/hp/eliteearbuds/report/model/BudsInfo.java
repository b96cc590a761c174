/*
 * Collects the bud details of a report: a serial, firmware and NHX version for each side, one CSR
 * version for the pair, and the read time as text. Each setter stores its argument unchanged, so
 * null or empty strings pass through.
 */
package com.hp.eliteearbuds.report.model;

/**
 * Serials and versions of both buds, and when they were read.
 */
public final class BudsInfo {
    private String budsLeftSerial;
    private String budsRightSerial;
    private String budsLeftFirmware;
    private String budsRightFirmware;
    private String budsCSRVersion;
    private String budsLeftNHXVersion;
    private String budsRightNHXVersion;
    /**
     * Kept as a string; no date format is applied or checked here.
     */
    private String updatedDate;

    public void setBudsLeftSerial(String budsLeftSerial) {
        this.budsLeftSerial = budsLeftSerial;
    }

    public void setBudsRightSerial(String budsRightSerial) {
        this.budsRightSerial = budsRightSerial;
    }

    public void setBudsLeftFirmware(String budsLeftFirmware) {
        this.budsLeftFirmware = budsLeftFirmware;
    }

    public void setBudsRightFirmware(String budsRightFirmware) {
        this.budsRightFirmware = budsRightFirmware;
    }

    public void setBudsCSRVersion(String budsCSRVersion) {
        this.budsCSRVersion = budsCSRVersion;
    }

    public void setBudsLeftNHXVersion(String budsLeftNHXVersion) {
        this.budsLeftNHXVersion = budsLeftNHXVersion;
    }

    public void setBudsRightNHXVersion(String budsRightNHXVersion) {
        this.budsRightNHXVersion = budsRightNHXVersion;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
