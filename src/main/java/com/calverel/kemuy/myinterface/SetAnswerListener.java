package com.calverel.kemuy.myinterface;

/**
 * Answer result callback: 1 right, 2 wrong.
 */
public interface SetAnswerListener {
    /**
     * Implementations receive 1 for right and 2 for wrong.
     */
    void setResult(int result);
}
