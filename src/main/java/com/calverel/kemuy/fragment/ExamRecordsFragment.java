/*
 * Lists the saved exam records of one type from the LitePal database, with a pass rate, a total
 * count and a pass count shown above the list. initData reads the type from the arguments and
 * loads the records. onResume loads them again so newly saved records appear, and each load builds
 * a fresh adapter. Tapping a record opens ExamScoreActivity with that record passed as a
 * serializable extra.
 */
package com.calverel.kemuy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hfd.common.base.BaseFragment;
import com.calverel.kemuy.R;
import com.calverel.kemuy.activity.ExamScoreActivity;
import com.calverel.kemuy.adapter.ExamRecordsAdapter;
import com.calverel.kemuy.model.ExamRecordsData;

import java.util.List;

import org.litepal.LitePal;

public class ExamRecordsFragment extends BaseFragment {

    private RecyclerView rvList;
    private TextView tvPassingRate, tvExamTimes, tvExamSuccessTimes;
    /**
     * Record type used as the database filter; initData replaces it with the value from the
     * arguments.
     */
    private int type;


    /**
     * The type used to filter saved records is also kept in the arguments, so a fragment the
     * system rebuilds with the no-argument constructor reads it back in initData.
     */
    @SuppressLint("ValidFragment")
    public ExamRecordsFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    /**
     * Used when the system recreates the fragment; type is then restored from the arguments.
     */
    public ExamRecordsFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_exam_records;
    }

    @Override
    protected void initView() {
        tvPassingRate = fvbi(R.id.tv_passing_rate);
        tvExamTimes = fvbi(R.id.tv_exam_times);
        tvExamSuccessTimes = fvbi(R.id.tv_exam_success_times);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {
        type = requireArguments().getInt("type");
        initAdapter();

    }

    private void initAdapter() {
        // Only records whose stored type matches, compared as a string parameter, are loaded.
        List<ExamRecordsData> dataList = LitePal.where("type = ?", "" + type).find(ExamRecordsData.class);
        // With no records the summary views keep their layout text, and the division below never
        // sees a zero count.
        if (dataList.size() > 0) {
            int passCount = 0;
            for (ExamRecordsData data : dataList) {
                // A score of 90 or more counts as a pass. The score is stored as text and must
                // parse as an integer, or parseInt throws NumberFormatException.
                if (Integer.parseInt(data.getScore()) >= 90) {
                    passCount += 1;
                }
            }
            // Multiplying before dividing keeps integer precision. Scores of 95, 80 and 90 give 2
            // passes, and 2 * 100 / 3 = 66 after truncation.
            tvPassingRate.setText("" + passCount * 100 / dataList.size());
            tvExamTimes.setText("" + dataList.size());
            tvExamSuccessTimes.setText("" + passCount);
        }

        final ExamRecordsAdapter examRecordsAdapter = new ExamRecordsAdapter(dataList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(examRecordsAdapter);
        // The empty view replaces the list when no records match.
        examRecordsAdapter.setUseEmpty(true);
        examRecordsAdapter.setEmptyView(R.layout.layout_empty_view);
        examRecordsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Bundle b = new Bundle();
                // The tapped record comes from the list loaded in this call, the same list the
                // adapter shows.
                b.putSerializable("data", dataList.get(position));
                toClass(ExamScoreActivity.class, b);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initAdapter();
    }

    @Override
    protected void initClick() {

    }
}
