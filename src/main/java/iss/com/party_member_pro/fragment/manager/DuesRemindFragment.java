/*
 * Lists Dues records and lets the user send a dues reminder. init wires the views, the
 * pull-to-refresh listener, the click listener and the month picker, and writes the current time
 * into the deadline label. It then shows a loading dialog and sends the first list request. Every
 * list response, whether from the first load, a refresh or a month pick, goes through
 * listCallBack, which closes the dialog and the refresh header and replaces the list. The reminder
 * button posts a separate request with its own callback and is refused when getChildBranch returns
 * a branch.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DuesRemindAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.Dues;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <b>功能描述：</b>  党费催缴
 */

public class DuesRemindFragment extends BaseFragment {

    private static final String TAG = "DuesRemindFragment";
    private Activity activity;
    private View view;
    private TextView dues_remind_times;
    private ListView dues_remind_list;
    private DuesRemindAdapter adapter;
    private List<Dues> list;
    private Button btRemind;
    private TimePickerView timePicker;
    private SpringView springView;
    private TextView noData;
    private TimePicker picker;
    private int pageSize = 20;
    /**
     * Reset to 1 on refresh and on month selection, and increased on load-more; setAdapter reads
     * it to choose between rebuilding the adapter and notifying it.
     */
    private int pageNum = 1;
    private LodingDialog lodingDialog;
    /**
     * Takes no arguments: the branch and the user come from getChildBranch and getUser when each
     * request is built.
     */
    public static DuesRemindFragment getInstance(){
        DuesRemindFragment fragment = new DuesRemindFragment();

        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        this.activity = (Activity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dues_remind_fragment_layout,null);
        init();
        return view;
    }

    /**
     * Order matters here: initViews creates the picker and springView that initListener registers
     * on, and doBusiness shows the dialog before requesting so that listCallBack has a dialog to
     * dismiss.
     */
    private void init() {
        initViews();
        initListener();
        initData();
        doBusiness();
    }

    private void initViews() {
        dues_remind_times = (TextView)view.findViewById(R.id.dues_remind_times);
        dues_remind_list = (ListView)view.findViewById(R.id.dues_remind_list);
        btRemind =(Button)view.findViewById(R.id.bt_remind);
        springView =(SpringView)view.findViewById(R.id.springview);
        noData = (TextView)view.findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity,true));
        picker = new TimePicker(activity);
        // The TimePickerView comes from the TimePicker wrapper. Clicks on the deadline label show
        // it, and the wrapper reports the choice through onTimeSelectListener.
        timePicker = picker.getTimePicker();
    }

    private void initListener() {
        picker.setOnTimeSelectListener(onTimeSelectListener);
        springView.setListener(onFreshListener);
        btRemind.setOnClickListener(onClickListener);
        dues_remind_times.setOnClickListener(onClickListener);
    }

    private void initData() {
        // The initial label shows the current time as yyyy-MM-dd HH:mm; a later pick replaces it
        // with only yyyy/MM.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date());
        dues_remind_times.setText("截止日期:"+time);
    }
    private void doBusiness() {
        showDialog("");
        initListData();
    }
    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            stopRefresh();
            // Each response replaces the list object outright; nothing is appended here.
            list = GsonUtil.jsonToArrayList(resp.getData(),Dues.class);
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            ToastUtils.showToast(e);
        }
    };
    private void initListData() {
        List<Param> params = new ArrayList<>();
        // Fixed payStatus and feeType filter values go with every list request.
        params.add(new Param("payStatus","01"));
        params.add(new Param("feeType","YB"));
        String url = "http://203.0.113.10:7070/and/partyFee/queryWebBraPartyFee";
        // With a child branch selected, the request switches to the branch-specific endpoint and
        // adds braId; otherwise the unscoped endpoint is used with only the two filters.
        if (getChildBranch()!=null){
            url = "http://203.0.113.10:7070/and/partyFee/queryWebBraPartyFeeWithBraId";
            params.add(new Param("braId",getChildBranch().getId()));
        }
        // The _list suffix gives the list request a different tag from the reminder post, which
        // uses plain TAG.
        OkHttpUtil.getInstance().requestAsyncGet(url,TAG+"_list", listCallBack,getUser().getToken(),params);
    }

    private void setAdapter() {
        // An empty response shows the no-data text and hides it otherwise.
        if (list.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        // A new adapter is built on page 1 or when none exists yet; later pages only notify the
        // existing one.
        if (pageNum>1&&adapter!=null){
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new DuesRemindAdapter(activity,list);
        dues_remind_list.setAdapter(adapter);
    }
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            initListData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            initListData();
        }
    };
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dues_remind_times:
                    timePicker.show();
                    break;
                case R.id.bt_remind:
                    // With a child branch selected, a toast refuses the reminder and no request is
                    // sent.
                    if (getChildBranch()!=null){
                        ToastUtils.showToast("视察模式下无法增删改数据");
                        return;
                    }
                    sendInform();
                    break;
            }
        }
    };
    /**
     * 发送党费提醒
     */
    private void sendInform() {
        // The token comes from MyApplication's current user rather than getUser, and the post
        // carries no parameters besides it.
        String token = MyApplication.getInstance().getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/partyFee/askAllPay",TAG,callBack,token);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Shows only a toast; the list is not reloaded after a successful reminder.
            ToastUtils.showToast(activity,"催缴成功");
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity,e);
        }
    };
    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            String head = "截止日期:";
            // Keeps only the year and month of the picked date, formatted by
            // DateUtils.TimeStamp2Date from its epoch milliseconds.
            String time = DateUtils.TimeStamp2Date(date.getTime(),"yyyy/MM");
            dues_remind_times.setText(head+time);
            // Resets paging to the first page and reloads the list through listCallBack.
            pageNum = 1;
            initListData();
        }
    };
    /**
     * 对话框
     * */
    private void showDialog(String msg){
        // A non-empty message selects the message variant of LodingDialog; doBusiness passes an
        // empty string, so the default dialog is shown.
        if (!TextUtils.isEmpty(msg)){
            lodingDialog = LodingDialog.getInstance(msg);
        }else{
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.setCancel(true);
        lodingDialog.show(getFragmentManager(),TAG);
    }
    private void dismissDialog(){
        // The null check covers a dismiss before any dialog has been created.
        if (lodingDialog!=null)
            lodingDialog.dismiss();
    }
}
