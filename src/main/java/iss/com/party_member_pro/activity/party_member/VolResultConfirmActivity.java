/*
 * Shows one volunteer service result passed in the launching intent and, while it is still
 * pending, lets the user approve or reject it. initView binds the views, so it must run before
 * initListeners, initData and doBusiness, which all use them. initData reads the result and the
 * mark that decide whether the bottom button bar is shown, and doBusiness hands the result to the
 * embedded fragment. A tap on either button shows a loading dialog and posts the decision. The
 * shared callBack closes that dialog and, on success, finishes with an OK result.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.VolResult;
import iss.com.party_member_pro.fragment.party_member.VolRetOneFragment;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

public class VolResultConfirmActivity extends MyBaseActivity {
    private static final String TAG = "VolResultConfirmActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private VolRetOneFragment fragment;
    private LinearLayout llBottom;
    private TextView tvSuccess, tvFailure;
    // 待确认成果
    private static final int RESULT_COMFIRM_MARK=0x200;
    // 已记录到志愿卡
    private static final int RESULT_RECORD_MARK=0x300;

    /**
     * Both are filled from the extras "obj" and "mark"; with no extras, result stays null and mark
     * stays 0.
     */
    private VolResult result;
    private int mark;

    private LodingDialog lodingDialog;

    CustomClickListener clickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Both buttons take the same path and differ only in the flag sent: tv_success sends
            // "Y" and tv_failure sends "N".
            switch (v.getId()){
                case R.id.tv_success:
                    showDialog("成果确认中...");
                    submit("Y");
                    break;
                case R.id.tv_failure:
                    showDialog("成果确认中...");
                    submit("N");
                    break;
            }
        }
    };

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity,"审核完成");
            Bundle bundle=new Bundle();
            // Only a successful submission reaches setResultOk, which is given an empty bundle; a
            // failure just shows the server message and leaves the screen open for another try.
            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_vol_result_confirm);
        activity=this;
        titleBar=findViewById(R.id.title_bar);
        fragment= (VolRetOneFragment) getSupportFragmentManager().findFragmentById(R.id.frag_content);
        llBottom=findViewById(R.id.ll_bottom);
        tvSuccess=findViewById(R.id.tv_success);
        tvFailure=findViewById(R.id.tv_failure);
        titleBar.setTitle(getString(R.string.volun_service_result_v2),activity);
    }

    @Override
    public void initListeners() {
        tvSuccess.setOnClickListener(clickListener);
        tvFailure.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            result= (VolResult) bundle.getSerializable("obj");
            mark= bundle.getInt("mark");
        }

        // The buttons appear only for a pending result whose status is not "OVER", and a recorded
        // result hides them. A mark matching neither constant, such as 0 when there were no
        // extras, leaves the layout's default visibility.
        if(mark==RESULT_COMFIRM_MARK){
            if(!result.getStatus().equals("OVER")){
                llBottom.setVisibility(View.VISIBLE);
            }else {
                llBottom.setVisibility(View.GONE);
            }
        }else if(mark==RESULT_RECORD_MARK){
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness() {
        // Without a result the fragment is given no data.
        if(result==null){
            return;
        }

        fragment.setData(result);
    }

    // 结果确认
    private void submit(String mark){
        // The request carries the result's id and the chosen flag and is sent with the current
        // user's token; its reply arrives in callBack.
        Param param=new Param("id",result.getId());
        Param param1=new Param("result",mark);

        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/approveFunVolProve",TAG,callBack,getCurrentUser().getToken(),param,param1);
    }

    private void showDialog(String title) {
        // An empty title falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(title)) {
            lodingDialog = LodingDialog.getInstance(title);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Covers the case where no dialog was ever shown.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
