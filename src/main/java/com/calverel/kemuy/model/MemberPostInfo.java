package com.calverel.kemuy.model;

/**
 * 上报答对题数的请求体：{"userId":..,"count":..}
 */
public class MemberPostInfo {
    private long userId;
    private int count;

    public MemberPostInfo(long userId, int count) {
        this.userId = userId;
        this.count = count;
    }
}
