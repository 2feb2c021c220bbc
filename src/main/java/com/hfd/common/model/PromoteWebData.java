package com.hfd.common.model;

/**
 * Promotion entry config: entry switch, entry image, web ad switch and ad link.
 */
public class PromoteWebData {
    /**
     * There are only getters, so these values come only from parsing a reply.
     */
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
