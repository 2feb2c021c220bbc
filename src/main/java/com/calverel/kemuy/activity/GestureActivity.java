/*
 * Shows one titled topic list from string-array resources. getTopic picks an index, which chooses
 * the title from topic_titles and the items from TOPIC_ITEMS. Subclasses change only getTopic.
 */
package com.calverel.kemuy.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hfd.common.base.BaseActivity;
import com.calverel.kemuy.R;

import java.util.Arrays;

/**
 * A titled list of one topic's items (name and picture), from res/values/topics.xml. The topic is
 * the extra "GestureActivity": 0 交警手势, 1 驾驶技巧, 2 交通标志, 3 车内指示灯; SRActivity adds
 * 4..7, the key points of 科目一..科目四.
 */
public class GestureActivity extends BaseActivity {
    /**
     * Index i is topic i; its title is entry i of topic_titles, so both arrays must stay in the
     * same order.
     */
    private static final int[] TOPIC_ITEMS = {R.array.topic_gesture, R.array.topic_skill, R.array.topic_sign,
            R.array.topic_light, R.array.topic_subject1, R.array.topic_subject2, R.array.topic_subject3,
            R.array.topic_subject4};

    private TextView tvTitle;
    private RecyclerView rvList;

    @Override
    protected int setLayout() {
        return R.layout.activity_topic;
    }

    @Override
    protected void setView() {
        setBack();
        tvTitle = fvbi(R.id.tv_title);
        rvList = fvbi(R.id.rv_list);
    }

    /**
     * Index into the topics: 0..3 here.
     */
    protected int getTopic() {
        // Defaults to topic 0 when the extra is missing. An index outside 0..7 throws
        // ArrayIndexOutOfBoundsException in setData.
        return getIntent().getIntExtra("GestureActivity", 0);
    }

    @Override
    protected void setData() {
        int topic = getTopic();
        tvTitle.setText(getResources().getStringArray(R.array.topic_titles)[topic]);
        // Each row binds only the item text to tv_name.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_topic) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_name, item);
            }
        };
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
        // Arrays.asList wraps the resource array, and setList replaces the adapter's data with it.
        adapter.setList(Arrays.asList(getResources().getStringArray(TOPIC_ITEMS[topic])));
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
