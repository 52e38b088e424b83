/*
 * Base activity for the app's screens. On create it registers a weak reference to itself with
 * MyApplication's task list and applies a transparent status bar, and on destroy it removes that
 * reference. Its navigation helpers either check login, redirecting to LoginActivity, or skip the
 * check. It starts or restarts MQTTService for a user with a positive id and hides the soft
 * keyboard on finish. The static counter and timestamps are shared by every instance: onStart and
 * onStop move the counter, and when it reaches zero the foreground time is added to the stored
 * UseTime record.
 */
package iss.com.party_member_pro.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import iss.com.party_member_pro.activity.party_member.LoginActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.UseTime;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.model.M_UseTime;
import iss.com.party_member_pro.tools.mqtt.push.MQTTService;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MyBaseActivity extends BaseActivity implements IPublishActivityCallBack {

    /**
     * Read in onCreate, so a subclass must call setSteepStatusBar(false) before super.onCreate for
     * the status-bar styling to be skipped.
     */
    private boolean isSetStatusBar = true;
    private boolean mShowTitleBar = false;//自定义的标题
    /**
     * The same reference goes to pushTask in onCreate and to removeTask in onDestroy, so it must
     * not be replaced in between.
     */
    public WeakReference<Activity> context;
    private InputMethodManager imm;
    public MyApplication myApplication;
    /**
     * Static, so one value serves every activity; it becomes true only when activityActive drops
     * to zero in onStop.
     */
    public static boolean isBackground = false;
    //用户在线时长记录
    public static int activityActive = 0;
    /**
     * startTime stays 0 until setStartTime is called or the app returns from background, and
     * saveTime ignores any period while it is still 0.
     */
    public static long startTime = 0;
    public static long endTime = 0;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getInstance();
        context = new WeakReference<Activity>(this);
        myApplication.pushTask(context);
        if (isSetStatusBar) {
            setStatusBar();
        }
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置系统状态栏颜色
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.translucent(this, Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
        myApplication.removeTask(context);
    }

    /**
     * Delegates to the login-checked overload with no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 不检查登录，直接跳转
     */
    public void startActivityOnly(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * With no user or an empty token, the toast is shown and the target is swapped for
     * LoginActivity while the bundle is still attached, so the login screen receives extras meant
     * for the original target.
     */
    @Override
    public void startActivity(Class<?> cls, Bundle bundle) {
        // 检测是否登录
        if (!isLogin()) {
            ToastUtils.showToast(this, "请先登录");
            cls = LoginActivity.class;
        }
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 允许非登录跳转
     */
    public void startActivityMem(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Class<?> cls, Bundle bundle,
                                       int requestCode) {
        // 检测是否登录
        if (!isLogin()) {
            ToastUtils.showToast(this, "请先登录");
            cls = LoginActivity.class;
        }
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the overload that takes a bundle, this one performs no login check.
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the bundle to the caller as RESULT_OK and closes this activity in the same call.
     */
    @Override
    public void setResultOk(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.mShowTitleBar = showTitleBar;
    }

    public void setSteepStatusBar(boolean isSetStatusBar) {
        this.isSetStatusBar = isSetStatusBar;
    }


    /**
     * 获取当前的user
     */
    public User getCurrentUser() {
        return MyApplication.getInstance().getCurrentUser();
    }

    /**
     * Logged in means a current user exists and its token is neither null nor empty, as
     * TextUtils.isEmpty treats both as empty.
     */
    private boolean isLogin() {
        return MyApplication.getInstance().getCurrentUser() != null &&
                !TextUtils.isEmpty(MyApplication.getInstance().getCurrentUser().getToken());
    }

    /**
     * 获取所属党支部
     */
    public Branch getMeBranch() {
        return MyApplication.getInstance().getMeBranch();
    }

    /**
     * 启动mqtt服务
     */
    public void startService() {
        // Runs only for a user whose id is above 0; a running instance is stopped first, so the
        // service always goes through a stop and a new start.
        if (getCurrentUser() != null && getCurrentUser().getUserId() > 0) {
            if (serviceIsRunning()) {
                stopService();
            }
            Intent intent = new Intent(this, MQTTService.class);
            startService(intent);
        }
    }

    /**
     * 停止mqtt服务
     */
    public void stopService() {
        Intent intent = new Intent(this, MQTTService.class);
        stopService(intent);
    }

    /**
     * 判断service是否启动
     */
    private boolean serviceIsRunning() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the services ActivityManager reports as running and matches on the fully qualified
        // class name of MQTTService.
        List<ActivityManager.RunningServiceInfo> runs = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : runs) {
            if (MQTTService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // Every finish, including the one inside setResultOk, also tries to hide the soft
        // keyboard.
        super.finish();
        hideSoftKeyBoard();
    }

    /**
     * 获取下级支部信息
     */
    public BranchRes getChildBranch() {
        return MyApplication.getInstance().getBranchRes();
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyBoard() {
        // With nothing focused, a new unattached View is used only so the hide call has a view to
        // take a window token from.
        View localView = getCurrentFocus();
        if (localView == null) {
            localView = new View(this);
        }
        // The InputMethodManager is looked up on first use and reused afterwards.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onStart() {
        // Android starts the incoming activity before stopping the outgoing one, so moving between
        // two screens goes 1 to 2 to 1 and never hits 0; only leaving the app does.
        activityActive++;
        if (isBackground) {
            isBackground = false;
            //应用启动或者由后台返回前台 记录开始时间
            startTime = System.currentTimeMillis();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        activityActive--;
        // Example: pressing Home on the last visible screen takes the count from 1 to 0, sets
        // isBackground, and saves the time elapsed since startTime.
        if (activityActive == 0) {
            //应用已经退出到后台
            isBackground = true;
            endTime = System.currentTimeMillis();
            //保存本次使用时长
            saveTime(endTime - startTime);
        }
        super.onStop();
    }

    //累计保存使用时长
    private void saveTime(long nowTotal) {
        // Skips saving when startTime was never set, since endTime minus 0 would be the whole
        // clock value rather than a session length.
        if (startTime == 0) {
            return;
        }
        M_UseTime mUseTime = new M_UseTime(this);
        UseTime useTime = new UseTime();
        // Only the first stored row is used; when the list is null or empty a new UseTime is
        // filled in instead.
        if (mUseTime.getList() != null && mUseTime.getList().size() > 0) {
            useTime = mUseTime.getList().get(0);
        }
        // The date is overwritten with today and nowTotal is added to the existing total, so the
        // sum keeps growing across days. Example: a stored total of 1,200,000 ms plus a session
        // from 1,000,000 to 1,600,000 ms (600,000 ms) gives 1,800,000 ms.
        useTime.setSumDate(DateUtils.getToday());
        useTime.setTotalTime(useTime.getTotalTime() + nowTotal);
        mUseTime.insertOrUpdateUseTime(useTime);
        LogUtils.E("UseTime_" + useTime.getSumDate(), "nowTotal=" + nowTotal +
                "  all=" + useTime.getTotalTime());
    }

    //记录进入时间
    public void setStartTime() {
        // Apart from a return from background in onStart, this is the only place in this class
        // that sets startTime.
        startTime = System.currentTimeMillis();
    }

}
