/*
 * Shows the signed-in user's member details, lets them pick or type a target branch and a reason,
 * and submits a branch-transfer application. initData fills fields from the current user and
 * starts the personal-info request, and doBusiness fetches a branch list. The branch picker
 * returns a Node through onActivityResult. Submitting checks the inputs, asks for confirmation,
 * then posts the application, and on success the returned record is handed back to the calling
 * screen as the result. All three requests share one loading-dialog field.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.bean.ChangeRelationRecord;
import iss.com.party_member_pro.bean.UserInfo;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.IOSScrollView;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;
import iss.com.party_member_pro.view.multiple_list.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 转关系申请
 */
public class ChangeRelationApplyActivity extends MyBaseActivity {

    private static final String TAG = "ChangeRelationListActivity";
    /**
     * Used both to launch MulBranchChoiceActivity and to recognise its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 256;

    /**
     * Ten asterisks that replace the middle of the ID number; for an 18-character ID, characters 6
     * to 15 (ten characters) are swapped, so the length stays 18.
     */
    private static final String PERSON_SUB = "**********";

    /**
     * Only setUserInfo writes this, and the click handler treats text shorter than 10 characters
     * as member data not yet loaded.
     */
    private TextView apply_uid;       //身份证号

    private TextView apply_name;      //姓名
    private TextView apply_sex;       //性别
    private TextView apply_peoples;   //民族
    private TextView apply_age;       //年龄
    private TextView apply_party;     //是否党员
    private TextView apply_branch;    //所在支部
    private TextView apply_phone;     //手机号码
    private TextView apply_tel;       //联系电话

    /**
     * Its text is compared with choiceNode's name at submission to decide whether the picked node
     * still applies.
     */
    private EditText apply_branch2;   //转入支部(新支部名称)
    private EditText apply_cause;     //申请理由

    private IOSScrollView scrollView;

    private CustomTitleBar title_titlebar;
    private ImageButton imgBt;    //转关系申请支部按钮
    /**
     * The single loading dialog shared by all requests; showDialog closes any previous one before
     * replacing it.
     */
    private LodingDialog dialog;
    /**
     * Set from the picker result and cleared in submitApply if the typed branch name no longer
     * matches it.
     */
    private Node choiceNode;   //被选择的转入的支部node

    private Activity activity;

    private Context context;
    private Branch branch;       //支部实体类

    /**
     * Filled from the branch-list response in listCallBack.
     */
    private List<Branch> branchList;   //支部列表

    /**
     * Sent as the size and page query values in initListData, so one request asks for the first 50
     * branches.
     */
    private int size = 50;        //一页的单位
    private int page = 1;         //第几页

    /**
     * One handler serves both the title bar and the picker button, dispatching on the clicked view
     * id.
     */
    CustomClickListener onClickListener =new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // Submitting is refused until the masked ID has been shown.
                    if(apply_uid.getText().toString().length()<10){
                        ToastUtils.showToast("无党员数据,请确定是否导入党员资料");
                        return;
                    }
                    submit();
                    break;
                case R.id.img_bt:
                    if(apply_uid.getText().toString().length()<10){
                        ToastUtils.showToast("无党员数据,请确定是否导入党员资料");
                        return;
                    }
                    // The picker's choice comes back through onActivityResult under REQUEST_CODE.
                    startActivityForResult(MulBranchChoiceActivity.class,REQUEST_CODE);
                    break;
            }
        }
    };

    /**
     * 支部列表的回调
     */
    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Replaces the whole list with the parsed response data.
            branchList = GsonUtil.jsonToArrayList(resp.getData(),Branch.class);
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(e);
        }
    };

    /**
     * 获取用户信息的回调
     */
    NetCallBack userCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Closes the dialog opened in getUserInfo before the fields are filled.
            dismissDialog();
            UserInfo userInfo = GsonUtil.jsonToObj(UserInfo.class,resp.getData());

            setUserInfo(userInfo);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(e);
        }
    };

    /**
     * 提交申请的回调
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The server's message is appended to the success text.
            ToastUtils.showToast(context,"申请提交成功"+resp.getMsg());
            dismissDialog();

            ChangeRelationRecord record = null;
            // The parsed record is what gets returned to the caller through setFinish.
            record = GsonUtil.jsonToObj(ChangeRelationRecord.class,resp.getData());

            setFinish(record);
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context,e);
            dismissDialog();
        }
    };


    @Override
    public void initView() {
        context = this;
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_change_relation_apply);
        activity = this;
        title_titlebar = (CustomTitleBar) findViewById(2131231447);
        apply_name = (TextView) findViewById(R.id.cg_relation_apply_name);
        apply_sex = (TextView) findViewById(R.id.cg_relation_apply_sex);
        apply_peoples = (TextView) findViewById(R.id.cg_relation_apply_peoples);
        apply_uid = (TextView) findViewById(R.id.cg_relation_apply_uid);
        apply_age = (TextView)findViewById(R.id.cg_relation_apply_age);
        apply_party = (TextView) findViewById(R.id.cg_relation_apply_party);
        apply_branch = (TextView) findViewById(R.id.cg_relation_apply_branch);
        apply_phone = (TextView) findViewById(R.id.cg_relation_apply_phone);
        apply_tel = (TextView) findViewById(R.id.cg_relation_apply_tel);
        apply_branch2 = (EditText) findViewById(R.id.cg_relation_apply_branch2);
        apply_cause = (EditText) findViewById(R.id.cg_relation_apply_cause);
        scrollView = (IOSScrollView) findViewById(R.id.cg_relation_apply_scroll);
        imgBt = (ImageButton) findViewById(R.id.img_bt);
    }

    @Override
    public void initListeners() {
        title_titlebar.setOnClick(onClickListener);
        imgBt.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        // Empty left text, the title, and the submit label on the right; a tap on that right text
        // reaches submit through titlebar_txt_right.
        title_titlebar.setTextForView("","转关系",getResources().getString(R.string.submit));
        apply_name.setText(getCurrentUser().getRealName());
        // Roles above 1 are shown as party members; otherwise the field keeps the layout's text.
        if(getCurrentUser().getRole()>1){
            apply_party.setText("党员");
        }
        apply_age.setText("");
        apply_branch.setText(getCurrentUser().getBranch());
        apply_phone.setText(getCurrentUser().getPhone());
        // Both the mobile and contact fields show the same phone number.
        apply_tel.setText(getCurrentUser().getPhone());
        apply_peoples.setText("");
        // Prefers the application's branch name over the user's; if this throws, the value set
        // just above stays.
        try {
            apply_branch.setText(MyApplication.getInstance().getMeBranch().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the loading dialog; userCallBack closes it either way.
        getUserInfo();
    }

    /**
     * 个人信息填充
     */
    private void setUserInfo(UserInfo userInfo){
        // Accepts either the letter code or the Chinese character; any other value leaves the sex
        // field as it was.
        if("M".equals(userInfo.getSex()) || "男".equals(userInfo.getSex())){
            apply_sex.setText("男");
        }else if("W".equals(userInfo.getSex()) || "女".equals(userInfo.getSex())){
            apply_sex.setText("女");
        }

        // 身份证号中间部分以星号遮挡
        if(!TextUtils.isEmpty(userInfo.getPersonId()) && userInfo.getPersonId().length() > 6){
            // Example: an ID of length 18 takes substring(6,16), ten characters, and those are
            // replaced by PERSON_SUB, leaving the first six and the last two visible.
            String middlePart = userInfo.getPersonId().substring(6,Math.min(16,userInfo.getPersonId().length()));
            String maskedId =  userInfo.getPersonId().replace(middlePart,PERSON_SUB);
            apply_uid.setText(maskedId);
        }


    }

    @Override
    public void doBusiness() {
        initListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored, so a cancelled pick keeps the
        // earlier choice.
        if(requestCode == REQUEST_CODE){
            if(resultCode != RESULT_OK){
                return;
            }
            Bundle bundle = data.getExtras();
            if(bundle != null){
                // The picker puts a serializable Node under the key "branch".
                choiceNode = (Node) bundle.getSerializable("branch");
                apply_branch2.setText(choiceNode.getName());
                LogUtils.E(TAG,choiceNode.getName()+"=="+choiceNode.getId()+"=="+choiceNode.getBraCode());
            }
        }
    }

    /**
     * 获取支部列表
     */
    private void initListData(){
        // Query values for the paged branch list, sent with the user id and token.
        Param sizeParam = new Param("size",size);//每页显示数量
        Param userIdParam = new Param("userId",getCurrentUser().getUserId());
        Param pageParam = new Param("page",page);

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/queryParty",TAG+"_list",listCallBack,getCurrentUser().getToken(),sizeParam,userIdParam,pageParam);
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo(){
        showDialog("正在获取个人信息");
        // The response is parsed and shown by userCallBack through setUserInfo.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/user/getMyPmInfo",TAG+"_list",userCallBack,getCurrentUser().getToken());
    }

    private void submit(){
        // Branch is checked before reason, so only the first missing field is reported.
        String branch2 = apply_branch2.getText().toString().trim();
        if(TextUtils.isEmpty(branch2)){
            Toast.makeText(this, "转入支部不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String cause = apply_cause.getText().toString().trim();
        if(TextUtils.isEmpty(cause)){
            Toast.makeText(this, "申请理由不能为空", Toast.LENGTH_SHORT).show();
            return;

        }


        // Nothing is sent here; sending waits for confirmation in the dialog.
        showMsgDialog();
    }

    private void showMsgDialog(){
        StringBuilder builder = new StringBuilder();
        builder.append("请检查输入的支部名称，如果有错误将无法转接成功!");
        // Warns the user that a wrong branch name makes the transfer fail.
        final MessageDialog dialog = MessageDialog.getInstance("转接提示",builder.toString());
        dialog.show(getSupportFragmentManager(),TAG);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View v, int what) {
                // 1 confirms and 2 cancels; the fields are read again at confirmation time.
                switch (what){
                    case 1:
                        dialog.dismiss();
                        String cause = apply_cause.getText().toString().trim();
                        String branch2 = apply_branch2.getText().toString().trim();
                        submitApply(cause,branch2);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 提交申请
     */
    private void submitApply(String cause, String branch2){
        /*选择了支部节点且未再改动支部名称时changeType为01，否则为02*/
        if(choiceNode != null && !choiceNode.getName().equals(branch2)){
            // Once the node is dropped, a name typed over the picked one is sent as free text.
            choiceNode = null;
        }
        showDialog("申请提交中...");
        ArrayList<Param> listParam = new ArrayList<>();
        listParam.add(new Param("userId",getCurrentUser().getUserId()));
        listParam.add(new Param("applyRemark",cause));
        if(choiceNode != null){
            // The numeric id is converted to a string for the request.
            listParam.add(new Param("braId",choiceNode.getId()+""));
            listParam.add(new Param("braCode",choiceNode.getBraCode()));
            listParam.add(new Param("braName",choiceNode.getName()));
        }else {
            // For a typed branch, id and code are sent empty and only braName carries the entered
            // value.
            listParam.add(new Param("braId",""));
            listParam.add(new Param("braCode",""));
            listParam.add(new Param("braName",branch2));
        }
        // "01" is kept only when a picked node survived the name check above.
        String cType = "01";
        if(choiceNode == null){
            cType = "02";
        }
        listParam.add(new Param("changeType",cType));
        String token = getCurrentUser().getToken();
        // userCallBack is not involved; callBack handles this response and closes the dialog.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/changeRel/applyChangeRel",TAG,callBack,token,listParam);
    }

    /**
    * 回调个人页面
     */
    private void setFinish(ChangeRelationRecord record){
        // The caller reads the created record under the key "obj".
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj",record);
        setResultOk(bundle);
    }

    private void showDialog(String msg){
        // Closes any visible dialog first so that replacing the field does not leave an old one on
        // screen.
        if(dialog != null){
            dismissDialog();
        }
        // An empty message uses the no-argument instance.
        if(!TextUtils.isEmpty(msg)){
            dialog = LodingDialog.getInstance(msg);
        }else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(),TAG);
    }

    private void dismissDialog(){
        // The field is null until showDialog has run once.
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
