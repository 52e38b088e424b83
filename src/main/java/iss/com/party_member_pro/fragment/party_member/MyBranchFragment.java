/*
 * Hosts four branch sub-pages in a ViewPager driven by a RadioGroup. The pages are managed through
 * the child fragment manager. A radio selection jumps to its page without animation, and selecting
 * a page checks the RadioGroup child at the same index. Because checking a button fires
 * changeListener, that listener then sets the page mapped to the button's id.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.BaseFragment;

import java.util.ArrayList;

/**
 * 我的支部-fragment
 */

public class MyBranchFragment extends BaseFragment {

    private ArrayList<Fragment> fragments;

    private RadioGroup rgMeBranch;
    private ViewPager vpMeBranch;

    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.mebranch_frament,null);
        init();
        return view;
    }

    /**
     * Views must be found before listeners are attached, and the fragment list must be filled
     * before setAdapter builds the pager adapter.
     */
    private void init() {
        initViews();
        initListener();
        initFragment();
        setAdapter();
    }

    private void initViews() {
        rgMeBranch= (RadioGroup) view.findViewById(R.id.rg_me_branch);
        vpMeBranch= (ViewPager) view.findViewById(R.id.vp_me_branch);
    }

    private void initListener() {
        rgMeBranch.setOnCheckedChangeListener(changeListener);
        vpMeBranch.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * List order fixes page indices 0 to 3, which the radio listener refers to by number.
     */
    private void initFragment() {
        fragments=new ArrayList<>();
        fragments.add(new MeBranchActivityFragment());
        fragments.add(new MeBranchLifeFragment());
        fragments.add(new MeBranchServiceFragment());
        fragments.add(new PartyAffairsFragment());//党务公开
    }

    private void setAdapter(){
        // Uses the child fragment manager so the pages are nested inside this fragment.
        FragmentViewPagerAdapter adapter=new FragmentViewPagerAdapter(getChildFragmentManager(),fragments);
        vpMeBranch.setAdapter(adapter);
        vpMeBranch.setCurrentItem(0);
    }

    /**
     * Maps radio ids to pages: one goes to 3, two to 1, three to 0 and four to 2. The false
     * argument turns off the smooth scroll.
     */
    RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.rb_me_branch_one:
                    vpMeBranch.setCurrentItem(3,false);
                    break;
                case R.id.rb_me_branch_two:
                    vpMeBranch.setCurrentItem(1,false);
                    break;
                case R.id.rb_me_branch_three:
                    vpMeBranch.setCurrentItem(0,false);
                    break;
                case R.id.rb_me_branch_four:
                    vpMeBranch.setCurrentItem(2,false);
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        // Casts the RadioGroup child at the page index to a RadioButton, so the group's children
        // must be RadioButtons in page order for the cast to work.
        @Override
        public void onPageSelected(int position) {
            ((RadioButton)rgMeBranch.getChildAt(position)).setChecked(true);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
