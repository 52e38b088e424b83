/*
 * Feeds a list of fragments to a ViewPager, page order following list order. getCount and getItem
 * read the caller's list directly, so the pager sees that same list instance.
 */
package iss.com.party_member_pro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 中的 Fragment 页面，页面按列表顺序排列；页面离开后仍保留其视图
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when no fragment for that position is already
        // held by the FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不分离页面，页面的视图一直保留
    }
}
