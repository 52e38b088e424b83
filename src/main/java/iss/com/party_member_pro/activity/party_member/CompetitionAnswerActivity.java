/*
 * Hosts the online quiz home screen as two pager pages, not yet taken and finished, switched by a
 * two-button radio group. initData fills the fragment list and doBusiness builds the pager adapter
 * from it, so the list must exist before the adapter is created. The radio group and the pager
 * listen to each other, so tapping a tab or swiping keeps both showing the same page.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.fragment.party_member.CompetitionFinishTakeFragment;
import iss.com.party_member_pro.fragment.party_member.CompetitionNoTakeFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线竞答首页
 */

public class CompetitionAnswerActivity extends MyBaseActivity {
    private static final String TAG = "CompetitionAnswerActivity";
    private CustomTitleBar titleBar;
    private RadioGroup rgCompetition;
    private RadioButton rbOne;
    private RadioButton rbTwo;
    private ViewPager vpCompetition;
    private Activity activity;
    /**
     * Index 0 is the not-taken page and index 1 the finished page, matching rb_one and rb_two.
     */
    private List<Fragment> fragments;

    @Override
    public void initView() {
        setContentView(R.layout.activity_competition_answer);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar_layout);
        rgCompetition = (RadioGroup) findViewById(R.id.rg_competition);
        rbOne = (RadioButton) findViewById(R.id.rb_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_two);
        vpCompetition = (ViewPager) findViewById(R.id.vp_competition);
        titleBar.setTitle(getResources().getString(R.string.competition_answer), activity);
    }

    @Override
    public void initListeners() {
        rgCompetition.setOnCheckedChangeListener(onCheckedChangeListener);
        vpCompetition.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void initData() {
        initFragment();
    }

    @Override
    public void doBusiness() {
        setAdapter();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        // Both fragments come from their own getInstance factories.
        fragments.add(CompetitionNoTakeFragment.getInstance());
        fragments.add(CompetitionFinishTakeFragment.getInstance());
    }

    private void setAdapter() {
        CompetitionFragmentAdapter adapter = new CompetitionFragmentAdapter(getSupportFragmentManager(), fragments);
        vpCompetition.setAdapter(adapter);
        // Starts on the not-taken page.
        vpCompetition.setCurrentItem(0);
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Jumps without animation; any other id is ignored.
            switch (checkedId) {
                case R.id.rb_one:
                    vpCompetition.setCurrentItem(0,false);
                    break;
                case R.id.rb_two:
                    vpCompetition.setCurrentItem(1,false);
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Assumes the group's children are the two buttons in page order; checking one calls
            // back into onCheckedChangeListener, which asks for the page already shown.
            RadioButton button = (RadioButton) rgCompetition.getChildAt(position);
            button.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Serves the fixed list passed in: getItem returns the same instance each time a position is
     * asked for, and the count is the list size.
     */
    private class CompetitionFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public CompetitionFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

}
