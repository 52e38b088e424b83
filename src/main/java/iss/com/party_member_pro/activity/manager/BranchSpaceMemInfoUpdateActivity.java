/*
 * Shows one branch member's record in a form whose text fields are disabled. initData unpacks the
 * branch id and name and a serialized SpacePartyMember from the intent extras, fills the form and
 * masks the ID number and phone. Sex, the nation and education codes, the three raw date strings,
 * the member id and the audit fields are kept in fields, so that addMember can post them back with
 * the form text. Nation and education choices come from a dictionary request whose callback opens
 * a ChoiceListDialog, and the date pickers write into the same date fields. Each request follows a
 * showDialog call, and its callback ends with dismissDialog.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.NationAndEducation;
import iss.com.party_member_pro.bean.SpacePartyMember;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.KeyboardUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.RegexUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.ChoiceListDialog;
import iss.com.party_member_pro.view.LodingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BranchSpaceMemInfoUpdateActivity extends MyBaseActivity{

    /**
     * These serve both as the mark that obtainNationAndEdu switches on and as the dictType value
     * sent to the dictionary endpoint, so each must equal the type name the server expects.
     */
    private static final String NATION="NATION";
    private static final String EDUCATION="EDUCATION";
    private static final String TAG="BranchSpaceMeminfoAddActivity";
    /**
     * These are fixed masks. The phone keeps its first three and last four characters around four
     * asterisks, and a span of up to ten characters of the ID number becomes ten asterisks.
     */
    private static final String PHONE_SUB = "****";
    private static final String PERSON_SUB = "**********";

    private Activity activity;

    private CustomTitleBar titleBar;
    private EditText etName;
    private RadioGroup rgSex;
    private RadioButton rbMale;
    private RadioButton rbFemail;
    private EditText etNo;
    private EditText etPhone;
    private EditText etMoney;
    private TextView tvBranch;
    private TextView tvNation;
    private TextView tvEducation;
    private TextView tvBirthday;
    private TextView tvPartyDate;
    private TextView tvPositiveDate;
    private EditText etCompany;
    private EditText etFamily;
    private Button btAdd;
    private TextView tvPartyAge;
    private LinearLayout ll_age;

    /**
     * This is the sex code that addMember sends. It starts as M and is overwritten by the member's
     * value, but only when that value is M or W, and by the radio group listener.
     */
    private String sex="M";
    /**
     * These hold codes, not display labels: the text views show the label, and these keep the
     * value that is posted back.
     */
    private String nationCode="";
    private String educationCode="";
    private ArrayList<NationAndEducation> nationList;
    private ArrayList<NationAndEducation> educationList;
    /**
     * This stays -1 only when the intent has no extras at all. The branch name is shown only for a
     * non-negative id with a non-null name.
     */
    private int braId=-1;
    private String braName;
    private LodingDialog dialog;
    /**
     * These are raw date strings in yyyy-MM-dd HH:mm:ss form for the birthday, join date and
     * full-membership date. They start as the member's values, are replaced when a picker fires,
     * and are what addMember sends, while the text views show only the date part.
     */
    private String oneDate="";
    private String twoDate="";
    private String threeDate="";
    /**
     * This is the member's key, sent as the id parameter so the server updates this record.
     */
    private int memId;
    private TextView tvFlow,tvLocation;



    @Override
    public void initView() {
        // The add-member layout is reused here, and the inputs are disabled below so that the data
        // can be viewed but not typed over.
        setContentView(R.layout.activity_branch_space_meminfo_add);
        activity=this;
        titleBar=findViewById(R.id.title_bar);
        etName=findViewById(R.id.et_name);
        rgSex=findViewById(R.id.rg_sex);
        rbMale=findViewById(R.id.rb_male);
        rbFemail=findViewById(R.id.rb_femail);
        etNo=findViewById(R.id.et_no);
        etPhone=findViewById(R.id.et_phone);
        etMoney=findViewById(R.id.et_money);
        tvBranch=findViewById(R.id.tv_branch);
        tvNation=findViewById(R.id.tv_nation);
        tvEducation=findViewById(R.id.tv_education);
        tvBirthday=findViewById(R.id.tv_birthday);
        tvPartyDate=findViewById(R.id.tv_party_date);
        tvPositiveDate=findViewById(R.id.tv_positive_time);
        etCompany=findViewById(R.id.et_company);
        etFamily=findViewById(R.id.et_family);
        btAdd=findViewById(R.id.bt_add);
        ll_age=findViewById(R.id.ll_age);
        tvPartyAge=findViewById(R.id.tv_party_age);

        tvLocation=findViewById(R.id.tv_location);
        tvFlow=findViewById(R.id.tv_flow);

        // Each date gets its own TimePicker wrapper and picker view, both built with the bounds
        // 1950 and 2020.
        onePicker=new TimePicker(activity);
        birthPicker=onePicker.getTimePicker(1950,2020);
        twoPicker=new TimePicker(activity);
        partyPicker=twoPicker.getTimePicker(1950,2020);
        threePicker=new TimePicker(activity);
        positivePicker=threePicker.getTimePicker(1950,2020);

        titleBar.setTitle(getResources().getString(R.string.branch_space_item1_query),this);
        etName.setEnabled(false);
        etNo.setEnabled(false);
        etPhone.setEnabled(false);
        etMoney.setEnabled(false);
        etCompany.setEnabled(false);
        etFamily.setEnabled(false);
    }

    @Override
    public void initListeners() {
        // The submit button is hidden on this screen.
        btAdd.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            try {
                // Bundle.getInt returns 0 when the key is absent, so a missing braId still passes
                // the non-negative check if braName is present.
                braId=extras.getInt("braId");
                braName=extras.getString("braName");
                if (braId>=0&&braName!=null){
                    tvBranch.setText(braName);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // This is a separate try, so a failure reading the member leaves the branch setup
            // above intact. An exception while filling stops at the failing field, and every later
            // field keeps its layout default.
            try {
                member=(SpacePartyMember) extras.getSerializable("party_member");
                if (member!=null){
                    memId=member.getId();
                    // Blank values are shown as a single space instead of being left empty.
                    // isEmpty also treats the text null as blank.
                    if (!isEmpty(member.getName())) {
                        etName.setText(member.getName());
                    }else {
                        etName.setText(" ");
                    }
                    // Only M and W check a radio button. Any other value leaves sex at its default
                    // M.
                    if ("M".equals(member.getSex())){
                        rbMale.setChecked(true);
                        sex=member.getSex();
                    }else if ("W".equals(member.getSex())){
                        rbFemail.setChecked(true);
                        sex=member.getSex();
                    }
                    // Example: for the 18-character "110101199001011234", the span is indices 6 to
                    // 15, "1990010112", and the result is "110101**********34". For an ID of 8
                    // characters, the two trailing characters still become ten asterisks.
                    if (!isEmpty(member.getPersonId())&&member.getPersonId().length()>6) {

                        String data=member.getPersonId().substring(6,Math.min(16,member.getPersonId().length()));
                        // String.replace swaps every occurrence of that span, not only the one
                        // that starts at index 6.
                        String replace = member.getPersonId().replace(data, PERSON_SUB);
                        etNo.setText(replace);
                    }else {
                        etNo.setText(" ");
                    }
                    // This expects at least 11 characters. Example: "13812345678" becomes "138" +
                    // "****" + "5678", and a shorter value makes substring throw into the catch
                    // below.
                    if (!isEmpty(member.getPhone())) {
                        String one = member.getPhone().substring(0, 3);
                        String two = member.getPhone().substring(7, 11);
                        String result = one + PHONE_SUB + two;
                        etPhone.setText(result);
                    }else {
                        etPhone.setText(" ");
                    }
                    // If the getter returns null, concatenating it with an empty string gives the
                    // text null, which isEmpty treats as blank.
                    if (!isEmpty(member.getMoney()+"")) {
                        etMoney.setText(member.getMoney()+"");
                    }else {
                        etMoney.setText(" ");
                    }
                    // The party-age row is shown whenever the value is not blank. Otherwise it is
                    // hidden and its text is reset to 0.
                    if (!isEmpty(member.getPartyAge()+"")){
                        ll_age.setVisibility(View.VISIBLE);
                        tvPartyAge.setText(member.getPartyAge()+"");
                    }else {
                        ll_age.setVisibility(View.GONE);
                        tvPartyAge.setText("0");
                    }

                    // The code is stored even when the label is blank, so an update resends the
                    // member's current nation.
                    nationCode=member.getNation();
                    if (!isEmpty(member.getNationLabel())) {
                        tvNation.setText(member.getNationLabel());
                    }else {
                        tvNation.setText(" ");
                    }
                    educationCode=member.getEducation();
                    if (!isEmpty(member.getEducationLabel())) {
                        tvEducation.setText(member.getEducationLabel());
                    }else {
                        tvEducation.setText(" ");
                    }
                    // getShowTime runs twice, once for the test and once for display. It cuts the
                    // stored timestamp down to its date part.
                    if (!isEmpty(getShowTime(member.getBirthday()))) {
                        tvBirthday.setText(getShowTime(member.getBirthday()));
                    }else {
                        tvBirthday.setText(" ");
                    }
                    // The raw value, not the shortened display text, is what gets sent back.
                    oneDate=member.getBirthday();

                    if (!isEmpty(getShowTime(member.getJoinDate()))) {
                        tvPartyDate.setText(getShowTime(member.getJoinDate()));
                    }else {
                        tvPartyDate.setText(" ");
                    }
                    twoDate=member.getJoinDate();
                    if (!isEmpty(getShowTime(member.getBePartyDate()))) {
                        tvPositiveDate.setText(getShowTime(member.getBePartyDate()));
                    }else {
                        tvPositiveDate.setText(" ");
                    }
                    threeDate=member.getBePartyDate();
                    if (!isEmpty(member.getUnitAddress())) {
                        etCompany.setText(member.getUnitAddress());
                    }else {
                        etCompany.setText(" ");
                    }
                    if (!isEmpty(member.getFamilyAddress())) {
                        etFamily.setText(member.getFamilyAddress());
                    }else {
                        etFamily.setText(" ");
                    }

                    if (!isEmpty(member.getStaffAffiliation())) {
                        tvLocation.setText(member.getStaffAffiliation());
                    }else {
                        tvLocation.setText(" ");
                    }
                    if (!isEmpty(member.getIsFlow())) {
                        tvFlow.setText(member.getIsFlow());
                    }else {
                        tvFlow.setText(" ");
                    }

                    // The audit fields are carried through unchanged and posted back with the
                    // update.
                    createUsr=member.getCreateUsr();
                    createDate=member.getCreateDate();
                    updateUsr=member.getUpdateUsr();
                    updateDate=member.getUpdateDate();

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }


    }

    @Override
    public void doBusiness() {
        // The lists start empty. The dictionary callbacks replace them with the parsed response
        // before opening a choice dialog.
        nationList=new ArrayList<>();
        educationList=new ArrayList<>();
    }


    /**
     * The form is read and then checked in this order: name, ID number, phone present, phone
     * format, party fee. The first failure shows a toast and returns. Otherwise every field is
     * posted as a request parameter together with the user's token. isFlow, accNum, password and
     * position are sent as empty strings.
     */
    private void addMember(){
        String name = etName.getText().toString().trim();
        String sex = this.sex;
        String no = etNo.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        String nation = nationCode;
        String birthday = oneDate;
        String education = educationCode;
        String partyDate = twoDate;
        String possDate = threeDate;
        String company = etCompany.getText().toString().trim();
        String family = etFamily.getText().toString().trim();

        if (TextUtils.isEmpty(name)){
            ToastUtils.showToast(activity,"姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(no)){
            ToastUtils.showToast(activity,"身份证号");
            return;
        }
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showToast(activity,"手机号码不能为空");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)){
            ToastUtils.showToast(activity,"请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(money)){
            ToastUtils.showToast(activity,"党费金额不能为空");
            return;
        }

        // The identity and audit parameters come from the member loaded in initData, so the server
        // can match and update the existing row.
        Param param17=new Param("id",memId);
        Param param18=new Param("createUsr",createUsr);
        Param param19=new Param("createDate",createDate);
        Param param20=new Param("updateUsr",updateUsr);
        Param param21=new Param("updateDate",updateDate);
        Param param1=new Param("name",name);
        Param param2=new Param("sex",sex);
        Param param3=new Param("personId",no);
        Param param4=new Param("braId",braId);
        Param param5=new Param("money",money);
        Param param6=new Param("phone",phone);
        Param param7=new Param("isFlow","");
        Param param8=new Param("accNum","");
        Param param9=new Param("password","");
        Param param10=new Param("position","");
        Param param11=new Param("nation",nation);
        Param param12=new Param("birthday",birthday);
        Param param13=new Param("education",education);
        Param param14=new Param("joinDate",partyDate);
        Param param15=new Param("bePartyDate",possDate);
        Param param16=new Param("unitAddress",company);
        Param param17_=new Param("familyAddress",family);
        // This logs the three raw date strings being sent.
        LogUtils.E(TAG,oneDate+","+twoDate+","+threeDate);

        // The current user's token goes with the request, and the result arrives on callBack.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pm/updateBraPm",TAG,callBack,getCurrentUser().getToken(),param1,param2,
                param3,param4,param5,param6,param7,
                param8,param9,param10,param11,param12,param13,param14,param15,param16,param17_,param17,param18,param19,param20,param21);

    }

    /**
     * On success, this shows the server message and closes the screen. On failure, it shows the
     * error text and keeps the screen open for another try.
     */
    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity,resp.getMsg());
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };
    /**
     * Nothing happens without a current user. Otherwise this requests the dictionary of the given
     * type and sends the response to the matching callback. Any other mark is ignored.
     */
    private void obtainNationAndEdu(String mark){
        if (getCurrentUser()==null){
            return;
        }
        if (NATION.equals(mark)) {
            Param param1=new Param("dictType",mark);
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types",TAG,nationCallBack,getCurrentUser().getToken(),param1);
        }else if (EDUCATION.equals(mark)){
            Param param1=new Param("dictType",mark);
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types",TAG,educationCallBack,getCurrentUser().getToken(),param1);
        }
    }

    /**
     * nationList is replaced before the dialog is built, so the position that onNationMarkListener
     * receives indexes the same list the dialog shows.
     */
    NetCallBack nationCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            nationList=GsonUtil.jsonToArrayList(resp.getData(),NationAndEducation.class);
            ChoiceListDialog dialog=ChoiceListDialog.getInstance(nationList);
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
     * This mirrors nationCallBack, but for educationList and onEducationMarkListener.
     */
    NetCallBack educationCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            educationList=GsonUtil.jsonToArrayList(resp.getData(),NationAndEducation.class);
            ChoiceListDialog dialog=ChoiceListDialog.getInstance(educationList);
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
     * position indexes the most recently fetched list. The item's description is shown and its
     * code is kept for the update.
     */
    OnMarkClickListener onNationMarkListener=new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int id, int position) {
            tvNation.setText(nationList.get(position).getTypeDesc());
            nationCode=nationList.get(position).getCode();
        }
    };

    OnMarkClickListener onEducationMarkListener=new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int id, int position) {
            tvEducation.setText(educationList.get(position).getTypeDesc());
            educationCode=educationList.get(position).getCode();
        }
    };

    /**
     * Clicks are routed by view id. Back hides the keyboard and closes the screen. Nation and
     * education fetch their dictionaries behind a loading dialog. The date fields open their
     * pickers, and the add button submits.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    KeyboardUtils.hideSoftInput(activity);
                    finish();
                    break;
                case R.id.tv_nation:
                    showDialog("获取名族...");
                    obtainNationAndEdu(NATION);
                    break;
                case R.id.tv_education:
                    showDialog("获取学历...");
                    obtainNationAndEdu(EDUCATION);
                    break;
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
                case R.id.bt_add:
                    // The dialog is shown first so that callBack can dismiss it when the request
                    // ends.
                    showDialog("正在修改...");
                    KeyboardUtils.hideSoftInput(activity);
                    addMember();
                    break;
            }
        }
    };

    /**
     * This keeps sex in step with the radio group, using the same M and W codes that initData
     * reads.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.rb_femail:
                    sex="W";
                    break;
                case R.id.rb_male:
                    sex="M";
                    break;
            }
        }
    };

    /**
     * The picker supplies a display string and a Date. The text view gets the string, and the date
     * field gets the Date reformatted as a full timestamp.
     */
    OnTimeSelectListener birthTimeSelectListener=new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvBirthday.setText(data);
            oneDate=getTime(date);
        }
    };

    OnTimeSelectListener partyTimeSelectListener=new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvPartyDate.setText(data);
            twoDate=getTime(date);
        }
    };

    OnTimeSelectListener positiveTimeSelectListener=new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvPositiveDate.setText(data);
            threeDate=getTime(date);
        }
    };

    /**
     * This formats as yyyy-MM-dd HH:mm:ss, the same pattern that getShowTime parses, so picked
     * dates and loaded dates are sent in one format.
     */
    private String getTime(Date date){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
    /**
     * This returns an empty string for null or empty input. Otherwise it parses the timestamp to
     * milliseconds and reformats it, so for example 1990-01-01 08:30:00 becomes 1990-01-01.
     */
    private String getShowTime(String time){
        String timeStr="";
        if (!TextUtils.isEmpty(time)){
            long l = DateUtils.strToDate(time, "yyyy-MM-dd HH:mm:ss");
            timeStr=DateUtils.TimeStamp2Date(l,"yyyy-MM-dd");
        }
        return timeStr;
    }

    /**
     * Set by initData from the party_member extra.
     */
    private SpacePartyMember member;
    private TimePickerView birthPicker;
    private TimePickerView partyPicker;
    private TimePickerView positivePicker;
    /**
     * These audit values are copied from member and returned unchanged in the update.
     */
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;

    private TimePicker onePicker;
    private TimePicker twoPicker;
    private TimePicker threePicker;

    /**
     * The dialog field is replaced on each call, so dismissDialog closes only the latest dialog.
     * An empty message uses the default dialog.
     */
    private void showDialog(String msg){
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        }else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(),TAG);
    }

    /**
     * This does nothing when no dialog has been shown yet.
     */
    private void dismissDialog(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * A value counts as blank when it is null, empty, or the literal text null, which is what
     * concatenating a null with a string produces.
     */
    private boolean isEmpty(String str){
        return "null".equals(str)||"".equals(str)||TextUtils.isEmpty(str);
    }
}
