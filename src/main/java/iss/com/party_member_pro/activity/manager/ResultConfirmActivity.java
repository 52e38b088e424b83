/*
 * Shows one volunteer activity in a two-page ViewPager kept in step with a two-button RadioGroup:
 * page 0 holds the activity info fragment and page 1 the result fragment. The activity object and
 * a mode value arrive in the launching Intent's extras. initData reads them, picks the title for
 * the mode and builds the fragment list, which setAdapter then hands to the pager. The radio
 * listener moves the pager and the page listener checks the matching button, so either control
 * drives the other.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.fragment.party_member.VolResultConfirmFragment;
import iss.com.party_member_pro.fragment.party_member.VolunFragInfo;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class ResultConfirmActivity extends MyBaseActivity {
    private Activity activity;
    private static final int RESULT_COMFIRM_MARK = 512;
    private static final int RESULT_RECORD_MARK = 768;
    private static final String TAG = "ResultConfirmActivity";
    private ViewPager vp;
    private RadioGroup rg;
    private int updatePos = -1;
    private List<Fragment> fragments;
    private VolunFragInfo infoFrag;
    private LodingDialog lodingDialog;
    /**
     * Mode value, RESULT_COMFIRM_MARK when no extras arrive; it picks the title and is passed on
     * to the result fragment.
     */
    private int mark = RESULT_COMFIRM_MARK;
    private VolunteerActivities activities;
    private CustomTitleBar titleBar;

    @Override
    public void initView() {
        setContentView(R.layout.activity_result_confirm);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        rg = (RadioGroup) findViewById(R.id.rg);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void initListeners() {
        vp.addOnPageChangeListener(pageChangeListener);
        rg.setOnCheckedChangeListener(changeListener);
    }


    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            updatePos = extras.getInt("updatePos", -1);
            // Without a "mark" extra getInt returns 0, which matches neither constant, so no title
            // is set and the result fragment receives 0.
            mark = extras.getInt("mark");
            activities = (VolunteerActivities) extras.getSerializable("obj");
        }
        // titleBar must already have been assigned by initView before this runs.
        if (mark == RESULT_COMFIRM_MARK) {
            titleBar.setTitle(getResources().getString(R.string.supervise_manager_run_volunteer_tab2),activity);
        }else if(mark == RESULT_RECORD_MARK){
            titleBar.setTitle(getResources().getString(R.string.supervise_manager_run_volunteer_mark2),activity);

        }
        // List order is page order: the radio listener and onPageSelected both assume the info
        // fragment is at index 0 and the result fragment at index 1.
        fragments = new ArrayList<>();
        fragments.add(VolunFragInfo.getInstance(activities));
        fragments.add(VolResultConfirmFragment.getInstance(activities,mark));
    }

    @Override
    public void doBusiness() {
        setAdapter();
    }

    private void setAdapter() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
    }

    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_one:
                    // Passing false switches pages without the slide animation.
                    vp.setCurrentItem(0, false);
                    break;
                case R.id.rb_two:
                    vp.setCurrentItem(1, false);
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
            ((RadioButton) rg.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A null or empty message falls back to the no-argument dialog instance; the dialog is shown
     * under TAG in the support fragment manager.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

}
