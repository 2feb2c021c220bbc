package com.hfd.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager page adapter. Uses the old constructor (setUserVisibleHint behaviour);
 * question pages such as WrongFragment and ExamFragment rely on setUserVisibleHint to know they are shown.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    @SuppressWarnings("deprecation")
    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        // super(fm) keeps the behaviour in which setUserVisibleHint is called.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT would stop those calls, and the question pages
        // would no longer know when they are shown.
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own instances. If the list changes size, notifyDataSetChanged must
        // be called.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
