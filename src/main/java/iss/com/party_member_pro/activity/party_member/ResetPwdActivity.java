/*
 * Lets a user set a new password after verification: two entered passwords are checked, then
 * posted with the verification code and token that came in the launching intent's extras. The
 * loading dialog is shown just before the request, and both callback branches dismiss it. On
 * success, all locally stored users are deleted, the in-memory user's name and password are
 * blanked, removeNow is called, and the login screen replaces this one.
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
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.RegexUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

public class ResetPwdActivity extends MyBaseActivity {

    private static final String TAG="ResetPwdActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private EditText etNewPwd,etConfirmPwd;
    private Button btUpdate;
    private LodingDialog lodingDialog;
    /**
     * Both start as empty strings, so the request still carries these values when the intent has
     * no extras bundle; initData overwrites them when one exists.
     */
    private String code="",token="";

    /**
     * Only bt_update is handled; clicks from any other view id fall through and do nothing.
     */
    CustomClickListener onClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.bt_update:
                    resetPwd();
                    break;
            }
        }
    };

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp response) {
            lodingDialog.dismiss();
            ToastUtils.showToast(activity,"密码修改成功");
            // Wiping every stored user record and the current user's credentials means the old
            // password is not kept locally once the login screen opens.
            M_UserDao userDao=new M_UserDao(activity);
            userDao.deleteAll();
            // The current user may be absent, so it is checked before its fields are cleared.
            if (MyApplication.getInstance().getCurrentUser() != null) {
                MyApplication.getInstance().getCurrentUser().setUserName("");
                MyApplication.getInstance().getCurrentUser().setPassword("");
            }
            MyApplication.getInstance().removeNow();
            startActivityOnly(LoginActivity.class);
            finish();
        }

        @Override
        public void OnFailed(String msg, int statusCode) {
            lodingDialog.dismiss();
            ToastUtils.showToast(activity,msg);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_reset_pwd);
        activity=this;
        titleBar=findViewById(R.id.titlebar_layout);
        etNewPwd=findViewById(R.id.et_new_pwd);
        etConfirmPwd=findViewById(R.id.et_confirm_pwd);
        btUpdate=findViewById(R.id.bt_update);
        lodingDialog=new LodingDialog();
    }

    @Override
    public void initListeners() {
        // btUpdate is assigned in initView, so initView has to run before this method.
        btUpdate.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        titleBar.setTitle(getResources().getString(R.string.reset_pwd),activity);
        // Extras are read once here; if a bundle exists but lacks a key, getString yields null for
        // that field.
        Bundle b=getIntent().getExtras();
        if(b!=null){
            code=b.getString("code");
            token=b.getString("token");
        }
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Checks run in a fixed order: new password empty, new password rule, confirm empty, confirm
     * rule, then equality. The first failure shows a toast and returns before the dialog or any
     * request. Both inputs are trimmed, so " a1 " and "a1" count as equal.
     */
    private void resetPwd(){
        String newPwd=etNewPwd.getText().toString().trim();
        String conPwd=etConfirmPwd.getText().toString().trim();
        if(isEmpty(newPwd)){
            ToastUtils.showToast(activity,"密码不能为空");
            return;
        }else{
            if(!RegexUtils.isScreet(newPwd)){
                ToastUtils.showToast(activity,"密码必须包含大写字母、小写字母、数字、字符中的两种");
                return;
            }
        }
        if(isEmpty(conPwd)){
            ToastUtils.showToast(activity,"确认密码不能为空");
            return;
        }else{
            if(!RegexUtils.isScreet(conPwd)){
                ToastUtils.showToast(activity,"密码必须包含大写字母、小写字母、数字、字符中的两种");
                return;
            }
        }
        if(!newPwd.equals(conPwd)){
            ToastUtils.showToast(activity,"密码和确认密码不相同");
            return;
        }
        // The dialog is shown only after every check passes, so each shown dialog gets the
        // matching dismiss in callBack.
        lodingDialog.show(getSupportFragmentManager(),TAG);
        Param param=new Param("password",newPwd);
        Param paramCode=new Param("verifyCode",code);
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/user/resetPwd", TAG,callBack,"",token,param,paramCode);
    }

    /**
     * Inputs are already trimmed, so whitespace-only text counts as empty here.
     */
    private boolean isEmpty(String str){
        return "".equals(str) || TextUtils.isEmpty(str);
    }

}
