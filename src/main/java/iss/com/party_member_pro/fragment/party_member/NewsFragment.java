/*
 * Hosts three child fragments in a ViewPager that a three-button RadioGroup switches between, and
 * routes one shared search bar to whichever page is showing. Checking a radio button moves the
 * pager and loads that page's own stored search text into the bar. Swiping the pager checks the
 * matching button, so the two controls stay in step. Submitting a search hides the soft keyboard
 * and passes the query to the current page, and clearing the bar sends that page an empty query.
 * Everything keys on matching order: fragment index, pager position and radio button position must
 * agree for 0, 1 and 2.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.fragment.BranNewsDeliVeryFragment;
import iss.com.party_member_pro.fragment.BranOrgLifeFragment;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.util.SoftInputUtils;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; every findViewById in initViews goes through it, so it
     * must be set before init runs.
     */
    private View branchView;
    private CustomSrarchView srarchView;
    private RadioGroup rgTinBran;
    private RadioButton rbTbOne;
    private RadioButton rbTbTwo;
    private RadioButton rbTbThree;
    private ViewPager vpTb;
    /**
     * Fixed order: BranNewsDeliVeryFragment at 0, BranOrgLifeFragment at 1,
     * BranSpecialReportFragment at 2. The casts in all three listeners depend on this order and
     * throw ClassCastException if it changes.
     */
    private ArrayList<Fragment> fragments;
    private FragmentViewPagerAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the framework attaches the
        // returned view itself.
        branchView = inflater.inflate(R.layout.tinybranch_frament, null);
        init();
        return branchView;
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: views must exist before listeners are set on them, and the fragment list
        // must be built before the adapter that receives it.
        initViews();
        setListener();
        initFragment();
        setAdapter();
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        srarchView = (CustomSrarchView) branchView.findViewById(R.id.search_bar);
        rgTinBran = (RadioGroup) branchView.findViewById(R.id.rg_tiny_branch);
        rbTbOne = (RadioButton) branchView.findViewById(R.id.rb_tiny_branch_one);
        rbTbTwo = (RadioButton) branchView.findViewById(R.id.rb_tiny_branch_two);
        rbTbThree = (RadioButton) branchView.findViewById(R.id.rb_tiny_branch_three);
        vpTb = (ViewPager) branchView.findViewById(R.id.vp_tiny_branch);

        // Tab labels come from string resources through the activity, so the fragment must already
        // be attached when this runs.
        rbTbOne.setText(getActivity().getResources().getText(R.string.main_news_party_news));
        rbTbTwo.setText(getActivity().getResources().getText(R.string.main_news_org_news));
        rbTbThree.setText(getActivity().getResources().getText(R.string.main_news_special_news));
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // A radio check moves the pager, and the page change re-checks the same button. The loop
        // stops there because re-checking an already-checked button does not report a change
        // again.
        rgTinBran.setOnCheckedChangeListener(changeListener);
        vpTb.addOnPageChangeListener(pageChangeListener);
        srarchView.setOnClick(onClick);
        srarchView.setOnSearchTextListener(onSearchTextListener);
    }

    /**
     * 创建Fragment
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        BranNewsDeliVeryFragment newsDeliveryFragment = new BranNewsDeliVeryFragment();
        fragments.add(newsDeliveryFragment);
        BranOrgLifeFragment orgLifeFragment = new BranOrgLifeFragment();
        fragments.add(orgLifeFragment);
        BranSpecialReportFragment specialReportFragment = new BranSpecialReportFragment();
        fragments.add(specialReportFragment);
    }

    /**
     * 设置Adapter
     */
    private void setAdapter() {
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not inside the activity.
        adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        vpTb.setAdapter(adapter);
        // Opens on the first page, the BranNewsDeliVeryFragment.
        vpTb.setCurrentItem(0);

    }

    /**
     * 控件点击事件
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each case jumps without animation and then shows the target page's own stored query.
            // For example, after searching "abc" on page 0 and switching to page 1, the bar shows
            // page 1's text instead of "abc".
            switch (checkedId) {
                case R.id.rb_tiny_branch_one:
                    vpTb.setCurrentItem(0, false);
                    srarchView.setText(((BranNewsDeliVeryFragment) fragments.get(0)).getSearchTxt());
                    break;
                case R.id.rb_tiny_branch_two:
                    vpTb.setCurrentItem(1, false);
                    srarchView.setText(((BranOrgLifeFragment) fragments.get(1)).getSearchTxt());
                    break;
                case R.id.rb_tiny_branch_three:
                    vpTb.setCurrentItem(2, false);
                    srarchView.setText(((BranSpecialReportFragment) fragments.get(2)).getSearchTxt());
                    break;
            }

        }
    };
    CustomSrarchView.OnSearchTextListener onSearchTextListener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            // Only an emptied bar is acted on here; non-empty typing runs no search until submit.
            // For example, clearing the bar while on position 2 calls setSearch("") on the
            // BranSpecialReportFragment.
            if (TextUtils.isEmpty(data)) {
                switch (vpTb.getCurrentItem()) {
                    case 0:
                        ((BranNewsDeliVeryFragment) fragments.get(0)).setSearch("");
                        break;
                    case 1:
                        ((BranOrgLifeFragment) fragments.get(1)).setSearch("");
                        break;
                    case 2:
                        ((BranSpecialReportFragment) fragments.get(2)).setSearch("");
                        break;
                }
            }
        }
    };
    CustomSrarchView.OnClick onClick = new CustomSrarchView.OnClick() {
        @Override
        public void onSearch(String d) {
            // Hides the keyboard using the bar's first child as the window-token view, then sends
            // the submitted text only to the page now showing.
            SoftInputUtils.hint(getActivity(), srarchView.getChildAt(0));
            switch (vpTb.getCurrentItem()) {
                case 0:
                    ((BranNewsDeliVeryFragment) fragments.get(0)).setSearch(d);
                    break;
                case 1:
                    ((BranOrgLifeFragment) fragments.get(1)).setSearch(d);
                    break;
                case 2:
                    ((BranSpecialReportFragment) fragments.get(2)).setSearch(d);
                    break;
            }
        }


        // Does nothing; an emptied bar is handled through onValue instead.
        @Override
        public void onDelete() {

        }
    };
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //viewpager滑动与RadioGroup联动
            RadioButton btn = (RadioButton) rgTinBran.getChildAt(position);
            // Assumes the buttons are the group's first three children in page order. Swiping to
            // position 2 checks the third child, which fires changeListener and refreshes the bar
            // text.
            btn.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
