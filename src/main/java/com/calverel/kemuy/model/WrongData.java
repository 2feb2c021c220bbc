package com.calverel.kemuy.model;

/**
 * A question in the 错题本: isWrong is true while it is still in the 错题本, wrongTime is when it was answered wrong,
 * and righted becomes true once it is redone correctly.
 */
public class WrongData extends QuestionData {
    // Row id, filled in by the database
    private Long id;
    private boolean isWrong;
    /**
     * Defaults to 0 until setWrongTime is called.
     */
    private long wrongTime;
    private boolean righted;

    /**
     * Inherits every question field, so one wrong-book row carries the whole question.
     */
    public WrongData() {
    }

    /**
     * Stays null until the row has been saved. There is no setter, so code never assigns it.
     */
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
