/*
 * Shows a branch's learning statistics as two swipeable pages, one for video and one for reading,
 * each a LearnStatisticFragment built for the current branch id. The radio group and the ViewPager
 * mirror each other: checking a button moves the pager, and a page change checks the button at the
 * same index. Picking another branch on the branch-choice screen stores the new id and name and
 * calls doBusiness again, which builds fresh fragments and a fresh pager adapter. nextItemId keeps
 * rising across those rebuilds, so each adapter hands out item ids that the earlier fragments
 * never used.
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
import iss.com.party_member_pro.fragment.manager.LearnStatisticFragment;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**学习情况统计详情
 */

public class LearnStatisticDetailActivity extends MyBaseActivity{
    private static final String TAG = "LearnStatisticDetailActivity";
    /**
     * Sent as the "mark" extra when opening the branch-choice screen.
     */
    private static final String LEARN_MARK = "learn";
    private static final int REQUEST_CODE = 0x100;
    /**
     * Type codes passed to each fragment; the order of the fragments list, not these values,
     * decides which page each lands on.
     */
    private static final int READ_TYPE = 0;//阅读
    private static final int VIDEO_TYPE = 1;//视频

    private Activity activity;
    private CustomTitleBar titleBar;
    private RadioGroup rgLearn;
    private ViewPager vpLearn;
    private int braId;
    private String braName = "";
    private LearnStatisticFragment videoFragment,readFragment;
    private List<Fragment> fragments;
    /**
     * Next unused pager item id; each LearnFragmentAdapter reserves fragments.size() ids starting
     * here.
     */
    private long nextItemId;
    private CustomSrarchView customSearch;
    @Override
    public void initView() {
        setContentView(R.layout.activity_learn_statistic_detail);
        activity = this;
        titleBar = findViewById(R.id.titlebar);
        customSearch = findViewById(R.id.custom_search);
        // The search box in the shared layout is hidden on this screen.
        customSearch.setVisibility(View.GONE);
        rgLearn = findViewById(R.id.rg_learn);
        vpLearn = findViewById(R.id.vp_learn);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        rgLearn.setOnCheckedChangeListener(changeListener);
        vpLearn.addOnPageChangeListener(pageChangeListener);
        customSearch.setOnSearchTextListener(textListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            braId = bundle.getInt("braId");
            braName = bundle.getString("braName");
            // The branch name becomes the title.
            titleBar.setTitle(braName,activity);
        }
    }

    @Override
    public void doBusiness() {
        initFragment();
        setAdapter();
    }

    /**
     * 初始化碎片
     */
    private void initFragment(){
        fragments = new ArrayList<>();
        // The video fragment is added first, so it sits at page 0, the page rb_learn_one selects.
        videoFragment = LearnStatisticFragment.getInstance(braId,VIDEO_TYPE);
        fragments.add(videoFragment);
        readFragment = LearnStatisticFragment.getInstance(braId,READ_TYPE);
        fragments.add(readFragment);
    }

    /**
     * 设置适配器
     */
    private void setAdapter(){
        // A new adapter is made on every call and takes fresh item ids, so after a branch change
        // the pager shows the new fragments instead of reusing the old branch's ones.
        LearnFragmentAdapter adapter = new LearnFragmentAdapter(getSupportFragmentManager(),fragments);
        vpLearn.setAdapter(adapter);
        vpLearn.setCurrentItem(0);
    }
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch(v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    //展示下一层的机构(可选)
                    Bundle bundle = new Bundle();
                    bundle.putString("mark",LEARN_MARK);
                    startActivityForResult(MulPartBranChoiceActivity.class,bundle,REQUEST_CODE);
                    break;
                default:break;
            }
        }
    };
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch(checkedId){
                case R.id.rb_learn_one:
                    // Switches without animation; onPageSelected then checks the button that is
                    // already checked, which changes nothing, so the two listeners do not loop.
                    vpLearn.setCurrentItem(0,false);
                    break;
                case R.id.rb_learn_two:
                    vpLearn.setCurrentItem(1,false);
                    break;
                default:break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case REQUEST_CODE:
                if(resultCode != RESULT_OK){
                    return;
                }
                // A result without extras is ignored and the current branch stays.
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    braId = bundle.getInt("braId");
                    braName = bundle.getString("braName");
                    // Rebuilds both fragments and the adapter for the new branch.
                    doBusiness();
                }
                break;
            default:break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Relies on the radio buttons being the group's direct children in page order, so page
            // 1 checks the second child.
            RadioButton button = (RadioButton) rgLearn.getChildAt(position);
            button.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    CustomSrarchView.OnSearchTextListener textListener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {

        }
    };

    /**
     * 碎片适配器
     */
    private class LearnFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        /**
         * First item id of this adapter; with two fragments the first adapter uses ids 0 and 1,
         * the next one 2 and 3.
         */
        private final long baseId;
        public LearnFragmentAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.baseId = nextItemId;
            // Reserves this adapter's range so the next adapter starts after it.
            nextItemId += fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds already attached fragments by this id, so unique ids per
            // adapter make it call getItem for the new fragments instead of reattaching old ones.
            return baseId + position;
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
