/*
 * Holds the app and phone details of a report as plain strings, filled in through setters; each
 * setter stores its value as given, null included, with no checking or formatting.
 */
package com.hp.eliteearbuds.report.model;

/**
 * The app and phone a report comes from.
 */
public final class AppInfo {
    private String language;
    private String appVersion;
    private String deviceModel;
    private String osVersion;
    private String platform;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
