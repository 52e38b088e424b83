/*
 * Shows one person's dues orders for a year as swipeable monthly tabs, newest month first.
 * initData reads the PtDuesCheckPerson passed under "obj" and derives year and month from its fee
 * date. doBusiness then puts the year in the title and builds one PtMemOrderFragment per month.
 * Tapping the title's right text opens a year picker; its result rewrites year and month and
 * reruns doBusiness, which replaces the pager adapter. When no person is passed, nothing beyond
 * the placeholder title is shown.
 */
package iss.com.party_member_pro.activity.manager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PtDuesCheckPerson;
import iss.com.party_member_pro.bean.PtMemTabData;
import iss.com.party_member_pro.fragment.manager.PtMemOrderFragment;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 党员订单页面，
 * 按月份分页显示订单
 */

public class PtDuesPerOrderActivity extends MyBaseActivity {

    private static final String TAG = "PtDuesPerOrderActivity";
    private AppCompatActivity activity;

    private CustomTitleBar titleBar;
    private TabLayout tab;
    private ViewPager vp;

    /**
     * Set only from the intent extras. While it stays null, doBusiness returns early and neither
     * the title year nor the tabs are built.
     */
    private PtDuesCheckPerson checkPerson;

    /**
     * year and month stay 0 until initData or a picker choice sets them. month is also the tab
     * count, since tabs count down from it to 1.
     */
    private int year; //年
    private int month; //月

    @Override
    public void initView() {
        setContentView(R.layout.activity_pt_dues_per_order);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);

        // Placeholder title: the year slot is formatted with 0 until initTitle replaces it with
        // the real year.
        titleBar.setTextForView("", getString(R.string.party_member_order)
                , String.format(getString(R.string.party_dues_order_year), 0));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        //check person
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            checkPerson = (PtDuesCheckPerson) mBundle.getSerializable("obj");
        }

        if (checkPerson == null)
            return;

        // The fee date is reformatted to dash-separated year-month text. Year and month are taken
        // only when splitting yields at least two parts; otherwise both stay 0 and no tabs are
        // built.
        if (!TextUtils.isEmpty(checkPerson.getFeeDate())) {
            String tempYM = DateUtils.strDateToStr3(checkPerson.getFeeDate());
            String ym[] = tempYM.split("-");
            if (ym.length > 1) {
                year = Integer.parseInt(ym[0]);
                month = Integer.parseInt(ym[1]);
            }
        }
    }

    @Override
    public void doBusiness() {
        // The year picker callback also calls this, so it runs more than once. It relies on
        // initData having set checkPerson.
        if (checkPerson == null)
            return;

        initTitle();
        initTab();
    }

    //title
    private void initTitle() {
        titleBar.setTextForView("", getString(R.string.party_member_order)
                , String.format(getString(R.string.party_dues_order_year), year));
    }

    //tab
    private void initTab() {
        List<PtMemTabData> tabDatas = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Tabs run from month down to 1. For example, month 3 gives 3月, 2月, 1月, each carrying the
        // year, month number and person id for its fragment.
        for (int i = month; i > 0; i--) {
            tabDatas.add(new PtMemTabData(i + "月", "" + year, "" + i, checkPerson.getPersonId()));
        }

        // Fragments are built in the same order as tabDatas, so page i shows tab i. Month 0 leaves
        // both lists empty.
        for (int i = 0; i < month; i++) {
            fragments.add(PtMemOrderFragment.getInstance(tabDatas.get(i)));
        }

        // A new adapter is made on every call, replacing the pages of the previous year or month
        // choice.
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), tabDatas, fragments);
        vp.setAdapter(adapter);
        tab.setupWithViewPager(vp);
    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    //back
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    //time picker
                    showTime();
                    break;
                default:
                    break;
            }
        }
    };

    private void showTime() {
        TimePicker timePicker = new TimePicker(activity);
        timePicker.getPickerYear(2017, 2050).show();
        timePicker.setOnTimeSelectListener(onTimeSelectListener);
    }

    private OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // data is expected to be a year and a month separated by a dash. Anything else is
            // ignored and the tabs stay as they were.
            String ym[] = data.split("-");
            if (ym.length > 1) {
                Calendar calendar = Calendar.getInstance();
                int currYear = calendar.get(Calendar.YEAR);

                int tYear = Integer.parseInt(ym[0]);
                int tMonth = Integer.parseInt(ym[1]);

                // A past year shows all 12 months. The current year, or any later year picked, is
                // shown as the current year up to the picked month; for example, picking month 4
                // gives tabs 4月 to 1月.
                if (tYear < currYear) {
                    year = tYear;
                    //选择之前的年份，显示该年12个月的数据
                    month = 12;
                } else {
                    year = currYear;
                    month = tMonth;
                }

                doBusiness();
            }
        }
    };

    /**
     * Serves, by position, the fragments and tab names built in initTab. Both lists must have the
     * same length, since getCount counts fragments but titles come from tabDatas.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {

        private List<PtMemTabData> tabDatas;
        private List<Fragment> fragments;

        private MyAdapter(FragmentManager fm, List<PtMemTabData> tabDatas, List<Fragment> fragments) {
            super(fm);
            this.tabDatas = tabDatas;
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

        @Override
        public CharSequence getPageTitle(int position) {
            return tabDatas.get(position).getTabName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
