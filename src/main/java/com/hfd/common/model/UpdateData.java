package com.hfd.common.model;

/**
 * 版本更新信息，isForce 为 1 时强制更新。
 */
public class UpdateData {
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
