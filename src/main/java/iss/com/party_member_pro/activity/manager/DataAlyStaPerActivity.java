/*
 * Shows a paged, pull-to-refresh list of detail records for one statistics entry that is passed in
 * the launching intent. initData reads the entry, doBusiness sets the title and starts the first
 * request, and getData posts the entry's filter object as JSON with the current page and size. The
 * callback merges the results into list, and setAdapter then rebuilds or refreshes the
 * RecyclerView. The SpringView listener drives pageNum, and the callback reads it to decide
 * between replacing the list and appending to it.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DataAlyStaPerAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.DataAlyStaPerson;
import iss.com.party_member_pro.bean.DataAnalysisSta;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计分析 - 详情
 */

public class DataAlyStaPerActivity extends MyBaseActivity {
    private static final String TAG = "DataAlyStaPerActivity";

    private Activity activity;

    private CustomTitleBar titleBar;
    private SpringView springView;
    private TextView noData;
    private RecyclerView rvList;

    private DataAnalysisSta sta;
    private WaitDialog waitDialog;

    private List<DataAlyStaPerson> list;
    private DataAlyStaPerAdapter adapter;
    /**
     * pageNum is 1-based, and pageSize is sent unchanged with every request.
     */
    private int pageNum = 1, pageSize = 15;
    /**
     * Read from the filter object; it picks the title suffix and is passed to the adapter.
     */
    private boolean isPerson;

    @Override
    public void initView() {
        setContentView(R.layout.activity_data_aly_sta_per);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        titleBar.setTitle("统计分析", activity);
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the extra is missing, and doBusiness then returns early, so no
            // request is ever made.
            sta = (DataAnalysisSta) bundle.getSerializable("obj");
        }
    }

    @Override
    public void doBusiness() {
        if (sta == null) {
            return;
        }

        isPerson = sta.getListBean().getDto().isPerson();
        if (isPerson) {
            titleBar.setTitle(sta.getTabName() + "人数", activity);
        } else {
            titleBar.setTitle(sta.getTabName() + "个数", activity);
        }
        list = new ArrayList<>();
        showDialog("加载中...");
        getData();
    }

    /**
     * 获取二次统计数据
     */
    private void getData() {
        // The filter object is changed in place, so the page and size it carries always match the
        // page being requested.
        sta.getListBean().getDto().setPage(pageNum);
        sta.getListBean().getDto().setSize(pageSize);
        String json = new Gson().toJson(sta.getListBean().getDto());
        LogUtils.E(TAG, "json:" + json);
        OkHttpUtil.getInstance().requestPostJson("http://203.0.113.1:7070/fun/statistics/details", TAG, callBack, getCurrentUser().getToken(), json);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        if (list.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // On page 1 a fresh adapter is built around the current list; this is needed because the
        // callback replaces list with a new object on refresh. Later pages only notify, which
        // relies on list still being the object the adapter holds.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
        } else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvList.setLayoutManager(layoutManager);
            adapter = new DataAlyStaPerAdapter(activity, list, isPerson);
            rvList.setAdapter(adapter);
            rvList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Ends both the header and footer animations, so one call covers refresh and load-more.
        springView.onFinishFreshAndLoad();
    }

    /**
     * 显示弹窗
     */
    private void showDialog(String mas) {
        waitDialog = new WaitDialog(activity, mas);
        waitDialog.show();
    }

    /**
     * 取消弹窗
     */
    private void disDailog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp response) {
            stopRefresh();
            disDailog();
            // Example: after onLoadmore moves pageNum from 1 to 2, the results are appended to the
            // list the adapter already shows, while on page 1 they replace it.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(response.getData(), DataAlyStaPerson.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(response.getData(), DataAlyStaPerson.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String msg, int errorCode) {
            stopRefresh();
            disDailog();
            // Rolls back the increment made by onLoadmore, so the next load-more asks for the same
            // page again; page 1 stays at 1.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, msg);
        }
    };

    /**
     * 下拉刷新、上拉加载
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the callback replace the list and makes setAdapter rebuild the
            // adapter.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };
}
