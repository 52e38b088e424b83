/*
 * Lets the signed-in user change their password. It checks the phone number and the new password
 * on the device, then posts the change to the server with the user's token. The title bar's right
 * text starts chgPwd and the left image closes the screen; both taps go through
 * CustomClickListener's onNoDoubleClick. When the change succeeds, chgCallBack clears the saved
 * user data and opens LoginActivity, so the user has to sign in again with the new password.
 */
package iss.com.party_member_pro.activity.party_member;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.RegexUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

public class ChangePwdActivity extends MyBaseActivity {

    private static final String TAG = "ChangePwdActivity";

    private CustomTitleBar titleBar;
    private AppCompatActivity activity;
    private LodingDialog lodingDialog;

    private EditText etChgUser;
    private EditText etChgPwd;
    private EditText etChgNewPwd;
    private EditText etConNewPwd;

    /**
     * Only the title bar's left image and right text are handled here; taps on any other view id
     * fall through the switch and do nothing.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    chgPwd();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_pwd);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(2131231447);
        etChgUser = (EditText) findViewById(R.id.et_chg_user);
        etChgPwd= (EditText) findViewById(R.id.et_chg_pwd);
        etChgNewPwd = (EditText) findViewById(R.id.et_chg_new_pwd);
        etConNewPwd = (EditText) findViewById(R.id.et_confrim_new_pwd);

        // One dialog instance serves every submission. It is shown just before the request and
        // dismissed in both chgCallBack branches, so each request gets exactly one show and one
        // dismiss.
        lodingDialog = new LodingDialog();

        titleBar.setTextForView("",getString(R.string.me_info_item_tv_chg_pwd),getString(R.string.confirm));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }

    /**
     * 修改密码
     */
    private void chgPwd(){
        // With no signed-in user there is no name to compare against and no token to send, so the
        // tap is ignored.
        if(getCurrentUser() == null){
            return;
        }
        String user = etChgUser.getText().toString().trim();
        String oldPwd = etChgPwd.getText().toString().trim();
        String newPwd = etChgNewPwd.getText().toString().trim();
        String confirmPwd = etConNewPwd.getText().toString().trim();

        // Each check shows one toast and returns, so only the first failed rule is reported. For
        // example, a well-formed phone that differs from the user's name stops at the third check,
        // even if the two new passwords also differ.
        if(TextUtils.isEmpty(user)){
            ToastUtils.showToast(activity,"请输入手机号");
            return;
        }else if(!RegexUtils.isMobileExact(user)){
            ToastUtils.showToast(activity,"请输入格式正确的手机号");
            return;
        }else if(!getCurrentUser().getUserName().equals(user)){
            ToastUtils.showToast(activity,"请输入正确的手机号");
            return;
        }else if(!RegexUtils.isScreet(newPwd)){
            ToastUtils.showToast(activity,"密码必须包含大写字母、小写字母、数字、字符中的两种");
            return;
        }else if(!RegexUtils.isScreet(confirmPwd)){
            ToastUtils.showToast(activity,"密码必须包含大写字母、小写字母、数字、字符中的两种");
            return;
        }else if(!newPwd.equals(confirmPwd)){
            ToastUtils.showToast(activity,"新密码和确认密码不同");
            return;
        }

        lodingDialog.show(getSupportFragmentManager(),TAG);
        Param userParam = new Param("username",user);
        Param pwdParam = new Param("password",oldPwd);
        Param newpwdParam = new Param("newPassword",newPwd);
        // The old password is sent exactly as typed after trimming, because no rule above checks
        // it. The server's answer comes back through chgCallBack.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/user/updatePwd","chgPwd",chgCallBack,getCurrentUser().getToken(),userParam,pwdParam,newpwdParam);
    }

    NetCallBack chgCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            lodingDialog.dismiss();
            // After a successful change, the stored user rows are deleted and the in-memory
            // password is blanked. This keeps the old password from being reused for a later
            // automatic sign-in before the login screen opens.
            M_UserDao userDao = new M_UserDao(activity);
            userDao.deleteAll();
            MyApplication.getInstance().getCurrentUser().setPassword("");
            MyApplication.getInstance().removeNow();
            startActivityOnly(LoginActivity.class);
            // This screen is finished so that pressing Back from the login screen does not return
            // to a session whose password is no longer valid.
            activity.finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            lodingDialog.dismiss();
            ToastUtils.showToast(activity,e);
        }
    };
}
