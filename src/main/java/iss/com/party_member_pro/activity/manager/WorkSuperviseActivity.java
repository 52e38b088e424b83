/*
 * Shows a two-page supervision screen whose title bar closes it from the left image and opens
 * AddWorkSuperviseActivity from the right text. initView binds the title bar, tab strip and pager,
 * initData builds the fragment list, and doBusiness joins them through a FragmentViewPagerAdapter.
 * The hooks must run in the order initView, initListeners, initData, doBusiness, or titleBar, vp
 * and fragments are still null when used.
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
import iss.com.party_member_pro.fragment.manager.ReceiveSuperviseMsgFragment;
import iss.com.party_member_pro.fragment.manager.SendSuperviseMsgFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作督查：收到的督查 / 发出的督查 两个标签页，右上角发起督查
 */
public class WorkSuperviseActivity extends MyBaseActivity {

    private CustomTitleBar titleBar;
    private TabLayout tab;
    private ViewPager vp;
    private List<Fragment> fragments;

    /**
     * The right-hand text starts AddWorkSuperviseActivity; any other clicked id falls through the
     * switch and does nothing.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    startActivity(AddWorkSuperviseActivity.class);
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_work_supervise);
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        titleBar.setTextForView("", getString(R.string.supervise_manager_remind_supervise), getString(R.string.work_supervise_add));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // Index 0 is ReceiveSuperviseMsgFragment and index 1 is SendSuperviseMsgFragment, matching
        // the received and sent tab texts set in doBusiness.
        fragments.add(ReceiveSuperviseMsgFragment.getInstance());
        fragments.add(SendSuperviseMsgFragment.getInstance());
    }

    @Override
    public void doBusiness() {
        vp.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager creates one tab per page, so exactly two tabs exist for getTabAt(0)
        // and getTabAt(1). Their texts are set afterwards because setup rebuilds the tabs.
        tab.setupWithViewPager(vp);
        tab.getTabAt(0).setText("收到的督查");
        tab.getTabAt(1).setText("发出的督查");
    }
}
