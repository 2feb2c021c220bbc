package com.hfd.common.model.vip;

/**
 * 用户会员状态：到期时间 (yyyy-MM-dd HH:mm:ss) 和状态 (1 有效)。
 */
public class UserVipData {
    private String endTime;
    private int status;

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
