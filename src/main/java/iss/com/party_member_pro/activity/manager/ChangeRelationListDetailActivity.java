/*
 * Shows one organisation-relation transfer application and lets a reviewer accept, pass or reject
 * it. initData reads the record from the intent, and showInViews fills the labels and sets the
 * button row, remark web view and passed banner by status. doBusiness turns the same record into a
 * one-item flow list for the RecyclerView. Pressing pass, or returning a cause from the reject
 * screen, ends in deal, which builds an HTML notice from a template and posts id, remark, result
 * flag and next status; a successful post closes the screen. The record field is the state every
 * step shares.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.ChangeRelationDetailAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseRecord;
import iss.com.party_member_pro.bean.ChangeRelationRecord;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

public class ChangeRelationListDetailActivity extends MyBaseActivity {

    /**
     * Tag handed to OkHttpUtil with each request.
     */
    private static final String TAG = "ChangeRelationListActivity";
    private Activity activity;
    private RecyclerView rvFlow;
    private List<BaseRecord> list;
    /**
     * The application on screen, set from the intent or replaced by detailCallBack; the other
     * methods read it without null checks, so it must be set before they run.
     */
    private ChangeRelationRecord changeRelationRecord;
    private ChangeRelationDetailAdapter adapter;
    private TextView tvApplyName, tvOutBranch, tvInBranch, tvApplyReason;
    private WebView wb_reason;
    private Button btPass;
    private Button btReject;
    private CustomTitleBar titleBar;
    private LinearLayout llReason, llPassReject, llPass;
    private TextView tvPass, tvReason;
    /**
     * Replaces the record with the one parsed from the response data and redraws the labels; on
     * failure only the error text is toasted and the old record stays.
     */
    NetCallBack detailCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            changeRelationRecord = (ChangeRelationRecord) GsonUtil.jsonToObj(ChangeRelationRecord.class, resp.getData());
            showInViews();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity, e);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_relation_list_detail);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        tvApplyName = (TextView) findViewById(R.id.tv_apply_name);
        tvOutBranch = (TextView) findViewById(R.id.tv_out_branch);
        tvInBranch = (TextView) findViewById(R.id.tv_in_branch);
        tvApplyReason = (TextView) findViewById(R.id.tv_apply_reason);
        rvFlow = (RecyclerView) findViewById(R.id.rv_flow);
        wb_reason = (WebView) findViewById(R.id.wb_reason);
        llReason = (LinearLayout) findViewById(R.id.reject_reason_ll);
        llPassReject = (LinearLayout) findViewById(R.id.ll_pass_reject);
        btPass = (Button) findViewById(R.id.bt_pass);
        btReject = (Button) findViewById(R.id.bt_reject);
        llPass = (LinearLayout) findViewById(R.id.ll_pass);
        tvPass = (TextView) findViewById(R.id.tv_pass);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        titleBar.setTitle(getResources().getString(R.string.chg_relation_flow), activity);
    }


    @Override
    public void initListeners() {
        btPass.setOnClickListener(onClickListener);
        btReject.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        // Must be created before doBusiness, which appends to it.
        list = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The caller passes the record under the key "obj"; without it the field stays null.
            changeRelationRecord = (ChangeRelationRecord) bundle.getSerializable("obj");
        }
        showInViews();
    }

    @Override
    public void doBusiness() {
        if (changeRelationRecord != null) {
            // Only one flow entry is built, from the outgoing branch name, status and creation
            // date; with no record the list stays empty and the adapter shows nothing.
            BaseRecord record = new BaseRecord(changeRelationRecord.getMainBraName(), changeRelationRecord.getStatus(), changeRelationRecord.getCreateDate());
            list.add(record);
        }
        setAdapter();
    }

    private void showInViews() {
        tvApplyName.setText(changeRelationRecord.getName());
        tvApplyReason.setText(changeRelationRecord.getApplyRemark());
        tvInBranch.setText(changeRelationRecord.getBraName());
        tvOutBranch.setText(changeRelationRecord.getMainBraName());
        //待处理且角色等级大于2
        if ((changeRelationRecord.getStatus().equals("01") || changeRelationRecord.getStatus().equals("02"))
                && MyApplication.getInstance().getRoleState() > 2) {
            //是否有下级
            if (getChildBranch() != null) {
                // A non-null child branch hides the buttons; when the status is neither "01" nor
                // "02", or the role state is 2 or less, visibility is left as the layout sets it.
                llPassReject.setVisibility(View.GONE);
            } else {//获取不到下级支部,说明是最小一级
                llPassReject.setVisibility(View.VISIBLE);
            }
        }
        //更改按钮文字
        if (changeRelationRecord.getStatus().equals("01")) {
            // The label follows the step the button will perform: "01" leads to "02" and "02"
            // leads to "04" in the click handler.
            btPass.setText("受理");
        } else if (changeRelationRecord.getStatus().equals("02")) {
            btPass.setText("通过");
        }
        //显示审核意见
        if (!isEmpty(changeRelationRecord.getApproveRemark1()) || changeRelationRecord.getStatus().equals("05")) {
            // Shown when a first review remark exists or the status is "05"; with "05" and no
            // remark the view loads an empty page.
            llReason.setVisibility(View.VISIBLE);
            // Relative file/ references in the stored HTML are prefixed with the server's file
            // location so they resolve when the remark is rendered.
            String html = isEmpty(changeRelationRecord.getApproveRemark1()) ? "" : changeRelationRecord.getApproveRemark1().replaceAll("file/", "http://203.0.113.20:8081/file/");
            // Loaded as UTF-8 HTML so the Chinese notice text renders correctly.
            wb_reason.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
        }
        //显示已通过
        if (changeRelationRecord.getStatus().equals("04")) {
            // Status "04" adds a green passed banner; the remark view may be visible as well.
            llPass.setVisibility(View.VISIBLE);
            tvPass.setText("申请通过");
            tvPass.setTextColor(activity.getResources().getColor(R.color.mark_green));
        }


    }

    private void getObj() {
        // Requests the record by id with the user's token; the answer goes to detailCallBack,
        // which redraws the views.
        Param param = new Param("id", changeRelationRecord.getId());
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/changeRel/approveChangeRel1", TAG, detailCallBack, token, param);

    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false);
        rvFlow.setLayoutManager(layoutManager);
        adapter = new ChangeRelationDetailAdapter(activity, list);
        rvFlow.setAdapter(adapter);
        // Nested scrolling is switched off so the list moves with its scrolling parent instead of
        // on its own.
        rvFlow.setNestedScrollingEnabled(false);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pass:
                    // Status "01" sends result Y with status "02" and an empty remark; "02" sends
                    // Y with "04" and the filled passed notice; any other status only shows a
                    // toast.
                    if (changeRelationRecord.getStatus().equals("01")) {
                        //受理
                        deal("Y", "", "02");
                    } else if (changeRelationRecord.getStatus().equals("02")) {
                        //通过
                        deal("Y", "", "04");
                    } else {
                        ToastUtils.showToast("改申请已处理");
                    }
                    break;
                case R.id.bt_reject:
                    //拒绝
                    startActivityForResult(ServiceAuditOpposeActivity.class, RESULT_CODE);
                    break;
            }
        }
    };

    /**
     * Request code for the reject screen, checked again in onActivityResult.
     */
    private final int RESULT_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from that screen rejects; cancelling sends nothing.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String cause = bundle.getString("cause");
                // Rejection always posts result N and status "05" with the typed cause.
                deal("N", cause, "05");
            }
        }
    }

    private void deal(String isAgreed, String cause, String status) {
        // res starts as the cause, so the "02" acceptance posts it unchanged, which is the empty
        // string from the pass button.
        String res = cause;
        String applyingTemplate = "<p>您好！</p><p>&nbsp; &nbsp; 您的党员组织关系转接申请失败，原因是：</p><p>&nbsp; &nbsp;填原因</p><p>&nbsp; &nbsp; 您的党组织关系现仍在原党支部。</p><p>&nbsp; &nbsp; 如仍需转接党组织关系，请完善相关条件后再次提出申请。</p><p></p><p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; 审核人</p><p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; 联系方式</p><p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; 审核时间</p>\n";
        String didTemplate = "<p>您好！</p><p>&nbsp; &nbsp; 您的党员组织关系转接申请已通过。</p><p>&nbsp; &nbsp; 请尽快与新党支部取得联系、报道确认，90天内未取得报道党员组织关系将被退回原党支部。</p><p>&nbsp; &nbsp; 如需纸质党组织介绍信，请到党务政府中心组工统战窗口领取（地址：示例路8号）。<br></p><p><br></p><p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; 审核人</p><p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; 联系方式</p><p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; 审核时间</p>";

        //自动填写审核原因
        if (status.equals("05")) {
            res = applyingTemplate;
            // Each value is HTML-encoded and wrapped in quoteReplacement so $ or \ in user text is
            // not read as a group reference by replaceAll; the cause gets two leading spaces.
            res = res.replaceAll("填原因", Matcher.quoteReplacement(htmlText("  " + cause)));
            // For change type "01" any 90-day wording becomes 30 days.
            if (changeRelationRecord.getChangeType().equals("01"))
                res = res.replaceAll("90天", "30天");
            // For example, the name 张三 turns the greeting into 张三同志，您好; a null name is encoded as
            // the text null.
            res = res.replaceAll("您好", Matcher.quoteReplacement(htmlText(changeRelationRecord.getName()) + "同志，您好"));
            res = res.replaceAll("审核人", Matcher.quoteReplacement("审核人:" + htmlText(getCurrentUser().getRealName())));
            // The time is taken when the action is sent, formatted as year-month-day hour:minute;
            // it holds only digits, dashes, a colon and a space, so no quoting is needed.
            res = res.replaceAll("审核时间", "审核时间:" + DateUtils.TimeStamp2Date(new Date().getTime(), "yyyy-MM-dd HH:mm"));
            res = res.replaceAll("联系方式", Matcher.quoteReplacement("联系方式:" + htmlText(getCurrentUser().getPhone())));
        } else if (status.equals("04")) {
            // The passed notice fills the same placeholders as the rejection notice, without a
            // cause.
            res = didTemplate;
            if (changeRelationRecord.getChangeType().equals("01"))
                res = res.replaceAll("90天", "30天");
            res = res.replaceAll("您好", Matcher.quoteReplacement(htmlText(changeRelationRecord.getName()) + "同志，您好"));
            res = res.replaceAll("审核人", Matcher.quoteReplacement("审核人:" + htmlText(getCurrentUser().getRealName())));
            res = res.replaceAll("审核时间", "审核时间:" + DateUtils.TimeStamp2Date(new Date().getTime(), "yyyy-MM-dd HH:mm"));
            res = res.replaceAll("联系方式", Matcher.quoteReplacement("联系方式:" + htmlText(getCurrentUser().getPhone())));
        }

        // All four fields go as a POST to the same approval path that getObj reads with a GET.
        Param param = new Param("id", changeRelationRecord.getId());
        Param param2 = new Param("approveRemark1", res);
        Param param3 = new Param("approveResult1", isAgreed);
        Param param4 = new Param("status", status);
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/changeRel/approveChangeRel1",
                TAG, callBack, token, param, param2, param3, param4);


    }

    /**
     * A successful post toasts and closes the screen; on failure the screen stays open with the
     * record unchanged.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "处理完成");
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity, e);
        }
    };

    private boolean isEmpty(String data) {
        // True for null or an empty string.
        return "".equals(data) || TextUtils.isEmpty(data);
    }

    private String htmlText(Object value) {
        // String.valueOf turns null into the text null before encoding; <, >, & and quotes become
        // entities.
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
