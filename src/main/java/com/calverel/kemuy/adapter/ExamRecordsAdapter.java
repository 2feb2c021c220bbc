/*
 * Binds one saved exam record to a row showing its score, verdict, time used and date.
 */
package com.calverel.kemuy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calverel.kemuy.R;
import com.calverel.kemuy.model.ExamRecordsData;

import java.util.List;

/**
 * 考试记录 row: score, pass or fail (90 or above passes), time taken and date.
 */
public class ExamRecordsAdapter extends BaseQuickAdapter<ExamRecordsData, BaseViewHolder> {

    public ExamRecordsAdapter(List<ExamRecordsData> list) {
        super(R.layout.item_exam_records, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamRecordsData item) {
        holder.setText(R.id.tv_score, item.getScore() + "分");
        // Parses the stored score string with the same 90-point threshold as ExamScoreActivity; a
        // non-numeric score throws.
        holder.setText(R.id.tv_result, Integer.parseInt(item.getScore()) >= 90 ? "合格" : "不合格");
        holder.setText(R.id.tv_use_time, item.getUseTime());
        holder.setText(R.id.tv_date, item.getDate());
    }
}
