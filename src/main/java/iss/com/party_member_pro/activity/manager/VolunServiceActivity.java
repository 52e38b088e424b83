/*
 * Shows the volunteer-service screen as two pages in a ViewPager, with a RadioGroup acting as
 * tabs. Radio checks switch pages and page swipes check the matching radio button, so page order
 * and button order must stay in step. The title bar's left button closes the screen and its right
 * button opens CreateServiceActivity.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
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
import iss.com.party_member_pro.fragment.manager.MeReleaseFragment;
import iss.com.party_member_pro.fragment.manager.ResultConfirmFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

// 志愿者服务
public class VolunServiceActivity extends MyBaseActivity {
    private static final String TAG = "VolunServiceActivity";

    private CustomTitleBar titleBar;
    private RadioGroup rgService;
    private ViewPager vpService;

    private Activity activity;
    /**
     * Page order: index 0 is MeReleaseFragment and index 1 is ResultConfirmFragment, matching
     * rb_service_three and rb_service_two.
     */
    private List<Fragment> fragments;

    @Override
    public void initView() {
        setContentView(R.layout.activity_volunteer_service);
        activity = this;
        titleBar = findViewById(R.id.title_bar);
        rgService =  findViewById(R.id.rg_service);
        vpService =  findViewById(R.id.vp_service);
        titleBar.setTextForView("", getResources().getString(R.string.supervise_manager_run_volunteer_title),
                getResources().getString(R.string.supervise_manager_run_volunteer_submit));
    }

    @Override
    public void initListeners() {
        rgService.setOnCheckedChangeListener(changeListener);
        vpService.addOnPageChangeListener(pageChangeListener);
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Fragments must exist before the adapter that serves them is created.
        initFragment();
        setAdapter();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        MeReleaseFragment service_three = new MeReleaseFragment();
        fragments.add(service_three);
        ResultConfirmFragment service_two = new ResultConfirmFragment();
        fragments.add(service_two);
    }

    private void setAdapter() {
        // The adapter keeps the same list object, so getCount and getItem follow fragments.
        ServiceFragmentAdapter serviceFragmentAdapter = new ServiceFragmentAdapter(getSupportFragmentManager(), fragments);
        vpService.setAdapter(serviceFragmentAdapter);
        // Opens on MeReleaseFragment, the page tied to rb_service_three.
        vpService.setCurrentItem(0);
    }

    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_service_three:
                    // Passing false jumps to the page without the scroll animation.
                    vpService.setCurrentItem(0, false);
                    break;
                case R.id.rb_service_two:
                    vpService.setCurrentItem(1, false);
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
            // Uses the page index as a child index, so the radio buttons must be the RadioGroup's
            // direct children in page order; checking one sends the pager back to the page already
            // shown.
            RadioButton radioButton = (RadioButton) rgService.getChildAt(position);
            radioButton.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private class ServiceFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ServiceFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // The right title text opens the screen for creating a new service.
                    startActivity(CreateServiceActivity.class);
                    break;
            }
        }
    };
}
