package com.calverel.kemuy.model;

import com.hfd.common.model.PublicData;

import java.util.List;

/**
 * Reply of the getQuestions API.
 */
public class QuestionModel extends PublicData<List<QuestionData>> {
}
