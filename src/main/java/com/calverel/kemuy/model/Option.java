package com.calverel.kemuy.model;

/**
 * One option of a question: option is the letter, a non-empty isSelect means selected, isResult is "正确"/"错误".
 * Stored as JSON in QuestionData.optionString, so the field names must not change.
 */
public class Option {
    private String option;
    private String optionMessage;
    /**
     * A string rather than a boolean: null or "" means not selected, and any other value means
     * selected.
     */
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
