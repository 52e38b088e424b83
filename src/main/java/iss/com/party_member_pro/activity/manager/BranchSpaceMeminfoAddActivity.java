/*
 * Collects the details of a new branch member and posts them to the server as one form. Text
 * fields are read when the add button is pressed, while nation, education, affiliation and flow
 * status are picked from lists fetched from the server each time their field is tapped. The three
 * dates come from separate date pickers. The chosen codes and formatted dates sit in fields until
 * submission. On success the screen returns a result bundle to its caller; every failure shows the
 * server's message in a toast.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.NationAndEducation;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.KeyboardUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.MoneyValueFilter;
import iss.com.party_member_pro.util.RegexUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.ChoiceListDialog;
import iss.com.party_member_pro.view.LodingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 支部成员新增
 */

public class BranchSpaceMeminfoAddActivity extends MyBaseActivity {

    private Activity activity;
    private CustomTitleBar titleBar;
    private EditText etName,etNo,etPhone,etMoney,etCompany,etFamily;
    private TextView tvBranch,tvNation,tvEducation,tvBirthday,tvPartyDate,tvPositiveDate,
            tvLocation,tvFlow;
    private Button btAdd;
    private RadioGroup rgSex;
    /**
     * Target branch, passed in through the launching intent's extras under "braId" and "braName",
     * and sent as the "braId" parameter.
     */
    private int braId;
    private String braName;
    private LodingDialog dialog;
    /**
     * Each TimePicker wrapper builds one picker view and takes its own select listener, so each
     * date field gets its own pair.
     */
    private TimePicker onePicker,twoPicker,threePicker;
    private TimePickerView birthPicker,partyPicker,positivePicker;
    /**
     * Starts as "M" so a value is sent even if the radio group is never touched; the radio
     * listener switches it between "M" and "W".
     */
    private String sex = "M";
    /**
     * Birthday, party join date and confirmation date in "yyyy-MM-dd HH:mm:ss" form; they stay
     * null until picked, which the validation in addMember catches.
     */
    private String oneDate,twoDate,threeDate;
    private static final String TAG = "BranchSpaceMeminfoAddActivity";
    /**
     * Replaced with a new list by each successful dictionary fetch, and read by position when the
     * user taps an entry in the choice dialog.
     */
    private ArrayList<NationAndEducation> nationList,educationList,locationList,flowList;
    /**
     * The code of the chosen dictionary entry is what gets submitted, and the shown text is its
     * description; the empty start value marks "not chosen yet" for validation.
     */
    private String nationCode = "",educationCode = "",locationCode = "",flowCode = "";
    /**
     * The dictionary type names sent as "dictType"; obtainNationAndEdu also uses them to pick
     * which callback handles the reply.
     */
    private static final String NATION = "NATION";
    private static final String EDUCATION = "EDUCATION";
    private static final String LOCATION = "STAFF_AFFILIATION";
    private static final String FLOW = "IS_FLOW";

    @Override
    public void initView() {
        setContentView(R.layout.activity_branch_space_meminfo_add);
        activity = this;
        titleBar = (CustomTitleBar)findViewById(R.id.title_bar);
        etName = (EditText)findViewById(R.id.et_name);
        rgSex = (RadioGroup)findViewById(R.id.rg_sex);
        etNo = (EditText)findViewById(R.id.et_no);
        etPhone = (EditText)findViewById(R.id.et_phone);
        etMoney = (EditText)findViewById(R.id.et_money);
        tvBranch = (TextView)findViewById(R.id.tv_branch);
        tvNation = (TextView)findViewById(R.id.tv_nation);
        tvEducation = (TextView)findViewById(R.id.tv_education);
        tvBirthday = (TextView)findViewById(R.id.tv_birthday);
        tvPartyDate = (TextView)findViewById(R.id.tv_party_date);
        tvPositiveDate = (TextView)findViewById(R.id.tv_positive_time);
        etCompany = (EditText)findViewById(R.id.et_company);
        etFamily = (EditText)findViewById(R.id.et_family);
        tvLocation = (TextView)findViewById(R.id.tv_location);
        tvFlow = (TextView)findViewById(R.id.tv_flow);
        btAdd = (Button) findViewById(R.id.bt_add);
        // The birthday picker spans 1950 to 2020, while the two party-date pickers run from 1950
        // to the current calendar year.
        onePicker = new TimePicker(activity);
        birthPicker = onePicker.getTimePicker(1950,2020);
        twoPicker = new TimePicker(activity);
        partyPicker = twoPicker.getTimePicker(1950,Calendar.getInstance().get(Calendar.YEAR));
        threePicker = new TimePicker(activity);
        positivePicker = threePicker.getTimePicker(1950,Calendar.getInstance().get(Calendar.YEAR));
        titleBar.setTitle(getResources().getString(R.string.branch_space_item1_add),this);
        //控制金额数量的小数点
        etMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    @Override
    public void initListeners() {
        // Relies on the pickers created in initView, so it has to run after initView or the three
        // setOnTimeSelectListener calls hit null.
        btAdd.setOnClickListener(onClickListener);
        rgSex.setOnCheckedChangeListener(onCheckedChangeListener);
        tvBirthday.setOnClickListener(onClickListener);
        tvPartyDate.setOnClickListener(onClickListener);
        tvPositiveDate.setOnClickListener(onClickListener);
        tvEducation.setOnClickListener(onClickListener);
        tvNation.setOnClickListener(onClickListener);
        tvLocation.setOnClickListener(onClickListener);
        tvFlow.setOnClickListener(onClickListener);
        onePicker.setOnTimeSelectListener(birthTimeSelectListener);
        twoPicker.setOnTimeSelectListener(partyTimeSelectListener);
        threePicker.setOnTimeSelectListener(positiveTimeSelectListener);
    }

    @Override
    public void initData() {
        // Missing extras leave braId at 0 and braName null, so the branch label keeps its layout
        // text.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            try {
                braId = bundle.getInt("braId");
                braName = bundle.getString("braName");

                // A name is needed before it is shown; a braId of 0 counts as valid here.
                if (braId >= 0 && braName != null) {
                    tvBranch.setText(braName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        // Empty lists stand in until the first fetch, so a list field is never null before a fetch
        // has run.
        nationList = new ArrayList<>();
        educationList = new ArrayList<>();
        locationList = new ArrayList<>();
        flowList = new ArrayList<>();
    }

    /**
     * 添加支部成员
     */
    private void addMember() {
        // Every text input is trimmed, so a field of only spaces counts as empty in the checks
        // below.
        String name = etName.getText().toString().trim();
        String no = etNo.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        String company = etCompany.getText().toString().trim();
        String family = etFamily.getText().toString().trim();
        // The checks run in form order and stop at the first failure with a toast, so the user
        // sees one problem at a time and no request is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(activity,"姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showToast(activity,"请选择性别");
            return;
        }

        if (TextUtils.isEmpty(no)) {
            ToastUtils.showToast(activity,"请输入身份证号");
            return;
        }

        // Only the length is checked here: 17 characters are rejected, while 18 or more pass.
        if (no.length() < 18) {
            ToastUtils.showToast(activity,"身份证长度不正确");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(activity,"手机号码不能为空");
            return;
        }

        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showToast(activity,"请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast(activity,"党费金额不能为空");
            return;
        }

        // The dictionary codes are empty until an entry is picked in the matching dialog, so an
        // empty code means the field was never chosen.
        if (TextUtils.isEmpty(nationCode)) {
            ToastUtils.showToast(activity,"请选择民族");
            return;
        }

        if (TextUtils.isEmpty(educationCode)) {
            ToastUtils.showToast(activity,"请选择学历");
            return;
        }

        // Checked as null or empty because the date fields start null and are filled only by the
        // picker listeners.
        if (TextUtils.isEmpty(oneDate)) {
            ToastUtils.showToast(activity,"请选择出生日期");
            return;
        }

        if (TextUtils.isEmpty(twoDate)) {
            ToastUtils.showToast(activity,"请选择入党日期");
            return;
        }

        if (TextUtils.isEmpty(threeDate)) {
            ToastUtils.showToast(activity,"请选择转正日期");
            return;
        }

        if (TextUtils.isEmpty(locationCode)) {
            ToastUtils.showToast(activity,"请选择归属地");
            return;
        }

        if (TextUtils.isEmpty(flowCode)) {
            ToastUtils.showToast(activity,"请选择是否流动");
            return;
        }

        // The loading dialog opened here is closed by callBack on both success and failure.
        showDialog("正在添加...");
        Param pName = new Param("name",name);
        Param pSex = new Param("sex",sex);
        Param pPersonId = new Param("personId",no);
        Param pBraId = new Param("braId",braId);
        Param pMoney = new Param("money",money);
        Param pPhone = new Param("phone",phone);
        Param pIsFlow = new Param("isFlow",flowCode);
        // Account number, password and position are always sent as empty strings from this screen.
        Param pAccNum = new Param("accNum","");
        Param pPassword = new Param("password","");
        Param pPosition = new Param("position","");
        Param pNation = new Param("nation",nationCode);
        Param pBirthday = new Param("birthday",oneDate);
        Param pEducation = new Param("education",educationCode);
        Param pJoinDate = new Param("joinDate",twoDate);
        Param pBePartyDate = new Param("bePartyDate",threeDate);
        Param pUnitAddress = new Param("unitAddress",company);
        Param pFamilyAddress = new Param("familyAddress",family);
        Param pStaffAffiliation = new Param("staffAffiliation",locationCode);
        // Writes all the submitted values to the error log under TAG, in the same order as the
        // parameters.
        LogUtils.E(TAG,name+","+sex+","+no+","+phone+","+braId+","+money+","+nationCode+","+educationCode+","
                +oneDate+","+twoDate+","+threeDate+","+company+","+family+","+locationCode+","+flowCode);
        // Sends every field as POST parameters with the current user's token; the reply goes to
        // callBack.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pm/addBraPm",TAG,
                callBack,getCurrentUser().getToken(),pName,pSex,pPersonId,pBraId,pMoney,pPhone,
                pIsFlow,pAccNum,pPassword,pPosition,pNation,pBirthday,pEducation,pJoinDate,
                pBePartyDate,pUnitAddress,pFamilyAddress,pStaffAffiliation);

    }

    /**
     * 获取民族、学历、归属地、是否流动等字典信息
     */
    private void obtainNationAndEdu(String mark) {
        // With no logged-in user nothing is requested, but the loading dialog opened by the click
        // handler stays open, since no callback will run to dismiss it.
        if (getCurrentUser() == null){
            return;
        }
        // All four branches call the same endpoint with a different dictType; only the callback
        // differs, and each callback writes its own list and code field.
        if (NATION.equals(mark)) {
            Param param = new Param("dictType",mark);
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types",TAG,
                    nationCallBack,getCurrentUser().getToken(),param);

        } else if (EDUCATION.equals(mark)) {
            Param param = new Param("dictType",mark);
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types",TAG,
                    educationCallBack,getCurrentUser().getToken(),param);

        } else if (LOCATION.equals(mark)) {
            Param param = new Param("dictType",mark);
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types",TAG,
                    locationCallBack,getCurrentUser().getToken(),param);

        } else if (FLOW.equals(mark)) {
            Param param = new Param("dictType",mark);
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types",TAG,
                    flowCallBack,getCurrentUser().getToken(),param);
        }
    }


    /**
     * 日期转换
     */
    private String getTime(Date date) {
        // A new formatter is made on each call; a picked date becomes a string such as "yyyy-MM-dd
        // 00:00:00" if the picker returns midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Handles the add request; on success it hands a bundle with "update" set to 5 back through
     * setResultOk.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity,"新增党员成功");
            Bundle bundle = new Bundle();
            bundle.putInt("update",5);
            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 获取民族信息回调
     */
    NetCallBack nationCallBack = new NetCallBack() {
        // Closes the loading dialog, stores the parsed list, then shows it in a choice dialog
        // whose selection lands in onNationMarkListener.
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The list must be replaced before the dialog is shown, because the mark listener
            // indexes this same field with the tapped position.
            nationList = GsonUtil.jsonToArrayList(resp.getData(),NationAndEducation.class);
            // This local dialog hides the loading-dialog field of the same name; only the loading
            // dialog is kept in the field.
            ChoiceListDialog dialog = ChoiceListDialog.getInstance(nationList);
            dialog.show(getSupportFragmentManager(),TAG);
            dialog.setMarkListener(onNationMarkListener);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 获取学历信息回调
     */
    NetCallBack educationCallBack = new NetCallBack() {
        // Same flow as nationCallBack, writing educationList and reporting selection to
        // onEducationMarkListener.
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            educationList = GsonUtil.jsonToArrayList(resp.getData(),NationAndEducation.class);
            ChoiceListDialog dialog = ChoiceListDialog.getInstance(educationList);
            dialog.show(getSupportFragmentManager(),TAG);
            dialog.setMarkListener(onEducationMarkListener);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 获取归属地信息回调
     */
    NetCallBack locationCallBack = new NetCallBack() {
        // Same flow as nationCallBack, writing locationList and reporting selection to
        // onLocationMarkListener.
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            locationList = GsonUtil.jsonToArrayList(resp.getData(),NationAndEducation.class);
            ChoiceListDialog dialog = ChoiceListDialog.getInstance(locationList);
            dialog.show(getSupportFragmentManager(),TAG);
            dialog.setMarkListener(onLocationMarkListener);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 获取流动信息回调
     */
    NetCallBack flowCallBack = new NetCallBack() {
        // Same flow as nationCallBack, writing flowList and reporting selection to
        // onFlowMarkListener.
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            flowList = GsonUtil.jsonToArrayList(resp.getData(),NationAndEducation.class);
            ChoiceListDialog dialog = ChoiceListDialog.getInstance(flowList);
            dialog.show(getSupportFragmentManager(),TAG);
            dialog.setMarkListener(onFlowMarkListener);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * One listener for every clickable view, routed by view id; CustomClickListener only forwards
     * to onNoDoubleClick, so rapid repeat taps are filtered before this code runs.
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                // The back icon lives in the title bar, which was given this activity as its
                // listener owner in initView.
                case R.id.iv_back:
                    KeyboardUtils.hideSoftInput(activity);
                    finish();
                    break;

                case R.id.bt_add:
                    KeyboardUtils.hideSoftInput(activity);
                    addMember();
                    break;

                // The keyboard is hidden first so it does not cover the picker.
                case R.id.tv_birthday:
                    KeyboardUtils.hideSoftInput(activity);
                    birthPicker.show();
                    break;

                case R.id.tv_party_date:
                    KeyboardUtils.hideSoftInput(activity);
                    partyPicker.show();
                    break;

                case R.id.tv_positive_time:
                    KeyboardUtils.hideSoftInput(activity);
                    positivePicker.show();
                    break;

                // The loading dialog opens before the request, and the matching callback closes it
                // whether the fetch succeeds or fails.
                case R.id.tv_nation:
                    showDialog("获取名族...");
                    obtainNationAndEdu(NATION);
                    break;

                case R.id.tv_education:
                    showDialog("获取学历...");
                    obtainNationAndEdu(EDUCATION);
                    break;

                case R.id.tv_location:
                    showDialog("获取归属地...");
                    obtainNationAndEdu(LOCATION);
                    break;

                case R.id.tv_flow:
                    showDialog("获取是否流动...");
                    obtainNationAndEdu(FLOW);
                    break;
            }
        }
    };

    OnMarkClickListener onNationMarkListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int dialogType, int pos) {
            // pos indexes the list stored by the last successful fetch, which is the list this
            // dialog was built from; the description is shown and the code is kept for submission.
            tvNation.setText(nationList.get(pos).getTypeDesc());
            nationCode = nationList.get(pos).getCode();
        }
    };

    OnMarkClickListener onEducationMarkListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int dialogType, int pos) {
            // Same as the nation selection: the description goes to the view and the code goes to
            // educationCode.
            tvEducation.setText(educationList.get(pos).getTypeDesc());
            educationCode = educationList.get(pos).getCode();
        }
    };

    OnMarkClickListener onLocationMarkListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int dialogType, int pos) {
            // Same pattern for affiliation: the description is shown and the code is kept for the
            // "staffAffiliation" parameter.
            tvLocation.setText(locationList.get(pos).getTypeDesc());
            locationCode = locationList.get(pos).getCode();
        }
    };

    OnMarkClickListener onFlowMarkListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int dialogType, int pos) {
            // Same pattern for flow status; flowCode becomes the "isFlow" parameter.
            tvFlow.setText(flowList.get(pos).getTypeDesc());
            flowCode = flowList.get(pos).getCode();
        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids other than the two buttons leave sex unchanged.
            switch (checkedId) {
                case R.id.rb_male:
                    sex = "M";
                    break;
                case R.id.rb_femail:
                    sex = "W";
                    break;
            }
        }
    };

    OnTimeSelectListener birthTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // The picker's display string is shown as is, while the Date is reformatted through
            // getTime for submission.
            tvBirthday.setText(data);
            oneDate = getTime(date);
        }
    };

    OnTimeSelectListener partyTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvPartyDate.setText(data);
            // The party join date follows the same split: display text from the picker, submitted
            // value from getTime.
            twoDate = getTime(date);
        }
    };

    OnTimeSelectListener positiveTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvPositiveDate.setText(data);
            // The confirmation date follows the same split and becomes the "bePartyDate"
            // parameter.
            threeDate = getTime(date);
        }
    };

    /**
     * 显示对话框
     * @param msg 需要显示的文字
     */
    private void showDialog(String msg) {
        // An empty or null message falls back to the dialog's no-argument form.
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        }else {
            dialog = LodingDialog.getInstance();
        }
        // Each call makes a new dialog and overwrites the field, so dismissDialog only closes the
        // most recently shown one.
        dialog.show(getSupportFragmentManager(),TAG);
    }

    /**
     * 取消对话框
     */
    private void dismissDialog() {
        // Guards against a callback arriving when no loading dialog has been created yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
