/*
 * Shows one volunteer activity, passed as the "obj" extra, in a ViewPager whose pages stay in step
 * with a two-button RadioGroup. The first page is always the detail fragment. The second page
 * shows activity results for type 0 or proof material for type 1, which is filled from the detail
 * fragment's loaded data through OnValueListener. The order matters: initView reads the extras,
 * initData builds the fragment list from them, and doBusiness hands that list to the pager.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.VolunServiceDetail;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.fragment.party_member.VolDetailFragment;
import iss.com.party_member_pro.fragment.party_member.VolResultFragment;
import iss.com.party_member_pro.fragment.party_member.VolRetOneFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MeBranchServiceDetailActivity extends MyBaseActivity {

    private static final String TAG = "MeBranchServiceDetailActivity";
    private static final int DETAIL_MARK = 1;
    private Activity activity;
    private CustomTitleBar titleBar;
    private RadioGroup rg;
    private RadioButton rbOne;
    private RadioButton rbTwo;
    private ViewPager vp;
    private VolunteerActivities volunteerActivities;
    /**
     * Stays -1 when the extra is absent and is passed to the detail fragment unchanged.
     */
    private int updatePos;

    private VolDetailFragment detailFragment;
    private VolResultFragment resultFragment;
    private VolRetOneFragment retOneFragment;

    private List<Fragment> fragments;

    public MeBranchServiceDetailActivity() {
        updatePos = -1;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_service_detail);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbOne = (RadioButton) findViewById(R.id.rb_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_two);
        vp = (ViewPager) findViewById(R.id.vp);

        titleBar.setTitle(getResources().getString(R.string.me_branch_tab3_detail), activity);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            volunteerActivities = (VolunteerActivities) bundle.getSerializable("obj");
            updatePos = bundle.getInt("updatePos", -1);
        }

    }

    @Override
    public void initListeners() {
        vp.addOnPageChangeListener(pageChangeListener);
        rg.setOnCheckedChangeListener(changeListener);
    }

    @Override
    public void initData() {
        //一个是详情 另一个是活动成果或证明材料
        fragments = new ArrayList<>();
        detailFragment = VolDetailFragment.getInstance(volunteerActivities,updatePos);
        fragments.add(detailFragment);
        // Any other type leaves the detail page as the only page.
        if (volunteerActivities.getType() == 0){    // 展示活动成果
            resultFragment = VolResultFragment.getInstance(volunteerActivities);
            fragments.add(resultFragment);
        }else if (volunteerActivities.getType() == 1){        // 展示证明材料
            retOneFragment = VolRetOneFragment.getInstance();
            fragments.add(retOneFragment);
            // The listener is set only for type 1, so retOneFragment is always created before
            // onValue can run.
            detailFragment.setOnValueListener(onValueListener);
        }
    }

    VolDetailFragment.OnValueListener onValueListener = new VolDetailFragment.OnValueListener() {
        @Override
        public void onValue(VolunServiceDetail detail) {
            //需要在此处 刷新 证明材料的数据
            if (detail.getProves()!= null&& !detail.getProves().isEmpty())
            retOneFragment.setData(detail.getProves().get(0));
        }
    };

    @Override
    public void doBusiness() {
        setAdapter();
    }
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Child order in the group is assumed to match page order: page 0 with rb_one, page 1
            // with rb_two.
            RadioButton rb = (RadioButton) rg.getChildAt(position);
            rb.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_one:
                    // Jumps without animation; the resulting onPageSelected checks the button that
                    // is already checked, so the two listeners don't call each other in a loop.
                    vp.setCurrentItem(0, false);
                    break;
                case R.id.rb_two:
                    vp.setCurrentItem(1, false);
                    break;
            }
        }
    };

    /**
     * 设置 viewPager适配器
     * fragments
     */
    private void setAdapter() {
        // Built from fragments, so initData must already have run.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
    }
}
