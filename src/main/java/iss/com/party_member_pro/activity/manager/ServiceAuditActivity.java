/*
 * Shows the details of one volunteer service item for approval and lets the user approve it or
 * open the rejection screen. doBusiness fetches the detail by the id from the extras, and
 * resultCallBack parses it into serviceAudit and fills the text views. Approve posts the id with
 * result "Y" and closes on success. Reject passes the id to ServiceAuditOpposeActivity and closes
 * this screen. A single loading dialog instance created in initView is reused for both requests.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ServiceAuditDetail;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

public class ServiceAuditActivity extends MyBaseActivity {

    private static final String TAG = "ServiceAuditActivity";
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvLocation;
    private TextView tvContent;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvNum;
    private TextView tvIntegral;
    private TextView tvStaff;
    private Activity activity;
    private TextView tvPass;
    private TextView tvOppose;
    private LodingDialog lodingDialog;
    private ServiceAuditDetail serviceAudit;
    /**
     * Service item id from the extras; it stays 0 when none is passed and is sent by both the
     * fetch and the approval.
     */
    private int id;

    @Override
    public void initView() {
        setContentView(R.layout.activity_service_audit);
        activity = this;
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvStaff = (TextView) findViewById(R.id.tv_staff);
        tvPass = (TextView) findViewById(R.id.tv_pass);
        tvOppose = (TextView) findViewById(R.id.tv_oppose);
        // Created once and shared: getData and submit show it, and every callback dismisses it.
        lodingDialog = LodingDialog.getInstance();
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(onClickListener);
        tvPass.setOnClickListener(onClickListener);
        tvOppose.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // getInt returns 0 for a missing "id" key rather than throwing.
                id = extras.getInt("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        getData();
    }

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_pass:
                    submit();
                    break;
                case R.id.tv_oppose:
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    // The rejection screen receives the same id. finish() removes this screen, so
                    // going back from there does not return here.
                    startActivity(ServiceAuditOpposeActivity.class, bundle);
                    finish();
                    break;
            }
        }
    };

    private void getData() {
        if (getCurrentUser() == null) {
            return;
        }
        // The dialog is shown only after the user check has passed, so no request means no dialog
        // from this method.
        lodingDialog.show(getSupportFragmentManager(), TAG);
        Param param = new Param("id", id);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/vol/getVolInfo", TAG, resultCallBack,
                getCurrentUser().getToken(), param);
    }

    NetCallBack resultCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            lodingDialog.dismiss();
            serviceAudit = (ServiceAuditDetail) GsonUtil.jsonToObj(ServiceAuditDetail.class, resp.getData());
            setData();
        }

        @Override
        public void OnFailed(String e, int code) {
            // Load failures are only logged, so the fields keep their layout defaults.
            lodingDialog.dismiss();
            LogUtils.E(TAG, e);
        }
    };

    private void setData() {
        tvTitle.setText(serviceAudit.getTitle());
        tvDate.setText(serviceAudit.getPartyDate());
        tvLocation.setText(serviceAudit.getAddress());
        // Content containing "<p>" is parsed as HTML so its tags become formatting; other text is
        // set as is, and null or empty content leaves the view unchanged.
        if (!TextUtils.isEmpty(serviceAudit.getSerContent())) {
            if (serviceAudit.getSerContent().contains("<p>")) {
                tvContent.setText(Html.fromHtml(serviceAudit.getSerContent()));
            } else {
                tvContent.setText(serviceAudit.getSerContent());
            }
        }
        tvName.setText(serviceAudit.getSendPerson());
        tvPhone.setText(serviceAudit.getPhone());
        tvNum.setText(serviceAudit.getPersonCount());
        tvIntegral.setText(serviceAudit.getScore());
        tvStaff.setText(serviceAudit.getPointPersion());
    }

    private void submit() {
        if (getCurrentUser() == null) {
            return;
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
        // The POST is sent only once the detail has loaded into serviceAudit.
        if (serviceAudit != null) {
            // Approval sends an empty approveRemark and result "Y" along with the id.
            Param param1 = new Param("approveRemark", "");
            Param param2 = new Param("id", id);
            Param param3 = new Param("result", "Y");
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/approveFunVol", TAG, callBack,
                    getCurrentUser().getToken(), param1, param2, param3);
        }
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            lodingDialog.dismiss();
            // The server's message is shown and the screen closes only on success; after a failure
            // the user stays here and can tap approve again.
            ToastUtils.showToast(activity, resp.getMsg());
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            lodingDialog.dismiss();
            ToastUtils.showToast(activity, e);
        }
    };
}
