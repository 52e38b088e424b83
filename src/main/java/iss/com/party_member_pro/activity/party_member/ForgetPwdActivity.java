/*
 * Checks a phone number, asks the server for a verification code, then checks the code the user
 * types before opening the password reset screen. Sending a code stores the returned VerifyCode,
 * and submitting is refused until that object exists. On submit the typed code and the code token
 * are posted for checking. On success both values are handed on to ResetPwdActivity. The fields
 * verifyCode and code carry state between the button handlers and the network callbacks, so the
 * order is always: request a code, then submit it.
 */
package iss.com.party_member_pro.activity.party_member;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.VerifyCode;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.RegexUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.SendCodeButton;

public class ForgetPwdActivity extends MyBaseActivity {
    private AppCompatActivity activity;
    private CustomTitleBar titleBar;
    private EditText etForgetPhone, etAuthCode;
    private SendCodeButton btSend;
    private Button btSubmit;
    private LodingDialog lodingDialog;
    /**
     * Stays null until the code request succeeds; the submit handler uses that null as its "not
     * requested yet" check.
     */
    private VerifyCode verifyCode;
    /**
     * Set from the input on each submit and read back by checkCallBack, so the screen that follows
     * gets exactly the code that was checked.
     */
    private String code = "";

    private final static String TAG = "ForgetPwdActivity";
    SendCodeButton.SendCodeButtonListener codeListener = new SendCodeButton.SendCodeButtonListener() {

        @Override
        public void onTick(int Millisecond) {

        }

        @Override
        public void onClickSendValidateButton() {
            obtainCode();
        }

    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_forget_pwd);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        etForgetPhone = (EditText) findViewById(R.id.et_forget_phone);
        etAuthCode = (EditText) findViewById(R.id.et_auth_code);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        btSend = (SendCodeButton) findViewById(R.id.bt_send);
        titleBar.setTitle(getString(R.string.forget_pwd_title), activity);
    }

    @Override
    public void initListeners() {
        btSubmit.setOnClickListener(clickListener);
        btSend.setTimeListener(codeListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }

    // 获取验证码

    private void obtainCode() {
        // Trimmed before both the empty check and the format check, so a number padded with spaces
        // still passes.
        String Sphone = etForgetPhone.getText().toString().trim();
        if (TextUtils.isEmpty(Sphone)) {
            ToastUtils.showToast(activity, "请输入手机号");
            return;
        } else {
            if (!RegexUtils.isMobileExact(Sphone)) {
                ToastUtils.showToast(activity, "请输入正确的手机号");
                return;
            }
        }
        // The countdown starts before the request is sent, and OnFailed stops it again so the user
        // can retry.
        btSend.startTickWork(); // 开启倒计时
        btSend.setmDisableColor(getResources().getColor(R.color.text_gray));
        Param param = new Param("username", Sphone);
        // No token is sent, because the user is not logged in on this screen.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/user/makeVerifyCode", TAG, callBack, "", param);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseData) {
            // Replaces any earlier VerifyCode, so a second request makes its token the one used on
            // submit.
            verifyCode = (VerifyCode) GsonUtil.jsonToObj(VerifyCode.class, baseData.getData());
        }

        @Override
        public void OnFailed(String errorInfo, int id) {
            btSend.stopTickWork();
            ToastUtils.showToast(activity, errorInfo);
        }
    };

    // 点击验证

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (v.getId() == R.id.bt_submit) {
                code = etAuthCode.getText().toString().trim();
                // An empty code is checked before a missing VerifyCode, so a blank input always
                // gets the "enter code" toast first.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(activity, "请输入验证码");
                } else if (verifyCode == null) {
                    ToastUtils.showToast(activity, "请先获取验证码");
                } else {
                    showDialog("验证验证码...");
                    Param param = new Param("verifyCode", code);
                    Param param1 = new Param("VerifyCodeToken", verifyCode.getVerifyCodeToken());
                    // The code token is sent both as the token argument and as the VerifyCodeToken
                    // parameter, along with the typed code.
                    OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/user/verifyVerifyCode", TAG, checkCallBack, "", verifyCode.getVerifyCodeToken(), param, param1);
                }
            }
        }
    };

    // 验证验证码
    NetCallBack checkCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseData) {
            // The dialog is closed before navigating; on failure it is also closed, and the user
            // stays on this screen.
            dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            // Passes the same token that was just checked, together with the code, under the keys
            // "code" and "token".
            bundle.putString("token", verifyCode.getVerifyCodeToken());
            startActivityMem(ResetPwdActivity.class, bundle);
        }

        @Override
        public void OnFailed(String errorInfo, int id) {
            dismiss();
            ToastUtils.showToast(activity, errorInfo);

        }
    };

    private void showDialog(String msg) {
        // An empty message falls back to the dialog's default text; a new dialog is made on every
        // call and kept in the field so dismiss can close it.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismiss() {
        // The null check covers calls made before any dialog has been shown.
        if (null != lodingDialog) lodingDialog.dismiss();
    }
}
