package com.hfd.common.model.vip;

/**
 * The user's VIP status: end time (yyyy-MM-dd HH:mm:ss) and status (1 = active).
 */
public class UserVipData {
    private String endTime;
    /**
     * Only 1 means active. endTime is text and must be parsed before it can be compared with a
     * time.
     */
    private int status;

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
