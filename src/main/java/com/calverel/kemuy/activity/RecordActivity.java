/*
 * Shows exam records in two swipeable tabs, each page an ExamRecordsFragment built with the
 * subject number 1 or 4.
 */
package com.calverel.kemuy.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hfd.common.base.BaseActivity;
import com.calverel.kemuy.R;
import com.calverel.kemuy.fragment.ExamRecordsFragment;

import java.util.ArrayList;

/**
 * 考试记录: tabs 科目一 / 科目四, each the ExamRecordsFragment of that subject.
 */
public class RecordActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles follow the order of the fragments added in setData.
     */
    private final String[] titles = {"科目一", "科目四"};

    @Override
    protected int setLayout() {
        return R.layout.activity_record;
    }

    @Override
    protected void setView() {
        setBack();
        tabLayout = fvbi(R.id.tabLayout);
        viewPager = fvbi(R.id.viewPager);
    }

    @Override
    protected void setData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ExamRecordsFragment(1));
        fragments.add(new ExamRecordsFragment(4));
        // SlidingTabLayout builds the pager's adapter from these fragments and links the tabs to
        // it.
        tabLayout.setViewPager(viewPager, titles, this, fragments);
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
