/*
 * Hosts the manager's main screen: a three-page ViewPager driven by a bottom RadioGroup, a title
 * bar whose left image opens a side drawer, and a header avatar loaded from the server. The radio
 * group and pager listeners keep each other in step. The title shows either the current tab's text
 * or, when getChildBranch() returns a branch, that branch's name with a switch label. Choosing a
 * branch goes through BranchSpaceMemberInfoActivity for a result, which is stored in
 * MyApplication. A registered receiver reacts to header refresh, header removal and role change
 * broadcasts, and leaving the screen with the back key takes two presses within two seconds.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.fragment.manager.ActivityFragment;
import iss.com.party_member_pro.fragment.manager.BranchSpaceFragment;
import iss.com.party_member_pro.fragment.manager.SupervisesFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.BitmapUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;

public class ManageMainActivity extends MyBaseActivity {

    private static final String TAG = "ManageMainActivity";

    /**
     * Request code for the branch chooser; onActivityResult reacts only to this value, and both
     * the title bar action and startAc launch with it.
     */
    public static final int REQ_CHOICE_BRANCH = 3;

    private RadioGroup member_main_rg;
    private RadioButton member_main_rd_1, member_main_rd_2, member_main_rd_3;
    private CustomTitleBar title_titlebar;
    private ViewPager member_main_viewpager;
    private DrawerLayout drawerLayout;

    private Activity activity;

    private ArrayList<Fragment> fragments;

    /**
     * Time of the last back press that showed the exit toast; a second press within INTERVAL_TIME
     * milliseconds of it takes the exit path in onKeyDown.
     */
    private long firstTime;
    private static final int INTERVAL_TIME = 2000;

    /**
     * CustomClickListener delivers title bar clicks through onNoDoubleClick. The left image opens
     * the drawer only when it is closed, and the right text launches the branch chooser only while
     * getChildBranch() is non-null.
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                    break;
                case R.id.titlebar_txt_right:
                    if (getChildBranch() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSingle", true);
                        bundle.putBoolean("isResult", true);
                        startActivityForResult(BranchSpaceMemberInfoActivity.class, bundle, REQ_CHOICE_BRANCH);
                    }
                    break;
            }
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.manage_main_layout);
        activity = this;

        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        member_main_viewpager = (ViewPager) findViewById(R.id.member_main_viewpager);
        member_main_rd_1 = (RadioButton) findViewById(R.id.member_main_rd_1);
        member_main_rd_2 = (RadioButton) findViewById(R.id.member_main_rd_2);
        member_main_rd_3 = (RadioButton) findViewById(R.id.member_main_rd_3);
        member_main_rg = (RadioGroup) findViewById(R.id.member_main_rg);
        drawerLayout = (DrawerLayout) findViewById(R.id.member_main_drawerlayout);

        initDrawable(member_main_rd_1);
        initDrawable(member_main_rd_2);
        initDrawable(member_main_rd_3);

        title_titlebar.setLeftImg(R.drawable.user_pic);
        title_titlebar.setTitle((String) getResources().getText(R.string.manage_main_rb1_update));

        // Without a current user the avatar keeps the default drawable set just above.
        if (getCurrentUser() == null) return;

        setHeader(getCurrentUser().getImg());


    }

    /**
     * Maps each radio button to its pager index, and false turns off the page-scroll animation.
     * Together with MyPagerListener, this keeps tab and page in step in both directions.
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.member_main_rd_1:
                    member_main_viewpager.setCurrentItem(0, false);
                    break;
                case R.id.member_main_rd_2:
                    member_main_viewpager.setCurrentItem(1, false);
                    break;
                case R.id.member_main_rd_3:
                    member_main_viewpager.setCurrentItem(2, false);
                    break;
            }
        }
    };

    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            LogUtils.E(TAG, "====onDrawerOpened");

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            LogUtils.E(TAG, "====onDrawerClosed");

        }

        // Every drawer state change rewrites the title. With a branch it shows the branch's name
        // and a switch label on the right; otherwise it shows the checked tab's text and an empty
        // right label.
        @Override
        public void onDrawerStateChanged(int newState) {
            LogUtils.E(TAG, "====onDrawerStateChanged");
            if (getChildBranch() != null) {
                title_titlebar.setTextForView("", getChildBranch().getPartyName(), "切换");
            } else {
                title_titlebar.setTextForView("", ((RadioButton) member_main_rg.findViewById(
                                member_main_rg.getCheckedRadioButtonId()))
                                .getText().toString(),
                        "");
            }
        }
    };

    @Override
    public void initListeners() {
        member_main_rg.setOnCheckedChangeListener(changeListener);
        member_main_viewpager.addOnPageChangeListener(new MyPagerListener());
        title_titlebar.setOnClick(onClickListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iss.refresh.header");
        intentFilter.addAction("com.iss.change.role");
        intentFilter.addAction("com.iss.remove.head");
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(receiver, intentFilter);
        drawerLayout.setDrawerListener(drawerListener);

    }

    @Override
    public void initData() {
        // Page order here must match the radio buttons, so indexes 0, 1 and 2 belong to
        // member_main_rd_1, _2 and _3.
        fragments = new ArrayList<Fragment>();

        ActivityFragment activityFragment = new ActivityFragment();
        fragments.add(activityFragment);

        SupervisesFragment supervisesFragment = new SupervisesFragment();
        fragments.add(supervisesFragment);

        BranchSpaceFragment suggestFragment = new BranchSpaceFragment();
        fragments.add(suggestFragment);

        setAdapter();
    }

    /**
     * Paths that are empty or at most five characters long fall back to the default picture.
     * Otherwise the path is appended to the image server's base URL and loaded as a Bitmap, with
     * the default picture as placeholder, then rounded by BitmapUtils.toRound and set on the title
     * bar. For example, a four-character path shows the default, while a twenty-character path is
     * fetched.
     */
    private void setHeader(String img) {
        if (TextUtils.isEmpty(img) || img.length() <= 5) {
            title_titlebar.setLeftImg(R.drawable.user_pic);
        } else {
            Glide.with(activity).load("http://203.0.113.10:8081/" + img).asBitmap().placeholder(R.drawable.user_pic).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    title_titlebar.setLeftImg(BitmapUtils.toRound(resource));
                }
            });
        }
    }

    @Override
    public void doBusiness() {
        startAc();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getCurrentUser() == null) return;
        // Runs on every start, so the application's role state follows the current user's role
        // each time this screen becomes visible.
        MyApplication.getInstance().setRoleState(getCurrentUser().getRole());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(receiver);
    }

    /**
     * Refresh reloads the avatar from the current user's image path, change.role closes the
     * drawer, and remove.head restores the default picture. onKeyDown sends change.role itself, so
     * leaving a branch also closes the drawer here.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.iss.refresh.header")) {
                setHeader(getCurrentUser().getImg());
            } else if (intent.getAction().equals("com.iss.change.role")) {
                close();
            } else if (intent.getAction().equals("com.iss.remove.head")) {
                title_titlebar.setLeftImg(R.drawable.user_pic);
            }
        }
    };

    /**
     * Called from doBusiness: when a branch is already set at launch, the chooser opens at once
     * with the same extras as the title bar action.
     */
    private void startAc() {
        if (getChildBranch() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSingle", true);
            bundle.putBoolean("isResult", true);
            startActivityForResult(BranchSpaceMemberInfoActivity.class, bundle, REQ_CHOICE_BRANCH);
        }
    }

    private void close() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    private void setAdapter() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        member_main_viewpager.setAdapter(adapter);
        member_main_viewpager.setCurrentItem(0);
    }

    private void initDrawable(RadioButton rb) {
        // Index 1 of getCompoundDrawables() is the top drawable, so each radio button must have
        // one or setBounds fails. It is resized to a 25dp square and set back as the only compound
        // drawable.
        Drawable drawable = rb.getCompoundDrawables()[1];
        drawable.setBounds(0, 0, SizeUtils.dp2px(activity, 25), SizeUtils.dp2px(activity, 25));
        rb.setCompoundDrawables(null, drawable, null, null);
    }

    private class MyPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Swiping checks the radio button at the same child index, which assumes the group's
         * children are exactly the three buttons in page order. The title follows the tab only
         * while no branch is selected, so a branch name is not overwritten.
         */
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) member_main_rg.getChildAt(position)).setChecked(true);
            if (getChildBranch() == null) {
                title_titlebar.setTitle(((RadioButton) member_main_rg.getChildAt(position)).getText().toString());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling needs two presses. Example: with firstTime at 0, a press at 10000 ms
        // differs by more than 2000, so it shows a toast, stores 10000 and consumes the key; a
        // later press at 11500 differs by 1500 and takes the second branch.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > INTERVAL_TIME) {
                // Effectively true when a branch is set and the current user's role is not 6. That
                // case warns about leaving the branch view; all other cases warn about leaving the
                // app.
                if (getChildBranch() != null && (getChildBranch() == null || getCurrentUser().getRole() != 6)) {
                    ToastUtils.showToast(activity, "再按一次退出视察");
                } else {
                    ToastUtils.showToast(activity, "再按一次退出程序");
                }
                firstTime = secondTime;
                return true;
            } else {
                // A branch must be set, and either its id differs from getMeBranch()'s or the role
                // is not 6. Then the second press only leaves the branch: it broadcasts
                // change.role, clears the stored BranchRes, blanks the title and consumes the key.
                // Otherwise MyApplication.removeAll runs and the key falls through to the default
                // back handling.
                if (getChildBranch() != null && (getChildBranch() != null && getChildBranch().getId() != getMeBranch().getId() || getCurrentUser().getRole() != 6)) {
                    sendBroadcast(new Intent("com.iss.change.role"));
                    MyApplication.getInstance().setBranchRes(null);
                    title_titlebar.setTextForView("", "", "");
                    return true;
                } else {
                    MyApplication.getInstance().removeAll();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result is expected to carry extras: braId and braName build the BranchRes stored
        // in MyApplication, and the title shows its name with the switch label. Any other result
        // code only shows a failure toast.
        if (requestCode == REQ_CHOICE_BRANCH) {
            if (resultCode != RESULT_OK) {
                ToastUtils.showToast("切换视察失败");
            } else {
                BranchRes branchRes = new BranchRes();
                branchRes.setId(data.getExtras().getInt("braId"));
                branchRes.setPartyName(data.getExtras().getString("braName"));
                MyApplication.getInstance().setBranchRes(branchRes);
                title_titlebar.setTextForView("", branchRes.getPartyName(), "切换");
            }
        }
    }
}
