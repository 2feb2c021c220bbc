/*
 * Hosts four StudyRounderDetailFragment pages, for subjects 1 to 4, in a ViewPager linked to a
 * SlidingTabLayout whose tab labels come from titles. Every page selection requests an
 * interstitial through AdJyUtils.showInsert, and setItem lets callers switch pages by index.
 */
package com.calverel.kemuy.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hfd.common.base.BaseFragment;
import com.calverel.kemuy.R;
import com.calverel.kemuy.jy.AdJyUtils;

import java.util.ArrayList;

public class StudyRounderFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index i labels fragments.get(i), because getPageTitle indexes this array by pager position,
     * so the two must stay the same length.
     */
    private String titles[] = new String[]{"科目一", "科目二", "科目三", "科目四"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_study_rounder;
    }

    @Override
    protected void initView() {
        tabLayout = fvbi(R.id.tabLayout);
        viewPager = fvbi(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Cleared first so a repeated initData does not append a second set of four pages.
        fragments.clear();
        fragments.add(new StudyRounderDetailFragment(1));
        fragments.add(new StudyRounderDetailFragment(2));
        fragments.add(new StudyRounderDetailFragment(3));
        fragments.add(new StudyRounderDetailFragment(4));
        // With this behavior only the current page is resumed; the other pages are held at the
        // started state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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

        // The tab layout builds its tabs from the pager's adapter, so the adapter is set first.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This fires for swipes and also for programmatic changes made through setItem.
                AdJyUtils.INSTANCE.showInsert(requireActivity(),"插屏");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * type is a zero-based page index, so 0 selects the subject 1 page. It needs initView to have
     * run, otherwise tabLayout is null.
     */
    public void setItem(int type){
        tabLayout.setCurrentTab(type);
        viewPager.setCurrentItem(type);
    }


    @Override
    protected void initClick() {

    }
}
