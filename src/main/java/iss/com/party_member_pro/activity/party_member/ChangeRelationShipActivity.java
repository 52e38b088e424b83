/*
 * Shows the details of one relation-transfer application, passed in the intent extras under
 * "record". It lists the approval flow, built in doBusiness as a single step from the record's
 * main branch name, status and creation date. initData must run before doBusiness, because it
 * reads the record that doBusiness turns into the list.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.ChgRelationFlowAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseRecord;
import iss.com.party_member_pro.bean.ChangeRelationRecord;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 转关系审批流程详情页面
 */
public class ChangeRelationShipActivity extends MyBaseActivity {

    private static final String TAG = "ChangeRelationShipActivity";

    private static final String Y_TYPE = "Y";
    private static final String N_TYPE = "N";

    private CustomTitleBar title_titlebar;
    private ListView listView;
    private Context context;

    private List<BaseRecord> list;

    private TextView tvName;             //转关系姓名
    private TextView tvBranch;           //转关系支部
    private TextView tvCause;            //转接原因
    ChangeRelationRecord relationRecord; //转关系实体




    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.tiny_service_cg_ralationship);
        title_titlebar = (CustomTitleBar) findViewById(2131231447);
        listView = (ListView)findViewById(R.id.relationship_list);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvBranch = (TextView) findViewById(R.id.tv_branch);
        tvCause = (TextView) findViewById(R.id.tv_cause);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        title_titlebar.setTitle("审批流程",this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, or without a "record" entry, relationRecord stays null and the name,
        // branch and reason fields keep their layout text.
        if(bundle != null){
            relationRecord = (ChangeRelationRecord) bundle.getSerializable("record");
        }
        if(relationRecord != null){
            tvName.setText(relationRecord.getName());
            tvBranch.setText(relationRecord.getBraName());
            tvCause.setText(relationRecord.getApplyRemark());
        }
    }

    @Override
    public void doBusiness() {
        // The list is always created, even when there is no record, so the adapter gets an empty
        // list rather than null and the flow list is simply empty.
        list = new ArrayList<>();
        if(relationRecord != null){
            // Only one step is listed: the main branch with the record's status and creation date.
            BaseRecord record = new BaseRecord(relationRecord.getMainBraName(),relationRecord.getStatus(),relationRecord.getCreateDate());
            list.add(record);
        }

        setAdapter();
    }

    private void setAdapter(){
        ChgRelationFlowAdapter flowAdapter = new ChgRelationFlowAdapter(context,list);
        listView.setAdapter(flowAdapter);
    }

    private boolean isEmpty(String data){
        if("".equals(data) || TextUtils.isEmpty(data)){
            return true;
        }
        return false;
    }
}
