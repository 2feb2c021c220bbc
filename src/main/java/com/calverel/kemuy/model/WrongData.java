package com.calverel.kemuy.model;

/**
 * 错题本里的一道题：isWrong 为 true 时仍在错题本中，wrongTime 为答错的时间，
 * 重做答对后 righted 为 true。
 */
public class WrongData extends QuestionData {
    // 行号，由数据库填入
    private Long id;
    private boolean isWrong;
    private long wrongTime;
    private boolean righted;

    public WrongData() {
    }

    public Long getId() {
        return id;
    }

    public boolean getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public long getWrongTime() {
        return wrongTime;
    }

    public void setWrongTime(long wrongTime) {
        this.wrongTime = wrongTime;
    }

    public boolean isRighted() {
        return righted;
    }

    public void setRighted(boolean righted) {
        this.righted = righted;
    }
}
