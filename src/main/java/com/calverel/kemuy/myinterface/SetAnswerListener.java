package com.calverel.kemuy.myinterface;

/**
 * 答题结果回调：1 答对，2 答错。
 */
public interface SetAnswerListener {
    void setResult(int result);
}
