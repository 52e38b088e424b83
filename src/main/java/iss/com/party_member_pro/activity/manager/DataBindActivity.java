/*
 * Sends one business record, passed in as a string map under "obj", to two server endpoints: a
 * ledger save and a public-affairs save. Each request posts the record's type, title, content and
 * id with the user's token. Two flags track the targets: false means still to send, true means
 * sent or not wanted, and the check boxes flip them. Submit runs doNow, which fires the pending
 * requests; each success callback sets its flag and calls setFinish, which sets an OK result only
 * once both flags are true. The radio group chooses the ledger category sent with the ledger
 * request.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 同步到台账和党务公开
 */

public class DataBindActivity extends MyBaseActivity {
    private static final String TAG = "DataBindActivity";

    private Context context;

    private CustomTitleBar title_titlebar;

    //数据上报类型
    private RadioButton std_type1, std_type2, std_type3, std_type4, std_type5, std_type6, std_type7;
    private CheckBox std_affairs, checkAccount;
    private RadioGroup rg_type;
    private Button submit;

    /**
     * The keys read are type, title, content and id; type is also compared with "24".
     */
    private HashMap<String, String> map;

    //台账和党务开关状态
    private boolean affairsFlag = false;
    /**
     * Starts false, so the ledger request is sent on submit unless the ledger check box changes to
     * unchecked first.
     */
    private boolean StandingBookFlag = false;

    /**
     * Shared by both requests; showBind reuses it while it is showing.
     */
    AlertDialog dialog;

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.data_bind_activity);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        std_type1 = (RadioButton) findViewById(R.id.std_type1);
        std_type2 = (RadioButton) findViewById(R.id.std_type2);
        std_type3 = (RadioButton) findViewById(R.id.std_type3);
        std_type4 = (RadioButton) findViewById(R.id.std_type4);
        std_type5 = (RadioButton) findViewById(R.id.std_type5);
        std_type6 = (RadioButton) findViewById(R.id.std_type6);
        std_type7 = (RadioButton) findViewById(R.id.std_type7);
        std_affairs = (CheckBox) findViewById(R.id.std_affairs);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        submit = (Button) findViewById(R.id.submit);
        checkAccount = (CheckBox) findViewById(R.id.check_account);
    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle("同步确认", this);
        std_affairs.setOnCheckedChangeListener(changeListener);
        checkAccount.setOnCheckedChangeListener(changeListener);
    }

    @Override
    public void initData() {
        try {
            // A missing extras bundle or a wrong type lands in the catch, which leaves map null
            // and the submit button without a listener, so nothing can be sent.
            map = (HashMap<String, String>) getIntent().getExtras().getSerializable("obj");
            submit.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("数据异常");
            return;
        }
        //类型24只同步台账
        if (!map.get("type").toString().equals("24")) {
            rg_type.setEnabled(true);
            std_affairs.setEnabled(true);
            checkAccount.setVisibility(View.VISIBLE);
        } else {
            affairsFlag = true;
            rg_type.setEnabled(true);
            std_affairs.setEnabled(false);
            checkAccount.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness() {

    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    doNow();
                    break;
            }
        }
    };

    /**
     * 选择状态改变
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.std_affairs:
                    // Checked means the affairs record still needs sending; unchecking marks it as
                    // not wanted.
                    if (isChecked) {
                        //同步到党务
                        affairsFlag = false;
                    } else {
                        affairsFlag = true;
                    }
                    break;
                case R.id.check_account:
                    if (isChecked) {
                        StandingBookFlag = false;
                        //同步到台账
                        for (int i = 0; i < rg_type.getChildCount(); i++) {
                            rg_type.getChildAt(i).setEnabled(true);
                        }
                    } else {
                        StandingBookFlag = true;
                        for (int i = 0; i < rg_type.getChildCount(); i++) {
                            rg_type.getChildAt(i).setEnabled(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断台账和党务是否需要同步
     */
    private void doNow() {
        // Both checks run in the same click, so when both targets are pending, two requests are
        // sent at once.
        if (!StandingBookFlag) {
            //台账未同步
            toStandingBook();
        }
        // When the affairs box is unchecked, the target is marked done here so setFinish can still
        // complete after the ledger succeeds.
        if (!affairsFlag && std_affairs.isChecked()) {
            //党务公开未同步
            toAffairs();
        } else {
            affairsFlag = true;
        }
    }

    /**
     * 处理上报类型
     */
    private int getType() {
        // The default of 1 covers the case where no radio button is checked:
        // getCheckedRadioButtonId then returns -1 and no case matches.
        int type = 1;
        switch (rg_type.getCheckedRadioButtonId()) {
            case R.id.std_type1:
                type = 1;
                break;
            case R.id.std_type2:
                type = 2;
                break;
            case R.id.std_type3:
                type = 3;
                break;
            case R.id.std_type4:
                type = 4;
                break;
            case R.id.std_type5:
                type = 5;
                break;
            case R.id.std_type6:
                type = 6;
                break;
            case R.id.std_type7:
                type = 7;
                break;
        }
        return type;
    }

    /**
     * 台账上报
     */
    private void toStandingBook() {
        // With no logged-in user the request is skipped silently, and StandingBookFlag stays
        // false.
        if (getCurrentUser() == null) {
            return;
        }
        // Uses the same dialog as the affairs request, so a second call while it is showing adds
        // no new one.
        showBind();
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("type", getType()));//台账类型
        // refType and refId link the ledger entry back to the record; type is the ledger category
        // from getType.
        params.add(new Param("refType", map.get("type")));
        params.add(new Param("title", map.get("title")));
        params.add(new Param("content", map.get("content")));
        params.add(new Param("refId", map.get("id")));//业务id
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/account/save", TAG, standingCallBack, token, params);
    }

    NetCallBack standingCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp response) {
            dissBind();
            ToastUtils.showToast(context, "台账同步成功");
            // Set before setFinish so the OK result is produced if affairs is already done. The
            // check box is then disabled so its state can no longer change.
            StandingBookFlag = true;
            setFinish();
            checkAccount.setEnabled(false);
        }

        @Override
        public void OnFailed(String msg, int errorCode) {
            // The flag stays false, so pressing submit again resends the ledger request.
            dissBind();
            ToastUtils.showToast(context, "台账同步失败," + msg);
        }
    };

    /**
     * 党务公开
     */
    private void toAffairs() {
        if (getCurrentUser() == null) {
            return;
        }
        showBind();
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("refType", map.get("type")));
        params.add(new Param("title", map.get("title")));
        params.add(new Param("content", map.get("content")));
        params.add(new Param("refId", map.get("id")));
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/public/affairs/save", TAG, affairsCallback, token, params);
    }

    NetCallBack affairsCallback = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp response) {
            dissBind();
            ToastUtils.showToast(context, "党务公开同步成功");
            // Set before setFinish, so if the ledger flag is also true, the result is set.
            affairsFlag = true;
            setFinish();
        }

        @Override
        public void OnFailed(String msg, int errorCode) {
            dissBind();
            ToastUtils.showToast(context, "党务公开同步失败," + msg);
        }
    };

    private void setFinish() {
        // Example: type 24 sets affairsFlag true in initData, so the ledger success alone sets the
        // result; otherwise both successes are needed, in either order. setResultOk receives an
        // empty bundle.
        if (StandingBookFlag && affairsFlag) {
            Bundle bundle = new Bundle();
            setResultOk(bundle);
        }
    }

    private void showBind() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context).setTitle("同步确认").setMessage("正在同步...").setCancelable(false).create();
        dialog.show();
    }

    private void dissBind() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
