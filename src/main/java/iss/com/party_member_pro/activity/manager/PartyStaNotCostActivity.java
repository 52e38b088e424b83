/*
 * Shows two tabs of unpaid-dues members for one statistics period, each tab a PartyStaCostFragment
 * built from a mark and the period's feeDate. The radio group and the ViewPager keep each other in
 * step: a checked button selects its page, and a swiped page checks its button. Tab labels carry
 * the counts from the PartyDuesSta passed under "obj". The title bar's right text opens
 * DuesRemindActivity unless a child branch is set, and the screen closes in either case.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PartyDuesSta;
import iss.com.party_member_pro.fragment.manager.PartyStaCostFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PartyStaNotCostActivity extends MyBaseActivity {
    /**
     * These marks are passed unchanged to the fragments, which decide what each one selects.
     */
    private static final String END_REM_MARK = "03";
    private static final String NOT_REM_MARK = "01";
    private Activity activity;
    private CustomTitleBar titleBar;
    private RadioGroup rgCost;
    private ViewPager vpCost;
    private RadioButton rbOne, rbTwo;

    private List<Fragment> fragments;
    private PartyDuesSta duesSta;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_sta_not_cost);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        rgCost = (RadioGroup) findViewById(R.id.rg_cost);
        vpCost = (ViewPager) findViewById(R.id.vp_cost);
        rbOne = (RadioButton) findViewById(R.id.rb_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_two);

        titleBar.setTextForView("", getString(R.string.party_sta_not_cost), getString(R.string.supervise_manager_run_remind_dues));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
        rgCost.setOnCheckedChangeListener(changeListener);
        vpCost.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            duesSta = (PartyDuesSta) bundle.getSerializable("obj");
        }
        // Each label is the string resource plus a space and the count from duesSta, such as the
        // label followed by " 5"; duesSta must be supplied by the launching screen.
        rbOne.setText(getString(R.string.party_sta_end_remind) + " " + duesSta.getEndRem());
        rbTwo.setText(getString(R.string.party_sta_not_remind) + " " + duesSta.getNotRem());
    }

    @Override
    public void doBusiness() {
        initFragment();
        setAdapter();
    }

    /**
     * 功能：初始化fragment
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        // The order matters: index 0 pairs with rb_one and index 1 with rb_two, and both listeners
        // rely on this.
        fragments.add(PartyStaCostFragment.getInstance(END_REM_MARK, duesSta.getFeeDate()));
        fragments.add(PartyStaCostFragment.getInstance(NOT_REM_MARK, duesSta.getFeeDate()));
    }

    private void setAdapter() {
        CostFragmentAdapter adapter = new CostFragmentAdapter(getSupportFragmentManager(), fragments);
        vpCost.setAdapter(adapter);
        // Always opens on the first tab.
        vpCost.setCurrentItem(0);
    }

    /**
     * 功能：适配器
     */
    private class CostFragmentAdapter extends FragmentPagerAdapter {
        /**
         * The same list the activity built, so getCount is 2 and the positions match the radio
         * buttons.
         */
        private List<Fragment> fragments;

        public CostFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_one:
                    // Passing false jumps to the page without the swipe animation.
                    vpCost.setCurrentItem(0, false);
                    break;
                case R.id.rb_two:
                    vpCost.setCurrentItem(1, false);
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Relies on the radio buttons being the group's direct children in page order;
            // checking one fires changeListener, which selects the page that is already showing.
            RadioButton rb = (RadioButton) rgCost.getChildAt(position);
            rb.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // In inspection mode only a toast appears, but finish below runs in both
                    // cases, so the screen closes either way.
                    if (getChildBranch() != null)
                        ToastUtils.showToast(activity, "视察模式不能催缴党费");
                    else
                        startActivity(DuesRemindActivity.class);
                    finish();
                    break;
            }
        }
    };
}
