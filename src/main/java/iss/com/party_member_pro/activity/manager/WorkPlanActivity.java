/*
 * Shows work plans on two pages of a ViewPager: quarterly plans (type 2) at page 0 and yearly
 * plans (type 3) at page 1, with a RadioGroup tab strip kept in step with the pager. doBusiness
 * builds both WorkPlanFragment instances, reusing any the FragmentManager has already restored,
 * and gives them to a FragmentPagerAdapter. A fragment's refresh callback and the result from
 * AddWorkPlanActivity follow the same rule. Type 3 switches to page 1 and reloads the yearly
 * fragment, and type 2 switches to page 0 and reloads the quarterly one. The add button is shown
 * and usable only while getChildBranch() returns null.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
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
import iss.com.party_member_pro.fragment.manager.WorkPlanFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：工作计划
 */

public class WorkPlanActivity extends MyBaseActivity {

    private static final String TAG = "WorkPlanActivity";

    /**
     * Request code that links onActivityResult to the add-plan screen opened from the title bar.
     */
    private static final int REQ_CODE=256;
    private ViewPager vpPlan;
    private RadioGroup rgPlan;
    private CustomTitleBar titleBar;
    private Activity activity;
    private List<Fragment> fragments;
    private WorkPlanFragment quaterFrag;
    private WorkPlanFragment yearFrag;
    private int pageSize=1;
    private int pageNum=1;
    /**
     * Type codes compared against the type a fragment reports in onRefresh; only types 2 and 3
     * have a page here.
     */
    private static final int PLAN_MONTH_TYPE=1;
    private static final int PLAN_QUATER_TYPE=2;
    private static final int PLAN_YEAR_TYPE=3;

    @Override
    public void initView() {
        setContentView(R.layout.activity_work_plan);
        activity=this;
        rgPlan= (RadioGroup) findViewById(R.id.rg_plan);
        vpPlan= (ViewPager) findViewById(R.id.vp_plan);
        titleBar= (CustomTitleBar) findViewById(R.id.titlebar);
    }

    @Override
    public void initListeners() {
        titleBar.setTextForView("",getString(R.string.supervise_manager_run_work_plan));
        // The add image is shown only outside inspection mode, and the click handler checks
        // getChildBranch() again before opening the add screen.
        if(getChildBranch()==null)titleBar.setRightImg(R.drawable.add_icon);
        titleBar.setOnClick(onClickListener);
        rgPlan.setOnCheckedChangeListener(changeListener);
        vpPlan.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Order matters: the fragment list must exist before setAdapter passes it to the adapter.
        initFragment();
        setAdapter();
    }

    /**
     * List order fixes the page index, with quarterly at 0 and yearly at 1; onRefresh and
     * onActivityResult hard-code those indexes.
     */
    private void initFragment(){
        fragments=new ArrayList<>();
        quaterFrag= findOrCreateFragment(0,2);
        yearFrag=findOrCreateFragment(1,3);
        fragments.add(quaterFrag);
        fragments.add(yearFrag);
        yearFrag.setOnRefreshListener(refreshListrener);
        quaterFrag.setOnRefreshListener(refreshListrener);
    }

    private WorkPlanFragment findOrCreateFragment(int position,int type){
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
        // id>:<position>". Looking that tag up after the activity is recreated finds the restored
        // instance, so its refresh listener is set on the fragment that is actually attached.
        Fragment f=getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.vp_plan+":"+position);
        // When nothing is found under the tag, or the found fragment is another class, a new
        // instance is created for the given plan type.
        return f instanceof WorkPlanFragment?(WorkPlanFragment)f:WorkPlanFragment.getInstance(type);
    }

    private void setAdapter(){
        PlanFragmentAdapter adapter=new PlanFragmentAdapter(getSupportFragmentManager(),fragments);
        vpPlan.setAdapter(adapter);
        vpPlan.setCurrentItem(0);
    }

    //==================================================事件监听================================================

        /*
    * 计划viewpager分页监听
    * */
    ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton)rgPlan.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                // Passing false switches pages without the scroll animation.
                case R.id.rb_plan_one : vpPlan.setCurrentItem(1,false);break;
                case R.id.rb_plan_two : vpPlan.setCurrentItem(0,false);break;
            }
        }
    };

    CustomClickListener onClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:finish();break;
                // In inspection mode (child branch set) only a notice is shown; otherwise the add
                // screen opens and its result returns under REQ_CODE.
                case R.id.titlebar_img_right:if(getChildBranch()!=null){
                    ToastUtils.showToast(getString(R.string.inspect_notice));
                }else {startActivityForResult(AddWorkPlanActivity.class,REQ_CODE);}break;
            }
        }
    };

    WorkPlanFragment.OnRefreshListrener refreshListrener=new WorkPlanFragment.OnRefreshListrener() {
        @Override
        public void onRefresh(int type) {
            // Example: type 3 selects page 1 and calls yearFrag.setData(3). Any type other than 2
            // or 3 is ignored.
            if(PLAN_YEAR_TYPE==type){
                vpPlan.setCurrentItem(1,false);
                yearFrag.setData(3);
            }else if(PLAN_QUATER_TYPE==type){
                vpPlan.setCurrentItem(0,false);
                quaterFrag.setData(2);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQ_CODE){
            // Nothing changes when the add screen was cancelled or returned no intent.
            if(resultCode!=RESULT_OK)return;
            if(data==null)return;
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                int update=bundle.getInt("update",-1);
                int type=bundle.getInt("type",-1);
                // Only update == 5 triggers a reload; the missing-key default of -1 and any other
                // value leave both pages as they are. Example: update 5 with type 2 selects page 0
                // and reloads the quarterly plans.
                if(update==5){
                    if(type==3){
                        vpPlan.setCurrentItem(1,false);
                        yearFrag.setData(3);
                    }else if(type==2){
                        vpPlan.setCurrentItem(0,false);
                        quaterFrag.setData(2);
                    }
                }
            }
        }
    }

    //==================================================内部类================================================

    private class PlanFragmentAdapter extends FragmentPagerAdapter{

        private List<Fragment> fragments;
        /**
         * Keeps the activity's own fragment list, so getItem hands back the pre-built instances;
         * the adapter calls it only for positions that have no fragment in the FragmentManager
         * yet.
         */
        public PlanFragmentAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments=fragments;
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
}
