/*
 * Shows a paged, pull-to-refresh list of ChartRecord feedback items for the current user.
 * doBusiness shows a loading dialog and fetches page 1. The SpringView header resets pageNum to 1
 * and the footer advances it, and both then call getData. The shared callBack replaces or appends
 * to list depending on pageNum, and setAdapter then either rebuilds the ListView adapter or
 * refreshes it. Tapping an item opens MessageListDetailActivity with the record id and the user's
 * role.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MessageListAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ChartRecord;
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
 * 反馈列表
 */
public class FeedBackListActivity extends MyBaseActivity {
    private static final String TAG = "FeedBackListActivity";
    private Context context;
    private CustomTitleBar title_titlebar;
    private ListView listView;
    private MessageListAdapter adapter;
    private SpringView springView;
    private TextView noData;
    private List<ChartRecord> list;
    // 分页页面信息
    private int pageSize = 15;
    /**
     * pageNum is 1-based and is the only paging state. onLoadmore increments it before the
     * request, and a failed load steps it back.
     */
    private int pageNum = 1;

    private LodingDialog lodingDialog;


    @Override
    public void initView() {
        setContentView(R.layout.listview_layout);
        context = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        listView = (ListView) findViewById(R.id.listview_list);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);

        // 设置spring视图头尾
        springView.setHeader(new CustomHeader(context, true));
        springView.setFooter(new CustomFooter(context, true));
        title_titlebar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle(getResources().getString(R.string.supervise_manager_run_say), this);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        showDialog("数据加载中...");
        getData();
    }

    // 数据加载
    private void getData() {
        if (getCurrentUser() == null) {
            return;
        }
        List<Param> params = new ArrayList<>();
        params.add(new Param("pageSize", pageSize));
        params.add(new Param("userId", getCurrentUser().getUserId()));
        params.add(new Param("pageNum", pageNum));
        params.add(new Param("type", "m"));// 类型
        String url = "http://203.0.113.10:7070/and/masses/findAll";
        // When a child branch is selected, the request goes to the branch-scoped endpoint and adds
        // that branch's braId; otherwise the user-wide list is fetched.
        if (getChildBranch() != null) {
            url = "http://203.0.113.10:7070/and/masses/findAllWithBraId";
            params.add(new Param("braId", getChildBranch().getId()));
        }

        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet(url, TAG, callBack, token, params);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            stopRefresh();
            // Pages after the first are appended in place, so setAdapter only needs to notify the
            // adapter. Page 1 produces a new list object, which is why setAdapter builds a new
            // adapter for it.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), ChartRecord.class));
            } else {
                list = new ArrayList<ChartRecord>();
                list = GsonUtil.jsonToArrayList(resp.getData(), ChartRecord.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String msg, int code) {
            dismissDialog();
            stopRefresh();
            // Rolls back the increment from onLoadmore so the next pull retries the same page. For
            // example, a failure on page 3 leaves pageNum at 2, and the next load-more asks for 3
            // again. Page 1 is never decremented.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(context, msg);
        }
    };

    private void setAdapter() {
        // The empty-state text appears whenever the merged list is empty, including after a
        // refresh that returns no rows.
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // A new adapter is also built if a page above 1 arrives while no adapter exists yet, so
        // the first successful response always attaches an adapter and the item listener.
        if (pageNum > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MessageListAdapter(context, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(onItemClickListener);
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes list directly, so list must be the same data the adapter is
            // showing.
            int sayId = list.get(position).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("id", sayId);
            bundle.putInt("role",getCurrentUser().getRole());
            startActivityMem(MessageListDetailActivity.class, bundle);
        }
    };

    // 监听springview刷新动作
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
     * Ends both the header and footer animations. It is called on success and on failure so the
     * SpringView does not stay in its loading state.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Guards only against null. Refresh and load-more responses also pass through here after
        // the initial dialog has already been dismissed.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
