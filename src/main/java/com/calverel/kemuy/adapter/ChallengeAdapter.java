/*
 * Binds one ChallengeData to a level card, including its question count and lock icon.
 */
package com.calverel.kemuy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calverel.kemuy.R;
import com.calverel.kemuy.model.ChallengeData;

/**
 * 闯关 card: background, icon, title, description, level name, question count and lock state.
 */
public class ChallengeAdapter extends BaseQuickAdapter<ChallengeData, BaseViewHolder> {

    public ChallengeAdapter() {
        super(R.layout.item_challenge);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChallengeData item) {
        holder.setImageResource(R.id.iv_bg, item.getBg());
        holder.setImageResource(R.id.iv_icon, item.getIcon());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_description, item.getDescription());
        holder.setText(R.id.tv_level_name, item.getLevelName());
        // A count of 0 or less leaves the count text empty; 30 shows "共30题".
        holder.setText(R.id.tv_num, item.getNum() > 0 ? "共" + item.getNum() + "题" : "");
        // isUnLock alone picks the open or closed lock icon.
        holder.setImageResource(R.id.iv_lock, item.isUnLock() ? R.mipmap.icon_unlock : R.mipmap.icon_lock);
    }
}
