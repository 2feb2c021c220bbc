/*
 * Holds one question and its answering state; as a LitePalSupport subclass it is persisted by
 * LitePal, and WrongData extends it, inheriting every field and accessor. There are only plain
 * getters and setters: nothing here checks questionType, fills result or keeps optionString in
 * line with option1 to option4.
 */
package com.calverel.kemuy.model;

import org.litepal.crud.LitePalSupport;

/**
 * One question: field names are the API's JSON names and also the local table's columns.
 * questionType 1 single choice, 2 true/false, 3 multiple choice; result is "正确"/"错误", null or "" if unanswered.
 */
public class QuestionData extends LitePalSupport {
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String answer;
    private String explanation;
    private String pic;
    /**
     * As an int it reads 0 when never set, which is none of the types 1, 2 or 3.
     */
    private int questionType;
    /**
     * questionNum and subject likewise read 0 when never set.
     */
    private int questionNum;
    private int subject;
    /**
     * Callers must treat both null and "" as unanswered, since either may be stored.
     */
    private String result;
    private String answerResult;
    /**
     * Holds the Option list serialised as JSON text; it changes only when a caller writes a new
     * string.
     */
    private String optionString;

    /**
     * Must stay public and argument-free so LitePal can create instances when reading rows.
     */
    public QuestionData() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(String answerResult) {
        this.answerResult = answerResult;
    }

    public String getOptionString() {
        return optionString;
    }

    public void setOptionString(String optionString) {
        this.optionString = optionString;
    }
}
