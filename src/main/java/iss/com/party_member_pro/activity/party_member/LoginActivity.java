/*
 * Signs a user in: it checks that account and password are filled, posts them to the login URL
 * while a loading dialog is shown, and on success saves the returned user to the local table and
 * the application singleton. It then records the user's branch and opens a main screen chosen by
 * role. When the screen was opened with the "out" extra set to 1, a successful login only closes
 * it, so the caller's screen is shown again. initData prefills the fields from the current user,
 * and the register screen's result can replace the account field.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.BuildConfig;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.ordinary.MemberMainActivity;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.URLManager;
import iss.com.party_member_pro.view.LodingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyBaseActivity {
    private AppCompatActivity activity;

    private EditText etUser, etPwd;
    private Button btSubmit;
    private TextView tvRegist, tvFgPwd;
    private LodingDialog lodingDialog;
    private ImageView back;
    /**
     * Copied from the "out" extra in initData; only the value 1 changes behaviour, making a
     * successful login close this screen instead of routing to a main screen.
     */
    private int isOut = 0;
    /**
     * Tags the register request so that onActivityResult reacts only to results coming back from
     * RegistActivity.
     */
    private final static int REQUEST_CODE = 1;

    @Override
    public void initView() {
        setContentView(R.layout.login_layout);
        activity = this;
        etUser = (EditText) findViewById(R.id.et_user);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        tvRegist = (TextView) findViewById(R.id.tv_regist);
        tvFgPwd = (TextView) findViewById(R.id.tv_fg_pwd);
        back = (ImageView) findViewById(R.id.login_back);

        // Prefills the fields only in debug builds; initData runs afterwards and overwrites both
        // fields if a user is already stored.
        if (BuildConfig.DEBUG) {
            etUser.setText("13900000000");
            etPwd.setText("YOUR_PASSWORD");
        }
    }

    @Override
    public void initListeners() {
        btSubmit.setOnClickListener(clickListener);
        tvRegist.setOnClickListener(clickListener);
        tvFgPwd.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // A missing or unreadable extra falls back to 0, which means normal routing after login.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                isOut = bundle.getInt("out", 0);
        } catch (Exception e) {
            e.printStackTrace();
            isOut = 0;
        }
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            etPwd.setText(user.getPassword());
            etUser.setText(user.getUserName());
        }
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Each branch is keyed on the clicked view's id, so any view given this listener without a
     * matching case does nothing.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.bt_submit:
                    toLogin();
                    break;
                case R.id.tv_regist:
                    startActivityForResult(RegistActivity.class, REQUEST_CODE);
                    break;
                case R.id.tv_fg_pwd:
                    startActivityOnly(ForgetPwdActivity.class);
                    break;
                case R.id.login_back:
                    finish();
                    break;
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration hands back the new account name; the password field is cleared so that a
        // previously typed password is not sent with the new account.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String username = bundle.getString("username");
                etUser.setText(username);
                etPwd.setText("");
            }
        }
    }

    private void toLogin() {
        String userName = etUser.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(activity, "登录账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(activity, "密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(activity, "密码至少为8位");
            return;
        }
        // The dialog stays up until one of the two callbacks dismisses it.
        lodingDialog = LodingDialog.getInstance();
        lodingDialog.show(getSupportFragmentManager(), "login");

        Param p1 = new Param("username", userName);
        Param p2 = new Param("password", password);
        // Both parameters carry the trimmed text, and the callbacks read the same fields again, so
        // the saved credentials match what was sent as long as the fields are not edited while the
        // request runs.
        OkHttpUtil.getInstance().requestPost(URLManager.LOGIN, "login", loginCallBack, "", p1, p2);
    }

    NetCallBack loginCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            lodingDialog.dismiss();
            String respone = resp.getData();

            User user = GsonUtil.jsonToObj(User.class, respone);
            user.setUserName(etUser.getText().toString().trim());
            user.setPassword(etPwd.getText().toString().trim());
            M_UserDao dao = new M_UserDao(LoginActivity.this);
            // Clearing the table first leaves exactly one stored user, the one who just logged in.
            dao.deleteAll();
            dao.insertUser(user);
            // This must come before setBranch, which reads the current user's role to decide
            // whether to build a BranchRes.
            MyApplication.getInstance().setUser(user);
            setBranch(respone);

            // Role routing: 2 and any value above 2 except 6 open PartyMainActivity with role
            // state 2 (for example, role 4 falls through to the third test), 6 opens
            // ManageMainActivity with state 6, and 1 or lower opens MemberMainActivity without
            // setting a role state.
            if (isOut != 1) {//过期点击
                if (user.getRole() == 2) {//委员角色2
                    myApplication.setRoleState(2);
                    startActivity(PartyMainActivity.class);
                } else if (user.getRole() == 6) {//管理员
                    myApplication.setRoleState(6);
                    startActivity(ManageMainActivity.class);
                } else if (user.getRole() > 2) {
                    myApplication.setRoleState(2);
                    startActivity(PartyMainActivity.class);
                } else {//党员角色1
                    startActivity(MemberMainActivity.class);
                }
                finish();
            } else {
                finish();
            }

        }

        @Override
        public void OnFailed(String e, int code) {
            lodingDialog.dismiss();
            ToastUtils.showToast(getApplicationContext(), e);
        }
    };

    private void setBranch(String res) {
        // Both branch values are cleared first, so a response without a usable "braParty" object
        // leaves them null rather than holding the previous user's branch.
        MyApplication.getInstance().setMeBranch(null);
        MyApplication.getInstance().setBranchRes(null);
        try {
            JSONObject jsonObject = new JSONObject(res);
            Branch branch = GsonUtil.jsonToObj(Branch.class, jsonObject.get("braParty").toString());
            MyApplication.getInstance().setMeBranch(branch);
            if (MyApplication.getInstance().getCurrentUser() != null) {
                // Only role 6 gets a BranchRes, built from the id, name and address of its own
                // branch.
                if (MyApplication.getInstance().getCurrentUser().getRole() == 6) {
                    BranchRes branchRes = new BranchRes();
                    branchRes.setPartyName(branch.getName());
                    branchRes.setId(branch.getId());
                    branchRes.setBraAddress(branch.getBraAddress());
                    MyApplication.getInstance().setBranchRes(branchRes);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even when the JSON parse fails, because the catch only logs the error.
        startService();

    }

}
