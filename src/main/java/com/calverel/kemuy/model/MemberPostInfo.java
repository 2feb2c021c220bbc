package com.calverel.kemuy.model;

/**
 * Request body reporting the number of right answers: {"userId":..,"count":..}
 */
public class MemberPostInfo {
    /**
     * These field names become the JSON keys, so renaming them changes the request body.
     */
    private long userId;
    private int count;

    public MemberPostInfo(long userId, int count) {
        this.userId = userId;
        this.count = count;
    }
}
