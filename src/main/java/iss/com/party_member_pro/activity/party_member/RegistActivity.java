/*
 * Lets a new user register with a phone number, an SMS verification code, an ID number and a
 * password. Pressing the send button checks the phone number, starts the button countdown and
 * requests a code; a successful reply is parsed into verifyCode, whose token later authorises the
 * registration call. regist checks the fields in a fixed order, stopping at the first problem with
 * a toast, and then posts all four values. On success it stores the returned user in MyApplication
 * and returns the phone number to the caller as the activity result.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.bean.VerifyCode;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.RegexUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.URLManager;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.SendCodeButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页
 */

public class RegistActivity extends MyBaseActivity {

    private static final String TAG = "BranNewsAndOrgDetailActivity";

    private Activity activity;


    private Button btRegist;//注册

    private SendCodeButton btSend;//发送短信验证码

    /**
     * Created once in initView and reused by both regist and its callback.
     */
    private LodingDialog lodingDialog;

    private EditText etRgtPhone;//电话号码
    private EditText etAuthCode;//验证码
    private EditText etId;//证件号码
    private EditText etRgtPwd;//密码
    private EditText etCofPwd;//确认密码

    private CustomTitleBar titleBar;


    //验证码验证后返回的实例
    private VerifyCode verifyCode;

    /**
     * 计数改变回调
     */
    SendCodeButton.SendCodeButtonListener codeListener = new SendCodeButton.SendCodeButtonListener() {

        @Override
        public void onClickSendValidateButton() {
            // Runs when the send button is pressed; sendMessage validates the phone number before
            // anything is sent.
            sendMessage();
        }

        @Override
        public void onTick(int mSyncTicker) {
        }

    };
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {

                case R.id.bt_regist:
                    regist();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_regist);
        activity = this;


        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        etRgtPhone = (EditText) findViewById(R.id.et_regist_phone);
        etAuthCode = (EditText) findViewById(R.id.et_auth_code);
        etId = (EditText) findViewById(R.id.et_idcard);
        etRgtPwd = (EditText) findViewById(R.id.et_regist_pwd);
        etCofPwd = (EditText) findViewById(R.id.et_cofirm_pwd);

        btRegist = (Button) findViewById(R.id.bt_regist);
        btSend = (SendCodeButton) findViewById(R.id.bt_send);

        lodingDialog = new LodingDialog();

        titleBar.setTitle(getString(R.string.regist_title), activity);
    }

    @Override
    public void initListeners() {
        btRegist.setOnClickListener(clickListener);
        btSend.setTimeListener(codeListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }


    /**
     * 发送验证码
     */
    private void sendMessage() {

        // The number is trimmed, so surrounding spaces neither fail the check nor reach the
        // server.
        String phone = etRgtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(activity, "手机号码不能为空");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {


            ToastUtils.showToast(activity, "请输入正确的手机号");
            return;
        }

        //开始倒计时
        btSend.startTickWork();
        // The countdown starts before the request goes out, which blocks repeated sends while it
        // is pending.
        btSend.setmDisableColor(activity.getResources().getColor(R.color.text_gray));
        Param param = new Param("username", phone);
        // No user is logged in yet, so an empty string is passed as the token.
        OkHttpUtil.getInstance().requestPost(URLManager.REGIST_CODE, TAG, codeCallBack, "", param);
    }


    //发送验证码回调
    NetCallBack codeCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The response data is parsed into the VerifyCode that regist needs for its token.
            verifyCode = GsonUtil.jsonToObj(VerifyCode.class, resp.getData());
        }

        @Override
        public void OnFailed(String e, int code) {
            // Stopping the countdown on failure lets the user request a code again straight away.
            btSend.stopTickWork();
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * 注册
     */
    private void regist() {

        String phone = etRgtPhone.getText().toString().trim();

        String autoCode = etAuthCode.getText().toString().trim();

        String id = etId.getText().toString().trim();

        String regPwd = etRgtPwd.getText().toString().trim();

        String confrimPwd = etCofPwd.getText().toString().trim();

        // Checks run as phone, code, a code having been requested, ID number, password,
        // confirmation and then equality; only the first failing check is reported.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(activity, "请输入手机号");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showToast(activity, "请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(autoCode)) {
            ToastUtils.showToast(activity, "请输入验证码");
            return;
        }

        if (verifyCode == null) {
            ToastUtils.showToast(activity, "请选获取验证码");
            return;
        }

        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast(activity, "请输入身份证号");
            return;
        }


        if (TextUtils.isEmpty(regPwd)) {
            ToastUtils.showToast(activity, "请输入密码");
            return;
        } else if (!RegexUtils.isScreet(regPwd)) {

            ToastUtils.showToast(activity, "密码必须包含大写字母、小写字母、数字、字符中的两种");
            return;
        }

        if (TextUtils.isEmpty(confrimPwd)) {
            ToastUtils.showToast(activity, "请输入确认密码");
            return;

        } else if (!RegexUtils.isScreet(confrimPwd)) {

            ToastUtils.showToast(activity, "密码必须包含大写字母、小写字母、数字、字符中的两种");
            return;
        }

        if (!regPwd.equals(confrimPwd)) {
            ToastUtils.showToast(activity, "密码和确认密码不同");
            return;
        }

        // The dialog is shown only after every check has passed, so a rejected form never leaves
        // it open.
        lodingDialog.show(getSupportFragmentManager(), TAG);

        Param param = new Param("username", phone);
        Param param2 = new Param("password", regPwd);
        Param param3 = new Param("verifyCode", autoCode);
        Param param4 = new Param("personId", id);

        // The verifyCode token is passed where other requests pass the user token, linking this
        // request to the code that was sent.
        OkHttpUtil.getInstance().requestRegist("http://203.0.113.10:7070/user/regAndbandUser", TAG, registCallBack, verifyCode.getVerifyCodeToken(), param, param2, param3, param4);
    }

    //注册回调
    NetCallBack registCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            User user = null;
            try {
                // The user object is read from the "user" field of the response data. If parsing
                // fails, user stays null and MyApplication keeps its previous value.
                JSONObject object = new JSONObject(resp.getData());
                user = GsonUtil.jsonToObj(User.class, object.get("user").toString());

                MyApplication.getInstance().setUser(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lodingDialog.dismiss();

            Bundle bundle = new Bundle();

            // The phone number is added only when a user was parsed; otherwise the caller still
            // gets an OK result with an empty bundle.
            if (user != null) {
                bundle.putString("username", etRgtPhone.getText().toString().trim());
            }

            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String e, int code) {

            // The dialog is closed before the error toast, and the form stays filled so the user
            // can try again.
            lodingDialog.dismiss();
            ToastUtils.showToast(activity, e);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
