package com.hp.eliteearbuds.report.model;

/**
 * The device report: the serial it is filed under, the buds' details and the app's.
 */
public final class DeviceReport {
    private String serialNumber;
    private BudsInfo budsData;
    private AppInfo appData;

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setBudsData(BudsInfo budsData) {
        this.budsData = budsData;
    }

    public void setAppData(AppInfo appData) {
        this.appData = appData;
    }
}
