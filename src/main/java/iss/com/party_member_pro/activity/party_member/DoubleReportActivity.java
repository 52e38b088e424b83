/*
 * Shows the branch handed in through the intent and, on submit, posts the current user's id and
 * that branch's id so the user is reported to the branch. initData must run before the submit
 * button is pressed, because bindUser reads the branch set there. The result of the post only
 * produces a toast; the screen stays open either way.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

public class DoubleReportActivity extends MyBaseActivity {
    private CustomTitleBar title_titlebar;
    private TextView tv_b_name, tv_b_code, tv_b_address, tv_b_phone, tv_b_person;
    private Button btn_submit;
    /**
     * Read from the "branch" extra in initData and used again by bindUser for the branch id.
     */
    private Branch branch;
    private Context context;
    private final static String TAG = "DoubleReportActivity";

    @Override
    public void initView() {
        setContentView(R.layout.activity_double_report);
        context = DoubleReportActivity.this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        tv_b_name = (TextView) findViewById(R.id.tv_b_name);
        tv_b_code = (TextView) findViewById(R.id.tv_b_code);
        tv_b_address = (TextView) findViewById(R.id.tv_b_address);
        tv_b_phone = (TextView) findViewById(R.id.tv_b_phone);
        tv_b_person = (TextView) findViewById(R.id.tv_b_person);
        btn_submit = (Button) findViewById(R.id.btn_submit);

    }

    @Override
    public void initListeners() {
        btn_submit.setOnClickListener(clickListener);
        title_titlebar.setTitle(getResources().getString(R.string.serv_center_btn1),this);
    }

    @Override
    public void initData() {
        // getExtras() has to return a bundle here; if the "branch" entry is missing, the method
        // returns and the text views stay empty.
        branch = (Branch) getIntent().getExtras().getSerializable("branch");
        if (branch == null) return;
        tv_b_name.setText(branch.getName());
        tv_b_code.setText(branch.getBraCode());
        tv_b_address.setText(branch.getBraAddress());
        tv_b_phone.setText(branch.getBraPhone());
        tv_b_person.setText(branch.getBraPerson());
    }

    @Override
    public void doBusiness() {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_submit) {
                bindUser();
            }

        }
    };


    private void bindUser() {
        // Both parameters are taken at click time, so they reflect the user who is logged in at
        // that moment.
        Param param = new Param("userId", getCurrentUser().getUserId());
        Param param2 = new Param("branchId", branch.getId());
        String url = "http://203.0.113.10:7070/and/double/report";
        String token = getCurrentUser().getToken();
        // The request is tagged TAG + "_pay", and the user's token goes in the token argument
        // rather than in a parameter.
        OkHttpUtil.getInstance().requestPost(url, TAG + "_pay", bindCallBack, getCurrentUser().getToken(), param, param2);
    }

    NetCallBack bindCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseData) {
            // The server's message is appended directly after the fixed success text.
            ToastUtils.showToast("报道申请成功" + baseData.getMsg());
        }

        @Override
        public void OnFailed(String errorInfo, int id) {
            // The error text from the request layer is shown unchanged.
            ToastUtils.showToast(errorInfo);
        }
    };


}
