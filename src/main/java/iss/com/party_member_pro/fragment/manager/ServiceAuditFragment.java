/*
 * Shows a paged list of service audit records fetched from the server with the logged-in user's
 * token, inside a SpringView that offers pull-to-refresh and load-more. initData shows a loading
 * dialog and requests page 1. The shared callback then either replaces the list (page 1) or
 * appends to it (later pages), builds or updates the adapter, and ends the SpringView animation.
 * The field page is the state that links listener and callback: the refresh and load-more handlers
 * set it before each request, and the callback reads it to choose between replacing and appending,
 * and rolls it back on a failed load-more. Tapping a row opens a detail screen with that row's id;
 * the record text opens the audit-record screen.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.AuditRecordActivity;
import iss.com.party_member_pro.activity.manager.ServiceAuditActivity;
import iss.com.party_member_pro.adapter.manager.ServiceAuditAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.ServiceAudit;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class ServiceAuditFragment extends BaseFragment {
    /**
     * Set in onAttach and used as the Context for the header, footer, layout manager, adapter and
     * toasts.
     */
    private Activity activity;
    private static final String TAG = "ServiceAuditFragment";
    private View view;
    private SpringView springView;
    private int pageSize = 1;
    private int pageNum = 1;
    /**
     * Number of items asked for per request, sent as the "size" parameter.
     */
    private int size = 15;
    /**
     * One-based page to request next; 1 means a fresh load, anything above 1 means load-more.
     */
    private int page = 1;
    private RecyclerView rvService;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private ServiceAuditAdapter adapter;
    /**
     * Backing list handed to the adapter; item clicks index into it, so it must stay in step with
     * what the adapter shows.
     */
    private List<ServiceAudit> list;
    private LodingDialog dialog;
    private TextView tvRecord;
    private TextView noData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host Context is an Activity; any other Context throws ClassCastException
        // here.
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.volun_service_fragment_layout, null);
        init();
        return view;
    }

    /**
     * Views are looked up first because initData writes to tvRecord and its request callback uses
     * springView and rvService.
     */
    private void init() {
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        springView = (SpringView) view.findViewById(R.id.springview);
        tvRecord = (TextView) view.findViewById(R.id.tv_record);
        rvService = (RecyclerView) view.findViewById(R.id.rv_service);
        noData = (TextView) view.findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
    }

    private void initData() {
        tvRecord.setText(getResources().getString(R.string.supervise_manager_run_volunteer_mark1));
        list = new ArrayList<>();
        // An empty message makes showDialog use the default dialog; both callback branches dismiss
        // it.
        showDialog("");
        getData();
    }

    private void getData() {
        // Without a logged-in user no request is sent, so neither callback runs.
        if (getUser() == null) return;
        Param pageParam = new Param("page", page);
        Param sizeParam = new Param("size", size);
        // The title filter is always sent as an empty string alongside page and size.
        Param titleParam = new Param("title", "");
        final String token = getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/vol/queryFunVolVo", TAG, callBack, token, pageParam, sizeParam, titleParam);
    }

    /**
     * One callback instance serves refresh, load-more and the first load; it tells them apart only
     * through the page field.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Load-more path: the parsed page is appended, e.g. 15 rows from page 1 plus 15 from
            // page 2 give 30, and the existing adapter is refreshed rather than rebuilt.
            if (page > 1) {
                list.addAll(GsonUtil.<ServiceAudit>jsonToArrayList(resp.getData(), ServiceAudit.class));
                if (adapter != null) {
                    adapter.updateList(list);
                } else {
                    setAdapter();
                }
            } else {
                list.clear();
                // Fresh load: the field now points at a new list, so setAdapter builds a new
                // adapter around it instead of updating the old one.
                list = GsonUtil.<ServiceAudit>jsonToArrayList(resp.getData(), ServiceAudit.class);
                setAdapter();
            }
            // Runs on both branches so the header or footer animation always ends after a
            // successful response.
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // A failed load-more steps page back, e.g. a failure on page 3 leaves page at 2 so the
            // next load-more asks for page 3 again; a failed refresh leaves page at 1.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    private void initListener() {
        tvRecord.setOnClickListener(onClickListener);
        springView.setListener(onFreshListener);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The clicked position indexes the current list, and the item's id is passed under the
            // key "id".
            bundle.putInt("id", list.get(position).getId());
            startActivity(ServiceAuditActivity.class, bundle);
        }
    };

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            startActivity(AuditRecordActivity.class);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the callback replace the list instead of appending.
            page = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request; OnSuccess appends the result and OnFailed undoes the
            // increment.
            page++;
            getData();
        }
    };

    private void setAdapter() {
        // The empty-state text is shown only when the list has zero items.
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvService.setLayoutManager(layoutManager);
        decoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvService.addItemDecoration(decoration);
        // The adapter wraps whatever list the field holds at this moment, and its clicks are
        // routed to itemListener.
        adapter = new ServiceAuditAdapter(activity, list);
        rvService.setAdapter(adapter);
        rvService.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(itemListener);
    }

    private void stopRefresh() {
        // Ends both the refresh and the load-more state, so one call covers either gesture.
        springView.onFinishFreshAndLoad();
    }

    /**
     * 显示加载框
     */
    private void showDialog(String msg) {
        // TextUtils.isEmpty is true for null and for "", so both fall through to the default
        // dialog.
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getFragmentManager(), TAG);
    }

    /**
     * 取消加载框
     */
    private void dismissDialog() {
        // dialog stays null until showDialog has run at least once.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
