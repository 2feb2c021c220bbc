package com.calverel.kemuy.model;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One 模拟考试 record: type is the subject ("1"/"4"), score the score as text, useTime the time taken, date the hand-in time.
 */
public class ExamRecordsData extends LitePalSupport implements Serializable {
    /**
     * Fixed, so records serialized earlier stay readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Held as text, so parse it before sorting or comparing scores.
     */
    private String score;
    private String useTime;
    private String date;

    /**
     * LitePal needs this public no-arg constructor to build records it reads back.
     */
    public ExamRecordsData() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
