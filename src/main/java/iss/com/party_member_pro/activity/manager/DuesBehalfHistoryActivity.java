/*
 * Shows one year's proxy dues payment history as a row of month tabs, each page backed by a
 * DuesBehalfHisFragment. The current year and month are read first, and initTab then builds one
 * PtMemTabData per month, from the chosen month back to January. It hands these, with matching
 * fragments, to a pager adapter linked to the TabLayout. Tapping the title bar's right text opens
 * a year picker, whose result rewrites year and month; doBusiness then rebuilds the title and
 * every tab.
 */
package iss.com.party_member_pro.activity.manager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PtMemTabData;
import iss.com.party_member_pro.fragment.manager.DuesBehalfHisFragment;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 代缴用户缴费记录
 * @PackageName: iss.com.party_member_pro.activity.manager
 */

public class DuesBehalfHistoryActivity extends MyBaseActivity {

    /**
     * ui
     **/
    private CustomTitleBar titleBar;
    private TabLayout tab;
    private ViewPager vp;

    private AppCompatActivity activity;

    /**
     * data
     **/
    private int year;
    /**
     * Newest month to show, 1-based. It also fixes the tab count, so 12 gives tabs for December
     * down to January.
     */
    private int month;

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    showTime();
                    break;
            }
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_dues_behalf_history);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        initTitle();
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        Calendar date = Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 turns a March reading of 2 into 3, matching
        // the month numbers placed in each tab's data.
        month = date.get(Calendar.MONTH) + 1;
        initTitle();
    }

    @Override
    public void doBusiness() {
        // Also called after each year pick, so the title and the tabs are both rebuilt from the
        // new year and month.
        initTitle();
        initTab();
    }


    private void initTab() {
        String tabName;
        String year;
        String month;
        String partyType;
        List<PtMemTabData> tabDatas = new ArrayList<PtMemTabData>();
        // Tabs run newest first: with month 3 the loop yields 3月, 2月, 1月, each carrying the year
        // as text and an empty partyType.
        for (int i = this.month; i > 0; i--) {
            tabName = i + "月";
            year = this.year + "";
            month = i + "";
            partyType = "";
            tabDatas.add(new PtMemTabData(tabName, year, month, partyType));
        }
        List<Fragment> fragments = new ArrayList<>();
        // Index i lines up with tabDatas, so fragment i loads the month named on tab i.
        for (int i = 0; i < this.month; i++) {
            fragments.add(DuesBehalfHisFragment.getInstance(tabDatas.get(i)));
        }
        // A fresh adapter on each call replaces the old pages when the year changes.
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), tabDatas, fragments);
        vp.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle.
        tab.setupWithViewPager(vp);
    }

    private void initTitle() {
        // The right-hand text shows the year through a format string and serves as the button that
        // opens the year picker.
        titleBar.setTextForView("", getString(R.string.behalf_history), String.format(getString(R.string.party_dues_order_year), year));
    }

    private void showTime() {
        TimePicker picker = new TimePicker(activity);
        // Only years from 2017 to 2050 are offered; the pick arrives through onTimeSelectListener.
        picker.getPickerYear(2017, 2050).show();
        picker.setOnTimeSelectListener(onTimeSelectListener);
    }

    private OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            String[] dateTemp = data.split("-");
            // A result with no dash-separated month part is ignored, and nothing is reloaded.
            if (dateTemp.length > 1) {
                Calendar resultDate = Calendar.getInstance();
                int currentYear = resultDate.get(Calendar.YEAR);
                int obtainYear = Integer.parseInt(dateTemp[0]);
                int obtainMonth = Integer.parseInt(dateTemp[1]);
                // A past year shows all twelve months. The current year, or any later one, falls
                // to the else branch: the year is held to the current one and only months up to
                // the picked month are listed.
                if (obtainYear < currentYear) {
                    year = obtainYear;
                    month = 12;
                } else {
                    year = currentYear;
                    month = obtainMonth;
                }
                doBusiness();
            }
        }
    };

    /**
     * adapter
     **/
    private class MyAdapter extends FragmentStatePagerAdapter {
        private List<PtMemTabData> tabDatas;
        private List<Fragment> fragments;

        private MyAdapter(FragmentManager manager, List<PtMemTabData> tabDatas, List<Fragment> fragments) {
            super(manager);
            this.tabDatas = tabDatas;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the prebuilt list, so getItem never creates a fragment. getCount
            // follows fragments.size(), so tabDatas must hold at least as many entries for
            // getPageTitle.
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
            // pages are kept, so nothing is destroyed here
        }
    }
}
