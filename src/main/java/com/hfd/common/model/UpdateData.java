/*
 * Read-only version info filled from JSON, with no setters.
 */
package com.hfd.common.model;

/**
 * Version update info; isForce 1 means a forced update.
 */
public class UpdateData {
    /**
     * Integer rather than int, so an absent value stays null, which UpdateDialog treats as
     * optional.
     */
    private Integer isForce;
    private String url;
    private String version;
    private String content;

    public Integer getIsForce() {
        return isForce;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
