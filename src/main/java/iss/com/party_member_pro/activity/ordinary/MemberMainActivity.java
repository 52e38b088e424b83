/*
 * Hosts the three-tab main screen for ordinary users: a ViewPager of three fragments kept in step
 * with a bottom RadioGroup, a title bar whose left image shows the user's avatar and opens a side
 * drawer, and a broadcast receiver that refreshes or clears the avatar or closes the drawer.
 * Tapping a tab moves the pager and swiping the pager checks the matching button, so the two stay
 * synced both ways. initView must run before initListeners and initData, because both use the
 * views it binds. The receiver registered in initListeners is unregistered in onDestroy, and two
 * back presses within the interval close every activity.
 */
package iss.com.party_member_pro.activity.ordinary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import iss.com.party_member_pro.activity.party_member.LoginActivity;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.fragment.ordinary.PartyBuildVoiceFragment;
import iss.com.party_member_pro.fragment.ordinary.PartyMemberFragment;
import iss.com.party_member_pro.fragment.ordinary.UnionFragment_v2;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.BitmapUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;

/**
 * 普通群众主界面
 */

public class MemberMainActivity extends MyBaseActivity {
    /**
     * Window in milliseconds for the double back press: a second press more than 2000 ms after the
     * last toast shows the toast again instead of exiting.
     */
    private static final int INTERVAL_TIME = 2000;
    private static final String TAG = "MemberMainActivity";

    private CustomTitleBar title_titlebar;
    private ViewPager member_main_viewpager;
    private ArrayList<Fragment> fragments;
    private RadioButton member_main_rd_1;
    private RadioButton member_main_rd_2;
    private RadioButton member_main_rd_3;
    private RadioGroup member_main_rg;
    private DrawerLayout drawerLayout;
    /**
     * Holds this activity so the anonymous listeners, Glide and the size helper can use it as a
     * Context.
     */
    private MemberMainActivity activity;


    @Override
    public void initView() {
        setContentView(R.layout.member_main_layout);
        activity = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        member_main_viewpager = (ViewPager) findViewById(R.id.member_main_viewpager);
        member_main_rd_1 = (RadioButton) findViewById(R.id.member_main_rd_1);
        member_main_rd_2 = (RadioButton) findViewById(R.id.member_main_rd_2);
        member_main_rd_3 = (RadioButton) findViewById(R.id.member_main_rd_3);
        member_main_rg = (RadioGroup) findViewById(R.id.member_main_rg);
        drawerLayout = (DrawerLayout) findViewById(R.id.member_main_drawerlayout);
        // Each tab button's top icon is resized to a 25dp square before display.
        initDrawable(member_main_rd_1);
        initDrawable(member_main_rd_2);
        initDrawable(member_main_rd_3);
        title_titlebar.setTitle(getResources().getString(R.string.member_main_rb1));
        title_titlebar.setOnClick(onClickListener);
        title_titlebar.setLeftImg(R.drawable.user_pic);

        // Without a logged-in user the default avatar set above stays; otherwise setHeader loads
        // the user's image, which can still fall back to the default for a short or empty path.
        if (getCurrentUser() == null) {
            title_titlebar.setLeftImg(R.drawable.user_pic);
        } else {
            setHeader(getCurrentUser().getImg());
        }
    }

    @Override
    public void initListeners() {
        // Tab changes drive the pager here and page changes drive the tabs through
        // MyPagerListener, giving two-way sync.
        member_main_rg.setOnCheckedChangeListener(changeListener);
        member_main_viewpager.addOnPageChangeListener(new MyPagerListener());
        // onReceive matches these exact action strings, so a sender must use the same text or the
        // broadcast is ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iss.refresh.header");
        filter.addAction("com.iss.change.role");
        filter.addAction("com.iss.remove.head");
        registerReceiver(receiver, filter);
    }

    @Override
    public void initData() {
        // The order of the adds fixes page indices 0, 1 and 2, which changeListener and
        // onPageSelected expect to match the order of the radio buttons in member_main_rg.
        fragments = new ArrayList<>();
        PartyBuildVoiceFragment vFgt = new PartyBuildVoiceFragment();
        fragments.add(vFgt);
        PartyMemberFragment fragment = new PartyMemberFragment();
        fragments.add(fragment);
        UnionFragment_v2 unionFgt = new UnionFragment_v2();
        fragments.add(unionFgt);
        setAdapter();
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Without a user, or with a user whose token is empty, the login screen opens instead of the
     * drawer; either way the drawer listener is set again on every call, replacing the previous
     * one.
     */
    private void open() {
        if (getCurrentUser() == null || TextUtils.isEmpty(getCurrentUser().getToken())) {
            startActivityOnly(LoginActivity.class);
        } else {
            if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
        drawerLayout.setDrawerListener(drawerListener);
    }

    /**
     * Closes the left drawer only if it is open, so a role-change broadcast with the drawer shut
     * does nothing.
     */
    private void close() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    private void setAdapter() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        member_main_viewpager.setAdapter(adapter);
        member_main_viewpager.setCurrentItem(0);//设置默认界面

    }

    private void setHeader(String path) {
        // Null, empty or paths of five characters or fewer count as no avatar: "a.png" (5
        // characters) shows the default image, while "img/a.png" (9) is loaded from the server
        // base with the path appended.
        if (!TextUtils.isEmpty(path) && (path.length() > 5)) {
            Glide.with(activity).load("http://203.0.113.10:8081/" + path).asBitmap()
                    .placeholder(R.drawable.user_pic).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The placeholder shows while loading, and the loaded bitmap is made round
                    // before it replaces the title bar's left image.
                    title_titlebar.setLeftImg(BitmapUtils.toRound(resource));
                }
            });
        } else {
            title_titlebar.setLeftImg(R.drawable.user_pic);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only the left image reacts; other clicks on the title bar are ignored.
            if (id == R.id.titlebar_img_left) {
                open();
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

        @Override
        public void onDrawerStateChanged(int newState) {

        }


    };


    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each radio id to a page index and jumps without the scroll animation; an
            // unknown id changes nothing.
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


    private class MyPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) member_main_rg.getChildAt(position)).setChecked(true);
            title_titlebar.setTitle(((RadioButton) member_main_rg.getChildAt(position)).getText().toString());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void initDrawable(RadioButton rb) {
        // Index 1 of getCompoundDrawables is the top drawable, so each tab button must define a
        // top icon or setBounds is called on null.
        Drawable drawable = rb.getCompoundDrawables()[1];
        drawable.setBounds(0, 0, SizeUtils.dp2px(activity, 25), SizeUtils.dp2px(activity, 25));
        rb.setCompoundDrawables(null, drawable, null, null);
    }


    /**
     * Time of the back press that last showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long firstTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            // For example, a toast at 10000 ms and a press at 11500 ms gives 1500, not more than
            // 2000, so the app exits; a press at 13000 ms gives 3000, shows the toast again and
            // resets firstTime.
            if (secondTime - firstTime > INTERVAL_TIME) {
                ToastUtils.showToast(activity, "再按一次退出程序");
                firstTime = secondTime;
                return true;
            } else {
                // After removeAll the event still falls through to the default back handling
                // below.
                MyApplication.getInstance().removeAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A header refresh reloads the avatar from the current user, a role change closes the
            // drawer, and a head removal resets the avatar to the default image.
            if (intent.getAction().equals("com.iss.refresh.header")) {
                setHeader(getCurrentUser().getImg());
            } else if (intent.getAction().equals("com.iss.change.role")) {
                close();
            } else if (intent.getAction().equals("com.iss.remove.head")) {
                LogUtils.E(TAG,"=================");
                title_titlebar.setLeftImg(R.drawable.user_pic);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The role state is set to 1 every time this screen starts, including returns from other
        // screens.
        MyApplication.getInstance().setRoleState(1);
        LogUtils.E(TAG,"onStart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initListeners.
        activity.unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.E(TAG,"onResume");

    }
}
