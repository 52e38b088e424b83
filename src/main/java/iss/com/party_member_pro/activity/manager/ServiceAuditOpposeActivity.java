/*
 * Collects a written reason for rejecting a service item and either posts it to the server or
 * hands it back to the calling screen. initData reads an optional "id" extra. The right title-bar
 * button checks that the text is not blank. When id is zero or more it shows a wait dialog and
 * posts the reason with a fixed result of "N"; otherwise it returns the reason under "cause"
 * through setResultOk. The network callback closes the dialog opened before the post and finishes
 * the screen only on success.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.WaitDialog;

public class ServiceAuditOpposeActivity extends MyBaseActivity {

    private static final String TAG ="ServiceAuditOpposeActivity";

    private CustomTitleBar titleBar;
    private Activity activity;
    private EditText etCause;
    /**
     * -1 means no record id was supplied, which makes the send button return the reason to the
     * caller instead of posting it.
     */
    private int id=-1;

    private WaitDialog waitDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_service_audit_oppose);
        activity=this;
        titleBar=findViewById(R.id.title_titlebar);
        etCause=findViewById(R.id.et_cause);
        titleBar.setTextForView("",getString(R.string.service_audit_oppose_cause),getString(R.string.service_audit_oppose_send));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {
        Bundle b=getIntent().getExtras();
        if (b!=null){
            try {
                // Bundle.getInt yields 0 when the key is absent, so non-null extras without an
                // "id" still pick the posting path, with id 0.
                id=b.getInt("id");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {

    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left://返回
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    if (TextUtils.isEmpty(etCause.getText().toString().trim())){
                        ToastUtils.showToast(activity, "请输入回复内容");
                        return;
                    }
                    if (id>=0){
                        showDialog("正在回复...");
                        submit();
                    }else {
                        Bundle bundle=new Bundle();
                        bundle.putString("cause",etCause.getText().toString().trim());
                        setResultOk(bundle);
                    }

                    break;
            }
        }
    };

    private void submit(){
        if (getCurrentUser()==null)
            return;
        String cause =etCause.getText().toString().trim();
        if (TextUtils.isEmpty(cause)){
            ToastUtils.showToast(activity, "原因不能为空");
            return;
        }
        // The reason is checked again here because submit can be reached without the click
        // handler's check; the user is also checked for null before its token is read below.
        final Param p2 = new Param("approveRemark", cause);
        final Param p3 = new Param("id", id);
        final Param p4=new Param("result","N");
        // Posts the trimmed reason as approveRemark, the record id and the fixed result "N",
        // authorised by the current user's token.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/approveFunVol", "ServiceAuditOpposeActivity",
                callBack, getCurrentUser().getToken(), p2, p3,p4);
    }

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The dialog shown in the click handler is dismissed on both outcomes, but only
            // success closes the screen, so after a failure the typed reason stays for another
            // try.
            disDialog();
            ToastUtils.showToast(activity,resp.getMsg());
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    private void showDialog(String msg) {
        // A new dialog is created on every call; disDialog dismisses whichever one was created
        // last.
        waitDialog = new WaitDialog(activity, msg);
        waitDialog.show();
    }

    private void disDialog() {
        waitDialog.dismiss();
    }
}
