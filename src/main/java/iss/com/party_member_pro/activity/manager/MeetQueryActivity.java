/*
 * Collects four query inputs and then requests meeting statistics, opening
 * MeetStatisticBarActivity with the result. The inputs are a branch chosen on another screen, a
 * start month and an end month from two pickers, and a meeting type from a dictionary list fetched
 * on demand. One click listener sends each row to its action: launching branch selection for a
 * result, showing a picker, fetching types, or checking the inputs and submitting. The picker,
 * dialog and activity-result callbacks write into branch, startDate, endDate and typeCode, which
 * query() reads. An empty string or null marks an input not yet chosen.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.MeetQueryContent;
import iss.com.party_member_pro.bean.NationAndEducation;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.KeyboardUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.ChoiceListDialog;
import iss.com.party_member_pro.view.LodingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 会议统计 查询页面
 */
public class MeetQueryActivity extends MyBaseActivity{

    /**
     * Ties the branch-selection launch to its reply in onActivityResult; replies with any other
     * request code are ignored there.
     */
    private static final int REQUEST_CODE = 256;
    private static final String TAG = "MeetQueryActivity";
    /**
     * Sent as the dictType parameter when meeting types are fetched.
     */
    private static final String MEET_TYPE = "PM_PARTY_TYPE";

    private Activity activity;

    private CustomTitleBar titleBar;
    private RelativeLayout rlBranch;// 支部
    private TextView tvBranch;
    private TextView tvStartDate;// 开始时间
    private TextView tvEndDate;// 结束时间
    private RelativeLayout rlType;// 类型
    private TextView tvType;
    private Button btQuery;// 查询

    private TimePicker startPicker;
    private TimePickerView startTimePicker;
    private TimePicker endPicker;
    private TimePickerView endTimePicker;

    /**
     * Empty means not yet picked; query() refuses to submit while any of these three strings is
     * empty.
     */
    private String startDate = "";// 起始时间
    private String endDate = "";// 结束时间
    private String typeCode = "";// 会议类型编码

    /**
     * Stays null until a branch reply arrives with extras, and query() checks it before anything
     * else.
     */
    private BranchRes branch;// 选择的支部对象

    /**
     * Replaced by every type fetch; onMarkListener indexes it by the dialog's position, so it must
     * be the same list the dialog was built from.
     */
    private ArrayList<NationAndEducation> typeList;// 会议类型集合

    private LodingDialog lodingDialog;

    private ArrayList<MeetQueryContent> meetQueryList;// 统计集合

    @Override
    public void initView() {
        setContentView(R.layout.activity_meet_query);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        rlBranch = (RelativeLayout) findViewById(R.id.rl_branch);// 支部
        tvBranch = (TextView) findViewById(R.id.tv_branch);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);// 开始时间
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);// 结束时间
        rlType = (RelativeLayout) findViewById(R.id.rl_type);// 类型
        tvType = (TextView) findViewById(R.id.tv_type);
        btQuery = (Button) findViewById(R.id.bt_query);// 查询

        startPicker = new TimePicker(activity);
        // Each side gets its own TimePicker, so start and end selections reach separate listeners;
        // both are limited to the range 2010 to 2040.
        startTimePicker = startPicker.getTimePickerForYM(2010, 2040);
        endPicker = new TimePicker(activity);
        endTimePicker = endPicker.getTimePickerForYM(2010, 2040);

        titleBar.setTitle(getResources().getString(R.string.meet_statistic_meet_query), activity);
        // Used only around the type fetch; the statistics query shows no loading dialog.
        lodingDialog = LodingDialog.getInstance();
    }

    @Override
    public void initListeners() {
        btQuery.setOnClickListener(onClickListener);
        rlBranch.setOnClickListener(onClickListener);
        rlType.setOnClickListener(onClickListener);
        tvStartDate.setOnClickListener(onClickListener);
        tvEndDate.setOnClickListener(onClickListener);
        // Listeners are registered on the TimePicker wrappers, while show() is called on the views
        // returned by getTimePickerForYM.
        startPicker.setOnTimeSelectListener(startTimeListener);
        endPicker.setOnTimeSelectListener(endTimeListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        typeList = new ArrayList<>();// 会议类型
        meetQueryList = new ArrayList<>();
    }

    /**
     * All five clickable views share this listener and are told apart by view id.
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.rl_branch:// 选择支部
                    Bundle bundle = new Bundle();
                    // The chosen branch comes back through onActivityResult under REQUEST_CODE,
                    // not through a callback here.
                    bundle.putBoolean("isSingle", true);
                    bundle.putBoolean("isResult", true);
                    bundle.putString("title", "选择支部");
                    startActivityForResult(BranchSpaceMemberInfoActivity.class, bundle, REQUEST_CODE);
                    break;

                case R.id.tv_start_date:// 选择开始时间
                    // Hides the soft keyboard first so it is not left open over the picker.
                    KeyboardUtils.hideSoftInput(activity);
                    startTimePicker.show();
                    break;

                case R.id.tv_end_date:// 选择结束时间
                    KeyboardUtils.hideSoftInput(activity);
                    endTimePicker.show();
                    break;

                case R.id.rl_type:// 会议类型选择
                    // Types are fetched again on every click rather than cached.
                    obtainType();
                    break;

                case R.id.bt_query:// 查询
                    query();
                    break;
            }
        }
    };

    /**
     * 获取会议类型
     */
    private void obtainType() {
        // Without a logged-in user nothing is requested, because the request needs the user's
        // token.
        if (getCurrentUser() == null) return;
        // Shown before the request; both callback branches dismiss it.
        lodingDialog.show(getSupportFragmentManager(), TAG);
        Param typeType = new Param("dictType", MEET_TYPE);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/dicType/types", TAG, callBack, getCurrentUser().getToken(), typeType);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            lodingDialog.dismiss();
            // The dialog is built from this freshly parsed list, so dialog positions match
            // typeList indexes.
            typeList = GsonUtil.jsonToArrayList(resp.getData(), NationAndEducation.class);
            ChoiceListDialog dialog = ChoiceListDialog.getInstance(typeList);
            dialog.show(getSupportFragmentManager(), TAG);
            dialog.setMarkListener(onMarkListener);
        }

        @Override
        public void OnFailed(String e, int code) {
            lodingDialog.dismiss();
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * 类型选择回调
     */
    OnMarkClickListener onMarkListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int id, int position) {
            // Shows the description but stores only the code for submission; picking position 2
            // displays the third entry's typeDesc and keeps its code.
            tvType.setText(typeList.get(position).getTypeDesc());
            typeCode = typeList.get(position).getCode();
        }
    };

    /**
     * 查询统计
     */
    private void query() {
        // Checks run in a fixed order and only the first gap is reported; with a branch set but no
        // start date, the user sees only the start-date prompt.
        if (getCurrentUser() == null) return;
        if (branch == null) {
            ToastUtils.showToast(activity, "请选择支部");// 选择支部
            return;
        } else if (TextUtils.isEmpty(startDate)) {
            ToastUtils.showToast(activity, "请选择开始时间");// 开始时间
            return;
        } else if (TextUtils.isEmpty(endDate)) {
            ToastUtils.showToast(activity, "请选择结束时间");// 结束时间
            return;
        } else if (TextUtils.isEmpty(typeCode)) {
            ToastUtils.showToast(activity, "请选择会议类型");// 会议类型
            return;
        }
        // 提交
        Param braId = new Param("braId", branch.getId());
        Param signType = new Param("signType", typeCode);
        Param stratDate = new Param("stratDate", startDate);
        // The local variable named endDate hides the field, so this.endDate is needed to read the
        // stored value.
        Param endDate = new Param("endDate", this.endDate);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/sta/pmParty/braPmPartyResults",
                TAG, meetCallBack, getCurrentUser().getToken(), braId, signType, stratDate, endDate);
    }

    /**
     * 会议统计查询回调
     */
    NetCallBack meetCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The parsed list is passed on under the key "list"; putParcelableArrayList requires
            // MeetQueryContent to be Parcelable.
            meetQueryList = GsonUtil.jsonToArrayList(resp.getData(), MeetQueryContent.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", meetQueryList);
            startActivity(MeetStatisticBarActivity.class, bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            // Only a message is shown; all chosen inputs stay set, so the user can query again.
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * 选择支部数据回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The branch is replaced only on RESULT_OK with extras present; a cancelled
                    // selection keeps the previous branch.
                    if (data.getExtras() != null) {
                        branch = new BranchRes();
                        // Rebuilds the branch from the braId, braCode and braName extras; only the
                        // id is submitted, while code and name are shown joined by a space.
                        branch.setId(data.getExtras().getInt("braId"));
                        branch.setPartyCode(data.getExtras().getString("braCode"));
                        branch.setPartyName(data.getExtras().getString("braName"));
                        tvBranch.setText(branch.getPartyCode() + " " + branch.getPartyName());
                    }
                }
                break;
        }
    }

    /**
     * 开始时间回调
     */
    OnTimeSelectListener startTimeListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // The label shows year and month, while the stored value is the full timestamp string
            // that is submitted.
            tvStartDate.setText(getShowTime(date));
            startDate = getTime(date);
        }
    };

    /**
     * 结束时间回调
     */
    OnTimeSelectListener endTimeListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvEndDate.setText(getShowTime(date));
            endDate = getTime(date);
        }
    };

    /**
     * 返回时间
     */
    private String getShowTime(Date date) {// 显示用
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    private String getTime(Date date) {// 提交
        // The day and time in the submitted string come from the picked Date unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
