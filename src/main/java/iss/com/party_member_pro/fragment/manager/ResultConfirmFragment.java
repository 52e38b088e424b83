/*
 * Lists volunteer activities awaiting result confirmation, fetched 15 per page with volStatus
 * fixed at 2, and lets the user open one to confirm it. onCreateView inflates the layout, then
 * init finds the views, sends the first request and attaches the listeners. Pull-down and pull-up
 * change page and call getData, and the shared callBack replaces or extends list before setAdapter
 * redraws. Tapping a row starts ResultConfirmActivity for a result and passes the row's index;
 * when that screen returns RESULT_OK with the same index, onActivityResult removes the row locally
 * without refetching. The tvRecord text opens a separate record screen.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ConfirmRecordActivity;
import iss.com.party_member_pro.activity.manager.ResultConfirmActivity;
import iss.com.party_member_pro.adapter.manager.ResultConfirmAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * 条件结果确认
 */
public class ResultConfirmFragment extends BaseFragment {
    private static final String TAG = "ResultConfirmFragment";
    /**
     * Request code that onActivityResult uses to recognise a return from ResultConfirmActivity.
     */
    private static final int REQ_CODE = 0x100;//跳转码
    /**
     * Sent to ResultConfirmActivity under "mark"; this class only passes it on.
     */
    private static final int RESULT_COMFIRM_MARK =0x200;//button mark
    private Activity activity;
    private View view;
    private SpringView springView;//下拉刷新控件
    private TextView tvRecord;//平台活动结果确认
    private RecyclerView rvService;//活动列表
    private TextView noData;//空数据
    /**
     * Replaced by a newly parsed list when page 1 arrives and appended to for later pages;
     * onActivityResult also removes from it by index.
     */
    private List<VolunteerActivities> list;//活动列表数据
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private ResultConfirmAdapter adapter;//适配器
    /**
     * 1-based page to request next: reset to 1 on refresh, incremented on load-more, and stepped
     * back when a load-more fails.
     */
    private int page = 1;//页数
    private int size = 15;//每页个数

    public ResultConfirmFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the Context for the header, footer, divider, adapter and toasts; the cast throws
        // if the host is not an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.volun_service_fragment_layout, null);
        init();
        return view;
    }

    private void init() {
        initViews();//初始化控件
        // The request goes out before the listeners are attached; it only needs the views from
        // initViews and the list created in initData.
        initData();//初始化数据
        initListener();//初始化事件监听
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        springView = (SpringView) view.findViewById(R.id.springview);
        tvRecord = (TextView) view.findViewById(R.id.tv_record);
        rvService = (RecyclerView) view.findViewById(R.id.rv_service);
        noData = (TextView) view.findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvService.addItemDecoration(decoration);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvRecord.setText(getResources().getString(R.string.supervise_manager_run_volunteer_mark2));
        list = new ArrayList<>();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With no user there is no token, so nothing is requested and the list stays empty with no
        // hint shown.
        if (getUser() == null) {
            return;
        }
        Param paramPage = new Param("page", page);
        Param paramSize = new Param("size", size);
        // The paging parameters are named page and size for this endpoint, and volStatus is always
        // 2, so the server chooses which activities appear.
        Param paramStatus = new Param("volStatus", 2);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/vol/queryFunVols", TAG, callBack,getUser().getToken(),paramPage,paramSize,paramStatus);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        tvRecord.setOnClickListener(onClickListener);
        springView.setListener(onFreshListener);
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
        // Later pages only notify, because the adapter already holds the same list that was
        // appended to; page 1 needs a new adapter because list was reassigned.
        if (adapter != null && page > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvService.setLayoutManager(layoutManager);
        adapter = new ResultConfirmAdapter(activity, list);
        rvService.setAdapter(adapter);
        rvService.setNestedScrollingEnabled(false);
        // The adapter reports clicks through itemListener, whose position is used directly as an
        // index into list.
        adapter.setOnItemClickListener(itemListener);
    }

    /**
     * 结束刷新
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * 网络请求回调
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // No loading dialog is used here, so only the refresh or load indicator has to be
            // closed.
            stopRefresh();
            // Example: a pull-up moves page from 1 to 2 and the returned items are added after the
            // first 15; a refresh sets page to 1, and the returned array becomes the whole list.
            if (page > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), VolunteerActivities.class));
            } else {
                // Empties the object the current adapter holds before list points at the new one.
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), VolunteerActivities.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int errorId) {
            stopRefresh();
            // Rolls back the load-more increment so the next pull-up asks for the same page; page
            // 1 is left as it is.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * recycle item单击事件
     */
    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View v, int position) {
            //以startActivityForResult进行跳转，目标activity关闭时，能返回此页面并调用onActivityResult（）
            Bundle bundle = new Bundle();
            // The index travels out under "updatePos" and must come back unchanged in the result
            // for the right row to be removed.
            bundle.putInt("updatePos", position);
            bundle.putInt("mark", RESULT_COMFIRM_MARK);
            // The whole item is sent, not just an id; the cast throws ClassCastException if
            // VolunteerActivities is not Serializable.
            bundle.putSerializable("obj", (Serializable) list.get(position));
            startActivityForResult(ResultConfirmActivity.class, bundle, REQ_CODE);
        }
    };

    /**
     * 点击事件
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            //平台活动结果确认
            startActivity(ConfirmRecordActivity.class);
        }
    };

    /**
     * 下拉刷新、上拉加载事件
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            page++;
            getData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE://结果确认页面返回，移除已处理的条目
                // A cancelled or backed-out confirmation leaves the list unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The -1 default marks a missing index, which the check below skips.
                    int updatePos = bundle.getInt("updatePos", -1);
                    if (updatePos > -1) {
                        // Example: with 5 rows and updatePos 1, the row is removed, leaving 4, and
                        // notifyItemRangeChanged(1, 3) rebinds rows 1 to 3 at their shifted
                        // positions, so later clicks index list correctly.
                        list.remove(updatePos);
                        adapter.notifyItemRemoved(updatePos);
                        adapter.notifyItemRangeChanged(updatePos, list.size() - updatePos);
                    }
                }
                break;
        }
    }
}
