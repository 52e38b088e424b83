/*
 * Hosts three task lists in a swipeable pager, each backed by its own fragment. A first radio
 * group switches pages, and a second radio group pushes a shared state value into all three
 * fragments. Each fragment reports its item count back through CallBack, which drives a small
 * numeric badge per tab. The badges are first seeded from application-wide totals in setPoint.
 * Page swipes and tab taps stay in step both ways through the page change and checked change
 * listeners.
 */
package iss.com.party_member_pro.activity.party_member;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.AllNumbers;
import iss.com.party_member_pro.fragment.TaskPtBuildLearnFragment;
import iss.com.party_member_pro.fragment.TaskVolServiceFragment;
import iss.com.party_member_pro.fragment.party_member.SurveyAndTestListFragment;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.util.LogUtils;

import java.util.ArrayList;

/**
 * 党员任务堆
 */

public class MeTaskActivity extends MyBaseActivity implements OnDataChangeBack {
    private AppCompatActivity activity;
    private View top;
    private ImageView ivBack;
    private RadioGroup rgTask;
    private RadioGroup rgState;
    private ViewPager vpTask;
    private ArrayList<Fragment> fragments;
    /**
     * Kept as fields, not only in the list, so the state radio group can call setState on each
     * fragment directly.
     */
    TaskPtBuildLearnFragment fragment1;
    SurveyAndTestListFragment fragment2;
    TaskVolServiceFragment fragment3;
    /**
     * Badge labels for tabs one to three, in the same order as the fragments and as CallBack types
     * 1 to 3; ll_p wraps all three, so one visibility change hides every badge.
     */
    private TextView tv_p1,tv_p2,tv_p3;
    private LinearLayout ll_p;


    @Override
    public void initView() {
        setContentView(R.layout.activity_me_task);

        activity = this;
        this.ivBack = findViewById(R.id.iv_back);
        this.rgTask = findViewById(R.id.rg_task);
        this.rgState = findViewById(R.id.rg_state);
        this.vpTask = findViewById(R.id.vp_task);
        this.top = findViewById(R.id.top);
        this.tv_p1=findViewById(R.id.tv_point_1);
        this.tv_p2=findViewById(R.id.tv_point_2);
        this.tv_p3=findViewById(R.id.tv_point_3);
        this.ll_p=findViewById(R.id.ll_point_layout);

    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(clickListener);
        rgTask.setOnCheckedChangeListener(changeListener);
        vpTask.addOnPageChangeListener(pageChangeListener);
        rgState.setOnCheckedChangeListener(changeListener);
    }

    @Override
    public void initData() {
        // The top view is shown only from API level 21 upward and is removed from the layout below
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            top.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness() {

        // Fragments must exist before the adapter is built, and setPoint inside initFragment
        // touches the badge views, so this needs the views found in initView.
        initFragment();
        setAdapter();
    }

    private void initFragment() {
        this.fragments = new ArrayList<>();
        this.fragment1 =  new TaskPtBuildLearnFragment();
        // Each fragment gets this activity as its OnDataChangeBack, which is how counts reach
        // CallBack.
        this.fragment1.setDataBack(this);
        this.fragment2 =new SurveyAndTestListFragment();
        this.fragment2.setDataBack(this);
        this.fragment3 = new TaskVolServiceFragment();
        this.fragment3.setDataBack(this);
        // List order fixes the page indices: 0 is fragment1, 1 is fragment2 and 2 is fragment3,
        // matching the tab cases in changeListener.
        this.fragments.add(this.fragment1);
        this.fragments.add(this.fragment2);
        this.fragments.add(this.fragment3);
        setPoint();
    }

    private void setAdapter() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        vpTask.setAdapter(adapter);
        vpTask.setCurrentItem(0);
    }
    //-----------------------------------------事件 -------------------------------
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_task_one:
                    vpTask.setCurrentItem(0, false);
                    break;
                case R.id.rb_task_two:
                    vpTask.setCurrentItem(1, false);
                    break;
                case R.id.rb_task_three:
                    vpTask.setCurrentItem(2, false);
                    break;
                case R.id.rb_state_one:
                    fragment1.setState(0);
                    fragment2.setState(0);
                    fragment3.setState(0);
                    // Returning to state 0 shows the badge row again and reloads it from the
                    // application totals, not from the last CallBack values.
                    setPoint();
                    break;
                case R.id.rb_state_two:
                    fragment1.setState(1);
                    fragment2.setState(1);
                    fragment3.setState(1);
                    // In state 1 the whole badge row is hidden. CallBack still updates the
                    // individual labels, but they stay invisible until state 0 is chosen again.
                    ll_p.setVisibility(View.GONE);
                    break;
            }
        }
    };


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Checks the radio button at the same index as the page, so this assumes rgTask's first
        // three children are RadioButtons in page order; it keeps the tabs in step with swipes.
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) rgTask.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };
    //------------------------------------end-----------------------------------------

    private void setPoint() {
        // Makes the row visible, then each label follows one rule: zero or less hides it, 1 to 99
        // shows the number, and anything larger shows "99+". For example, a survey count of 150
        // displays as 99+.
        this.ll_p.setVisibility(View.VISIBLE);

        // Reads the totals held by the application singleton; the three getters map to tabs one,
        // two and three.
        AllNumbers allNumbers = MyApplication.getInstance().getNumbers();
        if (allNumbers.getPmPartyNum()<=0){
            tv_p1.setVisibility(View.GONE);
        }else if (allNumbers.getPmPartyNum()<=99){
            tv_p1.setText(allNumbers.getPmPartyNum() + "");
            tv_p1.setVisibility(View.VISIBLE);
        }else{
            tv_p1.setText("99+");
            tv_p1.setVisibility(View.VISIBLE);
        }


        if (allNumbers.getSurveyNum()<=0){
            tv_p2.setVisibility(View.GONE);
        }else if (allNumbers.getSurveyNum()<=99){
            tv_p2.setText(allNumbers.getSurveyNum() + "");
            tv_p2.setVisibility(View.VISIBLE);
        }else{
            tv_p2.setText("99+");
            tv_p2.setVisibility(View.VISIBLE);
        }


        if (allNumbers.getVolNum()<=0){
            tv_p3.setVisibility(View.GONE);
        }else if (allNumbers.getVolNum()<=99){
            tv_p3.setText(allNumbers.getVolNum() + "");
            tv_p3.setVisibility(View.VISIBLE);
        }else{
            tv_p3.setText("99+");
            tv_p3.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Receives a count from a fragment. Type 1, 2 or 3 selects the badge for tab one, two or
     * three, and any other type is ignored. The same hide, number or 99+ rule as setPoint applies,
     * so a total of 0 hides the label and a total of 42 shows 42.
     */
    @Override
    public void CallBack(int total, int type) {

        switch (type){
            case 1:
                LogUtils.E("组织生活回调:", total+"");
                if (total<=0){
                    tv_p1.setVisibility(View.GONE);
                }else if (total<=99){
                    tv_p1.setText(total + "");
                    tv_p1.setVisibility(View.VISIBLE);
                }else{
                    tv_p1.setText("99+");
                    tv_p1.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                LogUtils.E("在线活动回调:", total+"");
                if (total<=0){
                    tv_p2.setVisibility(View.GONE);
                }else if (total<=99){
                    tv_p2.setText(total + "");
                    tv_p2.setVisibility(View.VISIBLE);
                }else{
                    tv_p2.setText("99+");
                    tv_p2.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                LogUtils.E("志愿者服务回调:", total+"");
                if (total<=0){
                    tv_p3.setVisibility(View.GONE);
                }else if (total<=99){
                    tv_p3.setText(total + "");
                    tv_p3.setVisibility(View.VISIBLE);
                }else{
                    tv_p3.setText("99+");
                    tv_p3.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
