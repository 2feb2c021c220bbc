package com.calverel.kemuy.model;

import com.hfd.common.model.PublicData;

import java.util.List;

/**
 * getQuestions 接口的返回。
 */
public class QuestionModel extends PublicData<List<QuestionData>> {
}
