package com.hfd.common.model;

/**
 * 推广入口配置：入口开关、入口图片、网页广告开关和投放链接。
 */
public class PromoteWebData {
    private int entranceSwitch;
    private String photo;
    private int mediaSwitch;
    private String putLink;

    public int getEntranceSwitch() {
        return entranceSwitch;
    }

    public String getPhoto() {
        return photo;
    }

    public int getMediaSwitch() {
        return mediaSwitch;
    }

    public String getPutLink() {
        return putLink;
    }
}
