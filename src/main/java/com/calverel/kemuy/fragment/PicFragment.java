package com.calverel.kemuy.fragment;

import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.myinterface.SetAnswerListener;

/**
 * One question page of a bank (PicActivity, AnswerActivity, Pic1Activity): the same page as
 * WrongFragment, drawn from a QuestionData.
 */
public class PicFragment extends WrongFragment {

    /**
     * Public no-arg constructor the framework needs to re-create the fragment when it is restored.
     */
    public PicFragment() {
    }

    public PicFragment(QuestionData questionData, int sizeType, SetAnswerListener listener) {
        super(questionData, sizeType, listener);
    }
}
