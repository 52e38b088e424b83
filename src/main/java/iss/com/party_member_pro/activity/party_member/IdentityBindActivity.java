/*
 * Looks up a party member record by ID card number and binds it to the account that is logged in.
 * Pressing query sends a GET with the ID number; a non-empty result is stored in partyInfo and
 * shown in the middle panel. Pressing bind posts the user id and that record's id; on success the
 * stored user is cleared and the app goes to the login screen. bind depends on partyInfo, so a
 * query that returns a record has to come first.
 */
package iss.com.party_member_pro.activity.party_member;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PartyInfo;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * 身份绑定
 */

public class IdentityBindActivity extends MyBaseActivity {
    private AppCompatActivity activity;
    private LinearLayout layoutTop, layoutMid, layoutBm;
    private EditText etName, etId;
    private Button btQuery, btBind;
    private TextView tvQyName, tvQyRel, tvQyGender, tvQyPhone, tvQyJob, tvQyBran;
    private TextView tvBdName, tvBdRel, tvBdGender, tvBdPhone, tvBdJob, tvBdBran;
    private CustomTitleBar cusTitleBar;
    /**
     * Holds the last query result; it is set back to null when a query returns nothing, and bind
     * reads its id.
     */
    private PartyInfo partyInfo;
    private static final String TAG = "IdentityBindActivity";

    @Override
    public void initView() {
        setContentView(R.layout.activity_identity_bind);
        activity = this;
        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        etName = (EditText) findViewById(R.id.et_name);
        etId = (EditText) findViewById(R.id.et_idcard);
        btQuery = (Button) findViewById(R.id.bt_query);
        layoutMid = (LinearLayout) findViewById(R.id.layout_mid);
        tvQyName = (TextView) findViewById(R.id.tv_query_name);
        tvQyRel = (TextView) findViewById(R.id.tv_query_relationship);
        tvQyGender = (TextView) findViewById(R.id.tv_query_gender);
        tvQyPhone = (TextView) findViewById(R.id.tv_query_phone);
        tvQyJob = (TextView) findViewById(R.id.tv_query_job);
        tvQyBran = (TextView) findViewById(R.id.tv_query_branch);
        btBind = (Button) findViewById(R.id.bt_bind);
        layoutBm = (LinearLayout) findViewById(R.id.layout_bm);
        tvBdName = (TextView) findViewById(R.id.tv_bind_name);
        tvBdRel = (TextView) findViewById(R.id.tv_bind_relationship);
        tvBdGender = (TextView) findViewById(R.id.tv_bind_gender);
        tvBdPhone = (TextView) findViewById(R.id.tv_bind_phone);
        tvBdJob = (TextView) findViewById(R.id.tv_bind_job);
        tvBdBran = (TextView) findViewById(R.id.tv_bind_branch);
        cusTitleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
    }

    @Override
    public void initListeners() {
        btQuery.setOnClickListener(onClickListener);
        btBind.setOnClickListener(onClickListener);
    }

    @Override

    public void initData() {
        // The title is set here with fixed text instead of from a string resource.
        cusTitleBar.setTitle("身份绑定", activity);
    }

    @Override
    public void doBusiness() {

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_query:
                    query();
                    break;
                case R.id.bt_bind:
                    bind();
                    break;
            }
        }
    };

    NetCallBack queryCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseData) {
            // A null result from parsing means nothing was found: the panel is hidden and
            // partyInfo becomes null.
            partyInfo = (PartyInfo) GsonUtil.jsonToObj(PartyInfo.class, baseData.getData());
            if (partyInfo != null)
                showViews(partyInfo);
            else {
                layoutMid.setVisibility(View.GONE);
                ToastUtils.showToast(activity, "查询的内容为空");
            }

        }

        @Override
        public void OnFailed(String errorInfo, int id) {
            // On a failed request the earlier result, if there was one, stays on screen and stays
            // in partyInfo.
            ToastUtils.showToast(activity, errorInfo);
        }
    };

    private void query() {
        // Only the ID number is checked and sent; the empty check runs after trimming, so input
        // made of spaces alone is rejected.
        String ID = etId.getText().toString().trim();
        if (TextUtils.isEmpty(ID)) {
            ToastUtils.showToast(activity, "身份证号不能为空");
            return;
        }
        Param param = new Param("personId", ID);
        // The lookup is a GET that carries the user's token, unlike the bind call, which is a
        // POST.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/user/findPartyMember", TAG, queryCallBack, getCurrentUser().getToken(), param);
    }

    private void showViews(PartyInfo partyInfo) {
        layoutMid.setVisibility(View.VISIBLE);
        tvQyName.setText(partyInfo.getName());
        // Always shows the fixed text for "party member", whatever the record holds.
        tvQyRel.setText("党员");
        // The sex codes "M" and "W" map to male and female; any other value leaves the gender text
        // from the previous query unchanged.
        if ("M".equals(partyInfo.getSex())) {
            tvQyGender.setText("男");
        } else if ("W".equals(partyInfo.getSex())) {
            tvQyGender.setText("女");
        }
        tvQyPhone.setText(partyInfo.getPhone());
        // The job field is filled from the record's unit address.
        tvQyJob.setText(partyInfo.getUnitAddress());
        tvQyBran.setText(partyInfo.getBraName());
    }

    private void bind() {
        Param param1 = new Param("userId", getCurrentUser().getUserId());
        // Takes the id of the record that was last shown, so the user binds to what they last
        // looked up.
        Param param2 = new Param("id", partyInfo.getId());
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/user/bandUser", TAG, bindeCallBack, getCurrentUser().getToken(), param1, param2);
    }

    NetCallBack bindeCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseData) {
            ToastUtils.showToast(activity, "绑定成功,请重新登录");
            // The stored user is cleared before the login screen starts, so the next login begins
            // without the old account.
            MyApplication.getInstance().setUser(null);
            MyApplication.getInstance().removeNow();
            startActivityOnly(LoginActivity.class);
            // This screen is closed after the login screen is started.
            activity.finish();
        }

        @Override
        public void OnFailed(String errorInfo, int id) {
            ToastUtils.showToast(activity, errorInfo);
        }
    };

}
