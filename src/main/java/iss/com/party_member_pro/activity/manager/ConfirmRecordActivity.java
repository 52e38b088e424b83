/*
 * Shows volunteer service records from a paged request, 15 per page with an empty volStatus
 * filter. It supports pull-to-refresh and load-more. The page field is shared: the refresh
 * listener sets it, getData sends it, and the callback reads it to decide whether to replace or
 * append the list. Tapping a record opens ResultConfirmActivity with the record, its position and
 * RESULT_RECORD_MARK.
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
import iss.com.party_member_pro.adapter.manager.ConfirmRecordAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务确定记录
 */
public class ConfirmRecordActivity extends MyBaseActivity {
    private static final String TAG = "ConfirmRecordActivity";
    /**
     * Sent as the "mark" extra to ResultConfirmActivity together with the tapped position.
     */
    private static final int RESULT_RECORD_MARK = 0x300;

    private Activity activity;
    private CustomTitleBar titleBar;
    private SpringView springView;
    private TextView nodata;
    private RecyclerView rvRecord;

    private LodingDialog dialog;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private ConfirmRecordAdapter adapter;

    /**
     * The adapter keeps a reference to this list, so appends appear after a notify, but a replaced
     * list needs a new adapter.
     */
    private List<VolunteerActivities> list;
    private int page = 1;
    private int size = 15;

    @Override
    public void initView() {
        setContentView(R.layout.activity_confirm_record);

        activity = this;

        titleBar = findViewById(R.id.titlebar);
        springView = findViewById(R.id.springview);
        rvRecord = findViewById(R.id.rv_record);
        nodata = findViewById(R.id.list_nodata);

        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        titleBar.setTitle(getResources().getString(R.string.supervise_manager_run_volunteer_mark2), activity);

        decoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvRecord.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Starts empty so setAdapter can safely check isEmpty before the first response arrives.
        list = new ArrayList<>();
        showDialog("");
        getData();
    }


    private void getData() {
        if (getCurrentUser() == null) {
            return;
        }

        Param pageParam = new Param("page", page);
        Param sizeParam = new Param("size", size);
        Param statusParam = new Param("volStatus", "");

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/vol/queryFunVolForApprovedWithVolStatus", TAG,
                callBack, getCurrentUser().getToken(), pageParam, sizeParam, statusParam);
    }

    /**
     * The no-data text is shown only when the list is empty. A later page just notifies the
     * existing adapter. Page 1 binds a new adapter, because the callback assigned list to a new
     * object that the old adapter does not hold.
     */
    private void setAdapter() {
        if (list.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        if (page > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvRecord.setLayoutManager(layoutManager);
            adapter = new ConfirmRecordAdapter(activity, list);
            rvRecord.setAdapter(adapter);
            rvRecord.setNestedScrollingEnabled(false);

            // The click listener is attached only when a new adapter is built; the notify path
            // keeps the existing one.
            adapter.setOnItemClickListener(itemListener);
        }
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("updatePos", position);
            bundle.putInt("mark", RESULT_RECORD_MARK);
            // The cast only succeeds if VolunteerActivities implements Serializable; otherwise it
            // throws ClassCastException.
            bundle.putSerializable("obj", (Serializable) list.get(position));
            startActivity(ResultConfirmActivity.class, bundle);
        }
    };

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            stopRefresh();

            // Later pages are appended in place. For example, page 2 adds up to 15 records after
            // the first 15.
            if (page > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), VolunteerActivities.class));
            } else {
                // Clears the old list object, which the current adapter still holds, before list
                // is pointed at the freshly parsed one.
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), VolunteerActivities.class);
            }
            setAdapter();
        }
        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the increment from onLoadmore, so the next load-more requests the same page
            // again.
            if (page > 1) {
                page--;
            }
            // The toast shows the error text passed to the callback.
            ToastUtils.showToast(activity, e);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the callback replace the list and rebuild the adapter.
            page = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // The page is raised before the request, and OnFailed lowers it again if the request
            // fails.
            page++;
            getData();
        }
    };
}
