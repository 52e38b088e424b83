/*
 * Lists party branches page by page so a caller can pick one. initData reads a "mark" extra, and
 * doBusiness loads page 1. The SpringView header and footer then reload or extend the list through
 * the shared pageNum. Each request shows the single LodingDialog created in initView, and callBack
 * merges the results into list and rebuilds or updates the RecyclerView adapter. Tapping a branch
 * hands its id back through setResultOk when mark is "integral" or "meet".
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.IntegralStatisticAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.SpaceBranchList;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

/**
 * 支部列表
 */
public class IntegralStatisticActivity extends MyBaseActivity {

    private static final String TAG = "IntegralStatisticActivity";
    /**
     * These are the only two mark values that make a tap return a result. Any other value,
     * including the empty default, leaves taps with no effect.
     */
    private static final String INTEGRAL_MARK = "integral";
    private static final String MEET_MARK = "meet";

    private Activity activity;
    private LodingDialog lodingDialog;
    private IntegralStatisticAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;

    private SpringView springView;
    private CustomTitleBar titleBar;
    private CustomSrarchView customSrarch;
    private RecyclerView rvAll;

    private ArrayList<SpaceBranchList> list;
    // 分页信息
    private int pageSize = 15;
    private int pageNum = 1;
    /**
     * Stays "" when the activity starts without extras.
     */
    private String mark = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_integral_statistic);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        rvAll = (RecyclerView) findViewById(R.id.rv_all);
        customSrarch = (CustomSrarchView) findViewById(R.id.custom_search);
        springView = (SpringView) findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        // Created once and reused for every request, so show and dismiss always refer to the same
        // dialog.
        lodingDialog = LodingDialog.getInstance();
    }

    @Override
    public void initListeners() {
        titleBar.setTitle("支部列表", this);
        springView.setListener(onFreshListener);
        customSrarch.setOnSearchTextListener(textListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mark = bundle.getString("mark");
        }
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        getData();
    }

    // 获取数据
    private void getData() {
        // Returns before the dialog is shown when there is no user, so no dialog opens and no
        // request is sent.
        if (getCurrentUser() == null) {
            return;
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
        // This endpoint names its paging parameters page and size; it receives the 1-based pageNum
        // and pageSize 15.
        Param pageNo = new Param("page", pageNum);
        Param pageSizeO = new Param("size", pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/queryAppParty", TAG, callBack, getCurrentUser().getToken(), pageNo, pageSizeO);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            lodingDialog.dismiss();
            // Later pages are appended. If no adapter exists yet, for example because page 1
            // failed, setAdapter builds one; otherwise updateList hands the grown list to the
            // existing adapter.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), SpaceBranchList.class));
                if (adapter == null) {
                    setAdapter();
                } else {
                    adapter.updateList(list);
                }
            } else {
                // Page 1 replaces the list with the parsed result, and a new adapter is then built
                // around it.
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), SpaceBranchList.class);
                setAdapter();
            }
            stopRefresh();
        }

        @Override
        public void OnFailed(String msg, int code) {
            lodingDialog.dismiss();
            stopRefresh();
            // Undoes the load-more increment so that retrying asks for the same page again; page 1
            // stays at 1.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, msg);
        }
    };

    private void setAdapter() {
        // A new LinearLayoutManager and a new adapter are set on every call, so each page-1 load
        // resets the RecyclerView.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvAll.setLayoutManager(layoutManager);
        // 分割线只添加一次
        if (decoration == null) {
            decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
            rvAll.addItemDecoration(decoration);
        }
        adapter = new IntegralStatisticAdapter(activity, list);
        rvAll.setAdapter(adapter);
        rvAll.setNestedScrollingEnabled(false);
        adapter.setItemClickListener(listener);
    }

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    // 监听画面点击事件
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The id is read from list at the tapped position, so list must match what the adapter
            // shows.
            bundle.putInt("braId", list.get(position).getId());
            if (INTEGRAL_MARK.equals(mark)) {
                setResultOk(bundle);
            } else if (MEET_MARK.equals(mark)) {
                setResultOk(bundle);
            }
        }
    };

    // spring 加载监听
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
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
     * The entered search text is only shown back in a toast; list and paging are not changed by
     * it.
     */
    CustomSrarchView.OnSearchTextListener textListener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            ToastUtils.showToast(activity, data);
        }
    };
}
