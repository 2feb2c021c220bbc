/*
 * Shows the record of one finished exam, passed as a Serializable extra, with its score, a pass or
 * fail verdict and the time used.
 */
package com.calverel.kemuy.activity;

import android.widget.TextView;

import com.hfd.common.base.BaseActivity;
import com.calverel.kemuy.R;
import com.calverel.kemuy.model.ExamRecordsData;

/**
 * The result of one exam (extra "data"): score, 合格 at 90 or more, and the used time.
 */
public class ExamScoreActivity extends BaseActivity {
    private TextView tvScore, tvResult, tvUseTime;

    @Override
    protected int setLayout() {
        return R.layout.activity_exam_score;
    }

    @Override
    protected void setView() {
        setBack();
        tvScore = fvbi(R.id.tv_score);
        tvResult = fvbi(R.id.tv_result);
        tvUseTime = fvbi(R.id.tv_use_time);
    }

    @Override
    protected void setData() {
        // Expects the ExamRecordsData that StartExamActivity saved and put under "data".
        ExamRecordsData record = (ExamRecordsData) getIntent().getSerializableExtra("data");
        // The score is stored as a string, so it is displayed as it is.
        tvScore.setText(record.getScore());
        // The string is parsed for the verdict: "90" gives 合格 and "89" gives 不合格. A non-numeric
        // score throws NumberFormatException.
        tvResult.setText(Integer.parseInt(record.getScore()) >= 90 ? "合格" : "不合格");
        tvUseTime.setText("用时 " + record.getUseTime());
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementId() {
        return null;
    }

    @Override
    protected String getScenarioId() {
        return null;
    }

    @Override
    protected boolean isShowAd() {
        return false;
    }
}
