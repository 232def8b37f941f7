/*
 * Read-only pair of an app version and a store path; with no setters, both fields are filled by
 * reflection or stay null.
 */
package com.privinex.integralusermanager.bean;

public class ApkUpdate {
    private String appVersion;
    private String storePath;

    public String getAppVersion() {
        return appVersion;
    }

    public String getStorePath() {
        return storePath;
    }
}
