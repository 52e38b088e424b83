/*
 * Shows a paged list of people for one meeting-statistics entry, identified by the
 * MeetStatisticList id and the RationBean preType passed in the intent. The first page loads on
 * start behind a loading dialog. Pulling down resets pageNum to 1 and reloads, and pulling up
 * advances pageNum and fetches the next page. The shared pageNum decides whether the response
 * replaces or extends list, and whether setAdapter builds a new adapter or refreshes the existing
 * one.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MeetStaPersonAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MeetStaPerson;
import iss.com.party_member_pro.bean.MeetStatistic;
import iss.com.party_member_pro.bean.MeetStatisticList;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议统计 人员列表
 */
public class MeetStaPersonActivity extends MyBaseActivity{

    private static final String TAG = "MeetStaPersonActivity";

    private Activity activity;

    private CustomTitleBar titleBar;
    private SpringView springView;// 上拉加载下拉刷新
    private RecyclerView rvList;// 列表
    private TextView noData;// 暂无数据

    private MeetStatistic.RationBean rationBean;
    private MeetStatisticList meetList;
    private List<MeetStaPerson> list;
    private MeetStaPersonAdapter adapter;

    /**
     * One-based page index; onLoadmore increments it before requesting, and OnFailed steps it
     * back, so it tracks the last page that loaded.
     */
    private int pageNum = 1;
    /**
     * Sent with every request as the page size.
     */
    private int pageSize = 15;

    private LodingDialog lodingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_meet_sta_person);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        springView = (SpringView) findViewById(R.id.springview);// 上拉加载下拉刷新
        noData = (TextView) findViewById(R.id.list_nodata);// 暂无数据
        rvList = (RecyclerView) findViewById(R.id.rv_list);// 列表

        // The header and footer provide the pull-down and pull-up gestures that reach
        // onFreshListener.
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        titleBar.setTitle("人员列表", activity);
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are read as Serializable, under the keys obj and meet; getData needs
            // both.
            rationBean = (MeetStatistic.RationBean)bundle.getSerializable("obj");
            meetList = (MeetStatisticList)bundle.getSerializable("meet");
        }
        // Replaces the title set in initView with the entry's type followed by 人员列表.
        titleBar.setTitle(rationBean.getType() + "人员列表");
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        // An empty string selects the default loading dialog.
        showDialog("");
        getData();
    }

    /**
     * 加载数据
     */
    private void getData() {
        if (getCurrentUser() == null) {
            // Closes the dialog opened in doBusiness so it does not stay up when no request is
            // made.
            dismissDialog();
            return;
        }
        Param id = new Param("id", meetList.getId());
        Param type = new Param("type", rationBean.getPreType());
        Param page = new Param("page", pageNum);
        Param size = new Param("size", pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/sta/pmParty/braPmPartyUsers",
                TAG, callBack, getCurrentUser().getToken(), id, type, page, size);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            dismissDialog();
            // A pageNum above 1 means load-more, so items are appended; page 1 swaps in a new list
            // object, which is why setAdapter must then build a fresh adapter.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), MeetStaPerson.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), MeetStaPerson.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            dismissDialog();
            // If page 3 fails, pageNum returns to 2, so the next pull-up asks for page 3 again; a
            // failure on page 1 leaves it at 1.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always starts again from the first page.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // 暂无数据
        if (list.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

        // 加载更多时只刷新已有适配器
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new MeetStaPersonAdapter(activity, list);
        rvList.setAdapter(adapter);
    }

    /**
     * 关闭springview
     */
    private void stopRefresh() {
        // Ends both the refresh and the load-more animation, whichever is running.
        springView.onFinishFreshAndLoad();
    }

    /**
     * Non-empty text requests a dialog carrying that text; the returned dialog is kept so
     * dismissDialog can close it.
     */
    private void showDialog(String data) {
        if (!TextUtils.isEmpty(data)) {
            lodingDialog = LodingDialog.getInstance(data);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Guards only against null, so a call before any dialog was shown does nothing.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
