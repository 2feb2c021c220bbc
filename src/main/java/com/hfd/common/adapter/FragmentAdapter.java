package com.hfd.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器。用旧的构造方法（setUserVisibleHint 行为），
 * 答题页靠 setUserVisibleHint 知道自己被显示。
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    @SuppressWarnings("deprecation")
    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
