/*
 * Binds each question to a numbered cell in the answer grid and colours the cell from the result
 * string stored on the question.
 */
package com.calverel.kemuy.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calverel.kemuy.R;
import com.calverel.kemuy.model.QuestionData;

import java.util.List;

/**
 * Answer card: each cell shows the question number; green if right, red if wrong, grey if unanswered.
 */
public class AnswerResultAdapter extends BaseQuickAdapter<QuestionData, BaseViewHolder> {

    public AnswerResultAdapter() {
        super(R.layout.item_answer_result);
    }

    public AnswerResultAdapter(List<QuestionData> list) {
        super(R.layout.item_answer_result, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionData item) {
        // The number is the item's position in the adapter's list plus one.
        holder.setText(R.id.tv_num, "" + (getItemPosition(item) + 1));
        // Only the exact strings 正确 and 错误 count; any other value, null included, gets the
        // unanswered colours.
        if ("正确".equals(item.getResult())) {
            holder.setBackgroundColor(R.id.tv_num, Color.parseColor("#4CAF50"));
            holder.setTextColor(R.id.tv_num, Color.WHITE);
        } else if ("错误".equals(item.getResult())) {
            holder.setBackgroundColor(R.id.tv_num, Color.parseColor("#F44336"));
            holder.setTextColor(R.id.tv_num, Color.WHITE);
        } else {
            holder.setBackgroundColor(R.id.tv_num, Color.parseColor("#EEEEEE"));
            holder.setTextColor(R.id.tv_num, Color.parseColor("#333333"));
        }
    }
}
