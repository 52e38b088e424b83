/*
 * Lists dues reminder records for administrators in a pull-to-refresh SpringView, fetching fifteen
 * rows per page. doBusiness starts with an empty list and fetches page 1. A pull-down resets
 * pageNum to 1, and a pull-up increments it. The shared callBack either replaces or extends list,
 * then setAdapter refreshes the ListView and the empty-data label. Picking a month updates the
 * cutoff label and reloads from page 1. pageNum is the state that ties the refresh listener, the
 * request, the callback and the adapter together.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DuesRemindAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Dues;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DuesRemindHistoryActivity extends MyBaseActivity {

    private static final String TAG = "MessageListActivity";

    private Activity activity;

    /**
     * Rows requested per page. pageNum is 1-based and is sent alongside it as the page parameter.
     */
    private int pageSize = 15;
    private int pageNum = 1;

    private CustomTitleBar titleBar;
    private TextView tvTime;
    private SpringView springView;
    private ListView lvDues;
    private TextView noData;

    private DuesRemindAdapter adapter;
    private List<Dues> list;

    /**
     * Picker view taken from the TimePicker helper. The helper itself receives the selection
     * listener in initListeners.
     */
    private TimePickerView timePicker ;
    private TimePicker picker;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_time:
                    timePicker.show();
                    break;
            }
        }
    };

    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // Only year and month are kept for the label: a four-digit year, a slash, then a
            // two-digit month.
            String dates = DateUtils.TimeStamp2Date(date.getTime(), "yyyy/MM");
            tvTime.setText("截止日期:" + dates);
            pageNum = 1;
            getData();
        }
    };


    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The refresh or load animation is stopped first on both outcomes, so the spinner
            // never stays up after a reply.
            stopRefresh();
            // Pages after the first are appended to the current rows; page 1 replaces them with
            // the parsed response.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), Dues.class));
            } else {
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), Dues.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Undoes the increment made by onLoadmore, so the next pull-up asks for the same page
            // again. Page 1 needs no rollback.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum += 1;
            getData();
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_dues_remind_history);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tvTime = (TextView) findViewById(R.id.tv_time);
        springView = (SpringView) findViewById(R.id.springview);
        lvDues = (ListView) findViewById(R.id.lv_dues);
        noData = (TextView) findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        titleBar.setTitle(getResources().getString(R.string.supervise_manager_run_remind_history), activity);

        picker = new TimePicker(activity);
        timePicker= picker.getTimePicker();

    }

    @Override
    public void initListeners() {
        tvTime.setOnClickListener(onClickListener);
        picker.setOnTimeSelectListener(onTimeSelectListener);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        tvTime.setText("截止日期:" + DateUtils.TimeStamp2Date((new Date()).getTime(), "yyyy/MM"));
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        getData();
    }


    private void setAdapter() {
        // The empty label follows the whole accumulated list, not just the last page received.
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // Appended pages go into the same list object the adapter was built with, so a notify is
        // enough. Page 1 produces a new list, which needs a new adapter.
        if (pageNum > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new DuesRemindAdapter(activity, list);
        lvDues.setAdapter(adapter);
    }

    private void getData() {
        List<Param> params = new ArrayList<>();
        params.add(new Param("size", pageSize));
        params.add(new Param("page", pageNum));
        params.add(new Param("payStatus", "02")); //交费状态
        params.add(new Param("feeType", "YB"));//费用类别
        params.add(new Param("isAdmin", "true"));
        String url = "http://203.0.113.10:7070/and/partyFee/queryBraPartyFeeForAnd";
        // With a child branch selected, the branch-specific endpoint is used and the branch id is
        // added as braId; otherwise the general query is sent.
        if (getChildBranch() != null) {
            url = "http://203.0.113.10:7070/and/partyFee/queryBraPartyFeeForAndWithBraId";
            params.add(new Param("braId", getChildBranch().getId()));
        }
        // The request carries the current user's token and is tagged TAG + "_list"; the reply goes
        // to callBack.
        OkHttpUtil.getInstance().requestAsyncGet(url, TAG + "_list", callBack, getCurrentUser().getToken(), params);
    }

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }
}
