/*
 * Colours each option row from its result and selection state, with the result taking precedence
 * over selection.
 */
package com.calverel.kemuy.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calverel.kemuy.R;
import com.calverel.kemuy.model.Option;

import java.util.List;

/**
 * Question options: right green, wrong red, selected (or, after a multi-choice submit, an unpicked right one) blue, else default.
 */
public class OptionAdapter extends BaseQuickAdapter<Option, BaseViewHolder> {

    public OptionAdapter(List<Option> list) {
        super(R.layout.item_option, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Option item) {
        holder.setText(R.id.tv_option, item.getOption());
        holder.setText(R.id.tv_option_message, item.getOptionMessage());
        int color;
        // The checks run in order, so a result of 正确 or 错误 wins over a selection.
        if ("正确".equals(item.getIsResult())) {
            color = Color.parseColor("#4CAF50");
        } else if ("错误".equals(item.getIsResult())) {
            color = Color.parseColor("#F44336");
        } else if (!item.getIsSelect().isEmpty()) {
            color = Color.parseColor("#2196F3");
        } else {
            // The default case sets its own colours and returns before the shared colouring below.
            holder.setBackgroundColor(R.id.tv_option, Color.parseColor("#EEEEEE"));
            holder.setTextColor(R.id.tv_option, Color.parseColor("#333333"));
            holder.setTextColor(R.id.tv_option_message, Color.parseColor("#333333"));
            return;
        }
        // The letter gets the state colour as its background with white text, and the message text
        // takes the same colour.
        holder.setBackgroundColor(R.id.tv_option, color);
        holder.setTextColor(R.id.tv_option, Color.WHITE);
        holder.setTextColor(R.id.tv_option_message, color);
    }
}
