/*
 * Shows a two-page dues screen whose title bar closes it from the left image and opens
 * DuesRemindHistoryActivity from the right text. initView binds the title bar, tab strip and
 * pager, initData builds the fragment list, and doBusiness joins them through a
 * FragmentViewPagerAdapter. The hooks must run in the order initView, initListeners, initData,
 * doBusiness, or titleBar, vp and fragments are still null when used.
 */
package iss.com.party_member_pro.activity.manager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.fragment.manager.DuesBehalfFragment;
import iss.com.party_member_pro.fragment.manager.DuesRemindFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 党费催缴：催缴 / 代缴 两个标签页，右上角查看催缴记录
 */
public class DuesRemindActivity extends MyBaseActivity {

    private CustomTitleBar titleBar;
    private TabLayout tab;
    private ViewPager vp;
    private List<Fragment> fragments;

    /**
     * Click ids other than the left image and the right text fall through the switch and do
     * nothing.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    startActivity(DuesRemindHistoryActivity.class);
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_dues_remind);
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        titleBar.setTextForView("", getString(R.string.supervise_manager_run_remind), getString(R.string.supervise_manager_run_remind_history));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // List order is page order: index 0 is DuesRemindFragment and index 1 is
        // DuesBehalfFragment, matching the two labels set in doBusiness.
        fragments.add(DuesRemindFragment.getInstance());
        fragments.add(DuesBehalfFragment.getInstance());
    }

    @Override
    public void doBusiness() {
        vp.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager builds one tab per adapter page, so getTabAt(0) and getTabAt(1) exist
        // only because the list holds exactly two fragments. The labels are set after this call
        // because setup rebuilds the tabs from the adapter.
        tab.setupWithViewPager(vp);
        tab.getTabAt(0).setText(getString(R.string.supervise_manager_run_remind_dues));
        tab.getTabAt(1).setText("代缴");
    }
}
