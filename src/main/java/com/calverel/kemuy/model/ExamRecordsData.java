package com.calverel.kemuy.model;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * 一次模拟考试的记录：type 为科目（"1"/"4"），score 为分数文本，useTime 用时，date 交卷时间。
 */
public class ExamRecordsData extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String score;
    private String useTime;
    private String date;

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
