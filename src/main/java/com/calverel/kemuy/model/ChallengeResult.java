package com.calverel.kemuy.model;

import com.hfd.common.model.PublicData;

import java.util.List;

/**
 * validate/level/list 接口的返回。
 */
public class ChallengeResult extends PublicData<List<ChallengeData>> {
}
