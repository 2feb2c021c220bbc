package com.calverel.kemuy.model;

import com.hfd.common.model.PublicData;

import java.util.List;

/**
 * Reply of the validate/level/list API.
 */
public class ChallengeResult extends PublicData<List<ChallengeData>> {
}
