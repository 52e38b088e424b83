/*
 * Application singleton that holds session state shared across screens: the current user, branch
 * data, counts and role level. On start it sets up the WeChat API, the payment SDK, Bugly crash
 * reporting and the crash handler. Activities push and remove weak references to themselves on a
 * stack. The stack is used to finish them all, with or without killing the process, and to open
 * the login screen from the top activity when the session ends.
 */
package iss.com.party_member_pro.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import iss.com.party_member_pro.activity.party_member.LoginActivity;
import iss.com.party_member_pro.bean.AllNumbers;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

public class MyApplication extends Application {

    public User user;

    public Branch meBranch;

    private BranchRes branchRes;

    public static boolean isDug = true;

    public AllNumbers numbers;

    public static IWXAPI iwxapi;

    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    private static MyApplication sInstance;

    public static final String TAG = "MyApplication";

    public int getRoleState() {
        return roleState;
    }

    /**
     * Stays at 1 until setRoleState is called.
     */
    private int roleState = 1;

    /**
     * Weak references keep the stack from holding activities in memory, but get() can return null
     * once an activity has been collected.
     */
    private final Stack<WeakReference<Activity>> activitys = new Stack<WeakReference<Activity>>();

    /**
     * sInstance is assigned in onCreate, so this returns null before then, including during the
     * SDK setup calls that come before the assignment.
     */
    public static synchronized MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        CCBWXPayAPI.getInstance().init(this, APP_ID);
        sInstance = this;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initExHandler();
        initWX();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate runs.
        MultiDex.install(base);
    }

    /**
     * Loads the first locally saved user only while no user is cached. Returns null if none is
     * saved. Once a user is cached, later changes in the local store are not picked up.
     */
    public User getCurrentUser() {
        if (user == null) {
            M_UserDao md = new M_UserDao(this);
            //读取本地保存的账号
            List<User> list = md.getList();
            if (list.size() > 0) {
                user = list.get(0);
            }
        }
        return user;

    }

    public void setUser(User user) {
        this.user = user;
    }

    public AllNumbers getNumbers() {
        return numbers;
    }

    public BranchRes getBranchRes() {
        return branchRes;
    }

    public void setBranchRes(BranchRes branchRes) {
        this.branchRes = branchRes;
    }

    public void setNumbers(AllNumbers numbers) {
        this.numbers = numbers;
    }

    public Branch getMeBranch() {
        return meBranch;
    }

    public void setMeBranch(Branch meBranch) {
        this.meBranch = meBranch;
    }

    public void setRoleState(int roleState) {
        this.roleState = roleState;
        LogUtils.E(TAG, "角色等级" + roleState);
    }

    public void initExHandler() {
        ExHandler catchExcep = new ExHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(catchExcep);
    }

    private void initWX() {
        iwxapi.registerApp(APP_ID);
    }

    public void pushTask(WeakReference<Activity> task) {
        activitys.push(task);
    }

    /**
     * WeakReference does not override equals, so this removes by identity, and the caller must
     * pass the same reference object it pushed.
     */
    public void removeTask(WeakReference<Activity> task) {
        activitys.remove(task);
    }

    /**
     * The index counts from the bottom of the stack, where 0 is the first pushed. An index past
     * the end is ignored.
     */
    public void removeTask(int taskIndex) {
        if (activitys.size() > taskIndex) {
            activitys.remove(taskIndex);
        }
    }

    /**
     * Finishes every activity not already finishing, but leaves the process running, unlike
     * removeAll.
     */
    public void removeNow() {
        for (WeakReference<Activity> task : activitys) {
            if (!task.get().isFinishing()) {
                task.get().finish();
            }
        }
    }

    /**
     * remove all activitys and exit application
     */
    public void removeAll() {
        for (WeakReference<Activity> task : activitys) {
            if (!task.get().isFinishing()) {
                task.get().finish();
            }
        }
        // Kills the process right after the finish calls, so the activities do not get to run
        // their normal teardown afterwards.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * sessionOut login page
     */
    public void sessionOut() {
        // Uses the most recently pushed activity to start the login screen, so the stack must not
        // be empty and a current user must exist. It clears the token, image and real name on the
        // cached user, drops the branch data and passes "out" = 1 to LoginActivity. It does not
        // finish the other activities.
        WeakReference<Activity> activity = activitys.get(activitys.size() - 1);
        Activity activity1 = activity.get();
        getInstance().getCurrentUser().setToken("");
        getInstance().getCurrentUser().setImg("");
        getInstance().getCurrentUser().setRealName("");
        Intent intent = new Intent();
        branchRes = null;
        Bundle bundle = new Bundle();
        bundle.putInt("out", 1);
        intent.putExtras(bundle);
        intent.setClass(activity1, LoginActivity.class);
        activity1.startActivity(intent);
    }

}
