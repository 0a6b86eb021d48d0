/*
 * A plain holder that is filled through its setters and read through its getters. Nothing here
 * checks the values, so version, remark and url stay null and hasNewVersion stays false until they
 * are set.
 */
package com.mivotec.purpods.beans;

/**
 * The app-version check's answer: whether a newer app exists, its version, notes and download URL.
 */
public class VersionBean {

    private boolean hasNewVersion;
    private String version;
    private String remark;
    private String url;

    /**
     * The getter is named isHasNewVersion after the bean pattern for a boolean field called
     * hasNewVersion.
     */
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
