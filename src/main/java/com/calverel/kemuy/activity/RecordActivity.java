package com.calverel.kemuy.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hfd.common.base.BaseActivity;
import com.calverel.kemuy.R;
import com.calverel.kemuy.fragment.ExamRecordsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试记录: tabs 科目一 / 科目四, each the ExamRecordsFragment of that subject.
 */
public class RecordActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private final String[] titles = {"科目一", "科目四"};
    private final List<Fragment> fragments = new ArrayList<>();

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
        fragments.add(new ExamRecordsFragment(1));
        fragments.add(new ExamRecordsFragment(4));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setViewPager(viewPager);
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
