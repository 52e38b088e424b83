/*
 * Lists supervision reminders in a RecyclerView with pull-to-refresh and load-more, 20 per
 * request. The "type" extra read in initData is sent as isManager, and it also decides whether any
 * request is sent at all. getData builds the query and fires an asynchronous GET. The callback
 * either replaces the list and rebuilds the adapter on page 1, or appends and only notifies on
 * later pages. pageNum is the shared cursor: onRefresh resets it, onLoadmore advances it, and a
 * failed load-more steps it back.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.SuperviseRemindAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.AllRemind;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 督查提醒
 */
public class SuperviseRemindActivity extends MyBaseActivity {
    private static final String TAG = "SuperviseRemindActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private RecyclerView rvRemind;
    private List<AllRemind> list;
    private SuperviseRemindAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private SpringView springView;
    private int pageSize = 20;
    private int pageNum = 1;
    private String type = "";
    private TextView noData;

    @Override
    public void initView() {
        setContentView(R.layout.activity_supervise_remind);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_customTitleBar);
        rvRemind = (RecyclerView) findViewById(R.id.rv_remind);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the key is absent; the TextUtils.isEmpty check in
            // getData covers both null and empty.
            type = bundle.getString("type");
        }
        if ("0".equals(type)) {
            titleBar.setTitle(getResources().getString(R.string.supervise_manager_remind_remind), this);
        } else {
            titleBar.setTitle(getResources().getString(R.string.supervise_manager_remind_remind), this);
        }
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        // getData only sends the request, so setAdapter runs at once with the still-empty list:
        // the empty-state text shows and an adapter exists before the first response arrives.
        getData();
        setAdapter();
    }

    /**
     * 督查提醒列表
     */
    private void getData() {
        List<Param> params = new ArrayList<>();
        params.add(new Param("pageSize", pageSize));
        if (getCurrentUser() != null) {
            params.add(new Param("userId", getCurrentUser().getUserId()));
        }
        params.add(new Param("pageNum", pageNum));
        params.add(new Param("isManager", type));
        String url = "http://203.0.113.10:7070/and/remind/pageQuery";
        // When getChildBranch() returns a branch, the branch-scoped endpoint is used and the
        // branch id is sent as braId.
        if (getChildBranch() != null) {
            url = "http://203.0.113.10:7070/and/remind/pageQueryWithBraId";
            params.add(new Param("braId", getChildBranch().getId()));
        }
        // Without a current user the request still goes out, with an empty token and no userId.
        String string = "";
        if (getCurrentUser() != null) {
            string = getCurrentUser().getToken();
        }
        // No request is sent when type is null or empty, so the list stays empty.
        if (!"".equals(type) && !TextUtils.isEmpty(type)) {
            OkHttpUtil.getInstance().requestAsyncGet(url, TAG, callBack, string, params);
        }
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Later pages are appended to the same list object the adapter already holds. Page 1
            // replaces the reference, which is why setAdapter then builds a new adapter around the
            // new list.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), AllRemind.class));
            } else {
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), AllRemind.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Stepping back makes the next load-more ask again for the page that just failed; a
            // failed refresh stays on page 1.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    private void setAdapter() {
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // The adapter is rebuilt whenever pageNum is 1, including on every refresh, so it always
        // points at the list reference that OnSuccess just assigned.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
        } else {
            layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
            rvRemind.setLayoutManager(layoutManager);
            decoration = new DividerListItemDecoration(activity, OrientationHelper.VERTICAL, R.drawable.divider_vertical_list);
            rvRemind.addItemDecoration(decoration);
            adapter = new SuperviseRemindAdapter(activity, list);
            rvRemind.setAdapter(adapter);
            rvRemind.setNestedScrollingEnabled(false);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts paging at 1, so OnSuccess replaces the list instead of appending to
            // it.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

    private void stopRefresh() {
        // Ends both the header and footer animations, so it is called after every response,
        // success or failure.
        springView.onFinishFreshAndLoad();
    }
}
