/*
 * Runs the party member's main screen: a four-page ViewPager kept in step with a bottom
 * RadioGroup, a title bar whose left avatar opens a side drawer and whose right icon depends on
 * the selected tab, and a badge showing pending counts. Tab clicks move the pager and page swipes
 * check the matching button, so both listeners rely on the same index order. A statistics request
 * fills the badge and the application-wide numbers, guarded by the isNetWork flag. Each onStart
 * uploads any stored online time from an earlier day and resets the local record once the server
 * accepts it.
 */
package iss.com.party_member_pro.activity.party_member;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.SuperviseRemindActivity;
import iss.com.party_member_pro.activity.ordinary.SendMessageActivity;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.AllNumbers;
import iss.com.party_member_pro.bean.BaseNewsDetail;
import iss.com.party_member_pro.bean.UseTime;
import iss.com.party_member_pro.fragment.MeInfoFragment;
import iss.com.party_member_pro.fragment.party_member.MyBranchFragment;
import iss.com.party_member_pro.fragment.party_member.NewsFragment;
import iss.com.party_member_pro.fragment.party_member.ServiceCenterFragment;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.model.M_UseTime;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.BitmapUtils;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.NetWorkUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.ActivityChoicePopupWindow;
import iss.com.party_member_pro.view.MessageDialog;
import iss.com.party_member_pro.view.NewsSearchPopupWindow;

import java.util.ArrayList;

public class PartyMainActivity extends MyBaseActivity {

    private ViewPager mainVp;
    private RadioGroup mainRg;
    /**
     * Starts at 0, so the first back press always gives a difference above INTERVAL_TIME and only
     * shows the toast.
     */
    private long firstTime;//退出客户端所用的起始时间
    /**
     * Milliseconds within which a second back press exits instead of showing the toast again.
     */
    private static final int INTERVAL_TIME = 2000;
    private static final String TAG = "PartyMainActivity";
    private CustomTitleBar customTitleBar;
    private DrawerLayout main_drawerlayout;
    private ArrayList<Fragment> fragments;
    private FragmentViewPagerAdapter adapter;
    /**
     * Kept so the anonymous listeners and callbacks can pass this activity as a Context.
     */
    private PartyMainActivity activity;
    /**
     * Rebuilt on each right-icon click while the third tab is checked; onItemClickListener cancels
     * this latest instance.
     */
    private ActivityChoicePopupWindow popupWindow;
    private Receiver receiver;
    private RadioButton mainRb1, mainRb2, mainRb3, mainRb4;
    private MeInfoFragment meInfoFragment;
    /**
     * Shared between submitUseTime and useTimeBack: the success callback resets and saves the same
     * object whose total was just posted.
     */
    private UseTime useTimeRecord;

    @Override
    public void initView() {
        // Views are bound here, so this must run before initListeners and doBusiness use them.
        setContentView(R.layout.party_main_layout);
        activity = this;
        mainVp = (ViewPager) findViewById(R.id.main_viewpager);
        mainRg = (RadioGroup) findViewById(R.id.main_rg);
        customTitleBar = (CustomTitleBar) findViewById(R.id.party_main_title_bar);
        main_drawerlayout = (DrawerLayout) findViewById(R.id.main_drawerlayout);
        point = (TextView) findViewById(R.id.tv_point);
        mainRb1 = (RadioButton) findViewById(R.id.main_rd_1);
        mainRb2 = (RadioButton) findViewById(R.id.main_rd_2);
        mainRb3 = (RadioButton) findViewById(R.id.main_rd_3);
        mainRb4 = (RadioButton) findViewById(R.id.main_rd_4);
        // Each button needs a top compound drawable from the layout, because initDrawable reads
        // index 1 of getCompoundDrawables and calls setBounds on it.
        initDrawable(mainRb1);
        initDrawable(mainRb2);
        initDrawable(mainRb3);
        initDrawable(mainRb4);
    }

    @Override
    public void initListeners() {
        mainRg.setOnCheckedChangeListener(changeListener);
        mainVp.addOnPageChangeListener(new MyPagerListener());
        main_drawerlayout.setDrawerListener(drawerListener);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iss.refresh.header");
        intentFilter.addAction("com.iss.change.role");
        intentFilter.addAction("com.iss.remove.head");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * True while the statistics request is in flight; notifyNot skips new calls until either
     * callback clears it.
     */
    private boolean isNetWork = false;

    @Override
    public void initData() {
        customTitleBar.setLeftImg(R.drawable.user_pic);
    }

    @Override
    public void doBusiness() {
        // Without a user the screen opens the login activity and returns, so no fragments, adapter
        // or request are set up.
        if (getCurrentUser() == null) {
            startActivityOnly(LoginActivity.class);
            return;
        }
        customTitleBar.setTitle(getResources().getString(R.string.main_rd_btn1));
        customTitleBar.setOnClick(onClickListener);
        customTitleBar.setRightImg(R.drawable.message_icon);
        // Order matters: indices 0 to 3 match main_rd_1 to main_rd_4 and the pager positions used
        // by both listeners, and setPoint casts index 3 to MeInfoFragment.
        fragments = new ArrayList<>();
        fragments.add(new NewsFragment());
        fragments.add(new ServiceCenterFragment());
        fragments.add(new MyBranchFragment());
        meInfoFragment = new MeInfoFragment();
        fragments.add(meInfoFragment);
        if (getCurrentUser() == null) {
            customTitleBar.setLeftImg(R.drawable.user_pic);
        } else {
            setHeader(getCurrentUser().getImg());
            setAdapter();
            notifyNot();
        }
    }

    public void setHeader(String img) {
        // Only paths longer than five characters are loaded from the server; the placeholder and
        // error drawable keep the default avatar during loading and on failure, and a loaded
        // bitmap is made round before it is set.
        if (!TextUtils.isEmpty(img) && img.length() > 5) {
            Glide.with(activity).load("http://203.0.113.10:8081/" + img).asBitmap()
                    .placeholder(R.drawable.user_pic)
                    .error(R.drawable.user_pic)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            customTitleBar.setLeftImg(BitmapUtils.toRound(resource));
                        }
                    });
        } else {
            customTitleBar.setLeftImg(R.drawable.user_pic);
        }
    }

    private void close() {
        if (main_drawerlayout.isDrawerOpen(Gravity.LEFT)) {
            main_drawerlayout.closeDrawer(Gravity.LEFT);
        }
    }

    private void setAdapter() {
        // Built only after the fragment list is filled, and reset to the first page to match the
        // title set in doBusiness.
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mainVp.setAdapter(adapter);
        mainVp.setCurrentItem(0);
    }

    private void initDrawable(RadioButton rb) {
        // Index 1 is the top drawable; it is resized to a 25dp square and set back as the only
        // compound drawable.
        Drawable drawable = rb.getCompoundDrawables()[1];
        drawable.setBounds(0, 0, SizeUtils.dp2px(activity, 25), SizeUtils.dp2px(activity, 25));
        rb.setCompoundDrawables(null, drawable, null, null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondtime = System.currentTimeMillis();
            // Example: first press at 10000 ms gives 10000 − 0 > 2000, so the toast shows and
            // firstTime becomes 10000; a press at 11500 ms gives 1500, so removeAll runs.
            if (secondtime - firstTime > INTERVAL_TIME) {
                ToastUtils.showToast(activity, "再按一次退出程序");
                firstTime = secondtime;
                return true;
            } else {
                // After removeAll the key still falls through to the default back handling.
                MyApplication.getInstance().removeAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //弹出菜单选中
    ActivityChoicePopupWindow.OnItemClickListener onItemClickListener = new ActivityChoicePopupWindow.OnItemClickListener() {
        @Override
        public void onItemClick(int id) {
            // Item 256 opens the message sender and 512 opens SuperviseRemindActivity with type
            // "0"; either way the popup is cancelled afterwards.
            switch (id) {
                case 256:
                    startActivity(SendMessageActivity.class);
                    popupWindow.cancel();
                    break;
                case 512:
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    startActivity(SuperviseRemindActivity.class, bundle);
                    popupWindow.cancel();
                    break;
            }
        }
    };

    //新闻搜索
    NewsSearchPopupWindow.OnSelectListener onSelectListener = new NewsSearchPopupWindow.OnSelectListener() {
        @Override
        public void onSelectValue(BaseNewsDetail newsDetail) {


        }
    };

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    if (!main_drawerlayout.isDrawerOpen(Gravity.LEFT)) {
                        main_drawerlayout.openDrawer(Gravity.LEFT);
                    }
                    break;
                case R.id.titlebar_img_right:
                    // Only the third tab shows the add icon, and only there does the right icon
                    // open the choice popup; on other tabs it goes straight to
                    // SuperviseRemindActivity.
                    if (mainRg.getCheckedRadioButtonId() == R.id.main_rd_3) {
                        popupWindow = new ActivityChoicePopupWindow(activity);
                        popupWindow.show(customTitleBar);
                        popupWindow.setOnItemClickListener(onItemClickListener);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        startActivity(SuperviseRemindActivity.class, bundle);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        // The role state is set to 2 on every start and restart of this screen.
        MyApplication.getInstance().setRoleState(2);
        // Runs on each start, so a record from an earlier day is uploaded when the user comes back
        // to the screen.
        submitUseTime();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyApplication.getInstance().setRoleState(2);
        // Refreshes the badge counts whenever the activity returns from the background.
        notifyNot();
    }

    //侧滑监听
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
            switch (checkedId) {
                case R.id.main_rd_1:
                    // Pages switch without animation; when a swipe checks a button, this listener
                    // also runs and sets the pager to the page it is already on.
                    mainVp.setCurrentItem(0, false);
                    customTitleBar.setRightImg(R.drawable.message_icon);
                    break;
                case R.id.main_rd_2:
                    mainVp.setCurrentItem(1, false);
                    customTitleBar.setRightImg(R.drawable.message_icon);
                    break;
                case R.id.main_rd_3:
                    mainVp.setCurrentItem(2, false);
                    customTitleBar.setRightImg(R.drawable.add_icon);
                    break;
                case R.id.main_rd_4:
                    mainVp.setCurrentItem(3, false);
                    customTitleBar.setRightImg(R.drawable.message_icon);
                    // Opening the fourth tab also asks the server for fresh counts.
                    notifyNot();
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
            ((RadioButton) mainRg.getChildAt(position)).setChecked(true);
            customTitleBar.setTitle(((RadioButton) mainRg.getChildAt(position)).getText().toString());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void notifyNot() {
        // Skips the request with no logged-in user or while one is still running.
        if (getCurrentUser() == null || isNetWork) {
            return;
        }
        isNetWork = true;
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.20:7070/user/getMyRecordStatistics", "PartyMainActivity_unFinish", getDataCallBack, getCurrentUser().getToken());
    }

    private TextView point;
    /**
     * Counts failed uploads; it is not reset anywhere in this class, so after five failures every
     * later failure shows the dialog.
     */
    private int subCount = 0;
    NetCallBack getDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            isNetWork = false;
            // The response is parsed twice: one object is stored in the application and the other
            // drives the badge.
            MyApplication.getInstance().setNumbers((AllNumbers) GsonUtil.jsonToObj(AllNumbers.class, resp.getData()));
            setPoint((AllNumbers) GsonUtil.jsonToObj(AllNumbers.class, resp.getData()));
            // Tells other receivers that the counts changed after they have been stored.
            Intent intent = new Intent("com.iss.notify.num");
            activity.sendBroadcast(intent);
        }

        @Override
        public void OnFailed(String e, int code) {
            isNetWork = false;
        }
    };


    private void setPoint(AllNumbers allNumbers) {
        if (allNumbers == null) {
            return;
        }
        ((MeInfoFragment) fragments.get(3)).setPoint();
        // Example: counts 40, 50 and 30 give 120, so the badge shows "99+"; a total of 0 or less
        // hides it.
        int total = allNumbers.getPmPartyNum() + allNumbers.getSurveyNum() + allNumbers.getVolNum();
        point.setText("");
        if (total <= 0) {
            point.setVisibility(View.GONE);
        } else if (total <= 99) {
            point.setText("" + total);
            point.setVisibility(View.VISIBLE);
        } else {
            point.setText("99+");
            point.setVisibility(View.VISIBLE);
        }
    }

    private void sendReceiver(String action) {
        initData();
        Intent intent = new Intent(action);
        activity.sendBroadcast(intent);
    }

    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh action reloads the avatar from the current user's image, the role-change
            // action closes the drawer, and the remove action puts the default avatar back.
            if (intent.getAction().equals("com.iss.refresh.header")) {
                setHeader(getCurrentUser().getImg());
            } else if (intent.getAction().equals("com.iss.change.role")) {
                close();
            } else if (intent.getAction().equals("com.iss.remove.head")) {
                customTitleBar.setLeftImg(R.drawable.user_pic);
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(receiver);
    }

    /**
     * 上传用户信息*/

    private void submitUseTime() {
        if (getCurrentUser() == null) {
            return;
        }
        // Reads the first stored record: if it belongs to an earlier day its total is posted, and
        // if there is none a record for today is started.
        M_UseTime useTime = new M_UseTime(this);
        useTimeRecord = new UseTime();
        long today = DateUtils.getToday();
        if (useTime.getList() != null && useTime.getList().size() > 0) {
            useTimeRecord = useTime.getList().get(0);
            // Example: a record summed yesterday with 3600 in its total is posted; a record
            // already dated today sends nothing.
            if (useTimeRecord.getSumDate() != today) {
                ArrayList<Param> params = new ArrayList<>();
                params.add(new Param("onlineTime", "" + useTimeRecord.getTotalTime()));
                OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/user/updateOnlineTime", "useTime", useTimeBack, getCurrentUser().getToken(), params);
            }
        } else {
            // First run: setStartTime is called and a zero total for today is saved, with no
            // upload.
            setStartTime();
            useTimeRecord.setSumDate(today);
            useTimeRecord.setTotalTime(0);
            useTime.insertOrUpdateUseTime(useTimeRecord);
        }
    }


    NetCallBack useTimeBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Only after the server accepts the total is the shared record moved to today with a
            // zero total, so a failed upload keeps the old day's time for the next try.
            setStartTime();
            useTimeRecord.setSumDate(DateUtils.getToday());
            useTimeRecord.setTotalTime(0);
            M_UseTime useTime = new M_UseTime(PartyMainActivity.this);
            useTime.insertOrUpdateUseTime(useTimeRecord);
        }

        @Override
        public void OnFailed(String e, int code) {
            MessageDialog dialog;
            subCount++;
            // Failures one to four retry at once; from the fifth on, the dialog is offered
            // instead.
            if (subCount < 5) {
                submitUseTime();
            } else if (!getSupportFragmentManager().isStateSaved()) {//界面不在前台时不弹框，回到界面(onStart)时重新上传
                String msg = "上传用户信息失败,是否重试？";
                // The text changes when no network connection is found.
                if (!NetWorkUtils.isConnect(MyApplication.getInstance().getApplicationContext())) {
                    msg = "当前网络不可用，请检查WIFI或者网络流量是否打开？";
                }
                dialog = MessageDialog.getInstance("提示", msg);
                dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                    @Override
                    public void onClick(View view, int mark) {
                        dialog.dismiss();
                        // Mark 1 retries the upload; any other button closes this activity.
                        if (mark == 1) {
                            //重试
                            submitUseTime();
                        } else {
                            finish();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "versionDialog");
            }
        }
    };


}
