package com.calverel.kemuy.model;

/**
 * 题目的一个选项：option 为字母，isSelect 非空表示选中，isResult 为 "正确"/"错误"。
 * 以 JSON 存进 QuestionData.optionString，字段名不可改。
 */
public class Option {
    private String option;
    private String optionMessage;
    private String isSelect;
    private String isResult;
    private String questionNum;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOptionMessage() {
        return optionMessage;
    }

    public void setOptionMessage(String optionMessage) {
        this.optionMessage = optionMessage;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getIsResult() {
        return isResult;
    }

    public void setIsResult(String isResult) {
        this.isResult = isResult;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }
}
