/*
 * Runs the launch screen. It waits until permissions are granted, asks the server for the current
 * app version and may offer a download. It then counts down five seconds before logging in again
 * with the saved credentials. Control flows doBusiness → checkVersion → checkCallBack → step →
 * handler message 0 (or the skip label) → toLogin → loginCallBack, which picks the next screen by
 * role and records the branch. The main-thread handler is the shared scheduler, so its pending
 * messages must be cleared in onDestroy.
 */
package iss.com.party_member_pro.activity.ordinary;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.mapcore.util.dc;
import com.google.gson.Gson;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.party_member.CheckPermissionsActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.bean.Version;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.NetWorkUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.URLManager;
import iss.com.party_member_pro.util.Utils;
import iss.com.party_member_pro.view.DownLoadDialog;
import iss.com.party_member_pro.view.MessageDialog;
import iss.com.party_member_pro.view.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class SplashActivity extends CheckPermissionsActivity {
    private static final String TAG = "SplashActivity";

    private TextView tvSkip;
    private Activity activity;
    private MyCountDownTimer countDownTimer;
    private WaitDialog dialog;
    /**
     * Set only by permissionOk. doBusiness polls this flag rather than being called back, so the
     * version check starts within about 500 ms of permissions being granted.
     */
    private boolean permissionOk = false;
    private boolean isDownLoad = false;
    private String username;
    /**
     * Password of the saved user, kept so the login success callback can put it back on the user
     * returned by the server.
     */
    private String pwd;
    private boolean isLogin = false;
    /**
     * Written by checkCallBack and read again later by the update dialog listener, which uses the
     * forced flag to decide whether declining closes the activity.
     */
    private Version version;

    @Override
    public void initView() {
        setSteepStatusBar(true);
        setContentView(R.layout.activity_splash);
        activity = this;
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        super.initView();
    }

    @Override
    public void permissionOk() {
        super.permissionOk();
        permissionOk = true;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Without the flag, message 1 runs this same method again after 500 ms, so it loops until
        // permissionOk has run. onDestroy removes that message to stop the loop.
        if (permissionOk) {
            //权限都打开了再做其他事情
            checkVersion();
        } else {
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Shows a wait dialog and, when a saved user with a password exists, posts the stored name and
     * password. The result arrives in loginCallBack, which dismisses the dialog. Without saved
     * credentials it goes straight to MemberMainActivity.
     */
    private void toLogin() {
        showLoadDialog("");
        LogUtils.E(TAG, "走了登录");
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null && user.getPassword() != null) {
            username = user.getUserName();
            pwd = user.getPassword();
            Param param = new Param("username", username);
            Param param2 = new Param("password", pwd);
            OkHttpUtil.getInstance().requestPost(URLManager.LOGIN, "splash_login", loginCallBack, "", param, param2);
            LogUtils.E("splash", dc.TYPE_LEVELFOURROAD + "+" + dc.TYPE_RINGROAD);
        } else {
            LogUtils.E("splash", "无已保存的用户");
            cancelLoadDialog();
            startActivityOnly(MemberMainActivity.class);
            finish();
        }
    }

    /**
     * The result comes back through checkCallBack. The failure dialog reuses this call as its
     * retry action.
     */
    private void checkVersion() {
        OkHttpUtil.getInstance().requestAsyncGet(URLManager.CHECK_VERSION, "check", checkCallBack, "");
    }

    private void showDownLoadDialog(String url, String path) {
        try {
            DownLoadDialog dialog = new DownLoadDialog(activity, "下载通知", "文件下载中... 请稍后");
            dialog.setDownLoad(url, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping messages 0 and 1 keeps toLogin and doBusiness from running after the activity
        // is gone. Cancelling the timer stops onTick from writing to tvSkip.
        handler.removeMessages(0);
        handler.removeMessages(1);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        cancelLoadDialog();
        super.onDestroy();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads the braParty object from the login data into a Branch. For a current user with role 6
     * it also copies name, id and address into a BranchRes. A JSONException only skips these
     * steps, because startService runs in every case.
     */
    private void setBranch(String res) {
        try {
            Class<Branch> c = Branch.class;
            JSONObject jsonObject = new JSONObject(res);
            Branch b = GsonUtil.jsonToObj(c, jsonObject.get("braParty").toString());
            MyApplication.getInstance().setMeBranch(b);
            if (MyApplication.getInstance().getCurrentUser() != null
                    && MyApplication.getInstance().getCurrentUser().getRole() == 6) {
                BranchRes branchRes = new BranchRes();
                branchRes.setPartyName(b.getName());
                branchRes.setId(b.getId());
                branchRes.setBraAddress(b.getBraAddress());
                MyApplication.getInstance().setBranchRes(branchRes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startService();
    }

    /**
     * Runs on the main looper. Message 0 is sent by step after five seconds. Message 1 is sent by
     * doBusiness every 500 ms while it waits for permissions.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    toLogin();
                    break;
                case 1:
                    doBusiness();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 自动登陆回调
     */
    NetCallBack loginCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            isLogin = true;
            cancelLoadDialog();
            // Replaces every stored user with the returned one, restoring pwd so the stored record
            // keeps the password this login used.
            User _user = new Gson().fromJson(resp.getData(), User.class);
            M_UserDao dao = new M_UserDao(SplashActivity.this);
            dao.deleteAll();
            _user.setPassword(pwd);
            dao.insertUser(_user);
            MyApplication.getInstance().setUser(_user);
            // Role 6 goes to ManageMainActivity with role state 6. Role 2, and any role above 2
            // other than 6, goes to PartyMainActivity with role state 2, so role 4 lands there.
            // Anything below 2 opens MemberMainActivity without setting a role state.
            if (_user.getRole() == 2) {
                myApplication.setRoleState(2);
                startActivity(PartyMainActivity.class);
            } else if (_user.getRole() == 6) {
                myApplication.setRoleState(6);
                startActivity(ManageMainActivity.class);
            } else if (_user.getRole() > 2) {
                myApplication.setRoleState(2);
                startActivity(PartyMainActivity.class);
            } else {
                startActivity(MemberMainActivity.class);
            }
            // The branch is parsed from the same response data as the user.
            setBranch(resp.getData());
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            isLogin = false;
            cancelLoadDialog();
            ToastUtils.showToast(getApplicationContext(), "自动登陆失败," + e);
            // A failed auto-login clears the stored users and the in-memory user before it opens
            // MemberMainActivity.
            new M_UserDao(SplashActivity.this).deleteAll();
            myApplication.setUser(null);
            startActivityOnly(MemberMainActivity.class);
            finish();
        }
    };

    NetCallBack checkCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            version = GsonUtil.jsonToObj(Version.class, resp.getData());
            // Three cases skip the prompt and go straight to step: an empty server version, an
            // address not ending in .apk, and a server version equal to the installed version
            // name. Any other difference, older or newer, shows the prompt.
            if (TextUtils.isEmpty(version.getAppVersion())) {
                //不需要更新
                step();
                return;
            }
            final String name = version.getAppAddr();
            if (!name.endsWith(".apk")) {
                step();
                return;
            }
            // Keeps only the file name of the address, placed in the APK directory. For example,
            // an address of a/b/app.apk is saved as <apk dir>/app.apk.
            final String filePath = DirectoryManager.getApkPath() + "/" + new File(name).getName();
            String s = getPackageName() + "_" + Utils.getAppVersionName(activity) + ".apk";
            if (version.getAppVersion().equals(Utils.getAppVersionName(activity))) {
                step();
                return;
            }
            StringBuffer msg = new StringBuffer();
            // A forced update changes only the wording here. The enforcement is in the listener,
            // where declining finishes the activity.
            if (version.isCoerceUpdateFlag()) {
                msg.append("有新的更新，需下载更新后才能继续使用");
            } else {
                msg.append("有新的更新，是否立即下载安装？");
            }
            // The explanation is split on the full-width comma and each part gets its own bulleted
            // line. For example, "A，B" adds the lines "*.A" and "*.B". An explanation of one
            // character is left out.
            if (!TextUtils.isEmpty(version.getAppExplain()) && version.getAppExplain().length() > 1) {
                msg.append("\n更新内容：");
                for (String s1 : version.getAppExplain().split("，")) {
                    msg.append("\n  *." + s1);
                }
            }
            final MessageDialog dialog = MessageDialog.getInstance("提示", msg.toString());
            dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {
                    // Mark 1 starts the download and never calls step, so the login countdown does
                    // not begin on this path.
                    if (mark == 1) {
                        // The current time is appended as a query parameter, so each download
                        // request uses a different URL.
                        String url = "http://203.0.113.10:8081/template/" + name + "?time=" + System.currentTimeMillis();
                        showDownLoadDialog(url, filePath);
                    } else {
                        if (version.isCoerceUpdateFlag()) {
                            finish();
                        } else {
                            step();
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "versionDialog");
        }

        @Override
        public void OnFailed(String e, int code) {
            String msg;
            // The wording depends on whether the device has any connection. Mark 1 retries the
            // version check, and any other mark closes the splash.
            if (!NetWorkUtils.isConnect(MyApplication.getInstance().getApplicationContext())) {
                msg = "当前网络不可用，请检查WIFI或者网络流量是否打开？";
            } else {
                msg = "当前无法访问服务器，是否重试？";
            }
            final MessageDialog dialog = MessageDialog.getInstance("提示", msg);
            dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {
                    dialog.dismiss();
                    if (mark == 1) {
                        checkVersion();
                    } else {
                        finish();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "versionDialog");
        }
    };

    /**
     * Starts two separate five-second clocks. The countdown timer only relabels tvSkip each
     * second, while the delayed message 0 is what actually triggers toLogin.
     */
    private void step() {
        tvSkip.setVisibility(View.VISIBLE);
        tvSkip.setOnClickListener(onClickListener);
        tvSkip.setText(5 + "s 跳过");
        countDownTimer = new MyCountDownTimer(5000, 1000);
        countDownTimer.start();
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_skip:
                    // Removing message 0 first stops the delayed login from running again after
                    // this immediate one. Without a connection the countdown keeps going, so login
                    // still runs when it ends.
                    if (NetWorkUtils.isConnect(SplashActivity.this)) {
                        handler.removeMessages(0);
                        toLogin();
                    } else {
                        ToastUtils.showToast(activity, "当前网络不可用，请打开网络");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each call replaces the dialog field, so cancelLoadDialog dismisses only the most recently
     * shown dialog.
     */
    public void showLoadDialog(String msg) {
        dialog = new WaitDialog(activity, msg);
        dialog.show();
    }

    public void cancelLoadDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so a tick with 4999 ms left shows 4s. onFinish then
            // shows 0s.
            tvSkip.setText(millisUntilFinished / 1000 + "s 跳过");
        }

        @Override
        public void onFinish() {
            tvSkip.setText(0 + "s 跳过");
        }
    }
}
