/*
 * Lets the user pick one branch from a paged, pull-to-refresh RecyclerView and returns it under
 * the "branch" extra. doBusiness creates the list and loads page 1, showing the loading dialog
 * during every request. The callback either replaces the list and builds the adapter (page 1) or
 * appends to it and updates the adapter. A row tap stores the chosen item and highlights it, and
 * the confirm button returns it.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.ChoiceBranchAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.SpaceBranchList;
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

import java.util.ArrayList;
import java.util.List;

public class ChoiceBranchActivity extends MyBaseActivity {

    private static final String TAG = "ChoiceBranchActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private SpringView springView;
    private RecyclerView rvList;
    private ChoiceBranchAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    /**
     * The chosen item; null until a row is tapped, and confirm refuses to finish while it is null.
     */
    private SpaceBranchList branch;
    private List<SpaceBranchList> list;
    private LodingDialog lodingDialog;
    /**
     * One-based page index. It rises on load-more and falls back after a failed load.
     */
    private int page = 1;
    private int size = 15;
    /**
     * Always empty here, so every request is unfiltered.
     */
    private String name = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_choice_branch);
        activity = this;
        titleBar = findViewById(R.id.title_titlebar);
        rvList = findViewById(R.id.rv_list);
        springView = findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        titleBar.setTextForView("", getResources().getString(R.string.meet_statistic_choice_branch), getResources().getString(R.string.confirm));
        lodingDialog = LodingDialog.getInstance();
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // The list must exist before the first callback, because later pages append to it.
        list = new ArrayList<>();
        getData();
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            lodingDialog.dismiss();
            // Later pages are appended and pushed to the existing adapter. Page 1 replaces the
            // list with the parsed result and builds a new adapter around it.
            if (page > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),SpaceBranchList.class));
                adapter.updateList(list);
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), SpaceBranchList.class);
                setAdapter();
            }
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            lodingDialog.dismiss();
            stopRefresh();
            // Undo the load-more increment so a retry asks for the same page.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(activity,e);
        }
    };

    private void getData() {
        // With no logged-in user, no request is sent and no dialog is shown.
        if (getCurrentUser() == null) {
            return;
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
        Param param = new Param("page", page);
        Param param1 = new Param("size", size);
        Param param2 = new Param("name", name);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/queryAppParty", TAG, callBack,
                getCurrentUser().getToken(), param, param1, param2);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            updatePosition(position);
            // Stores the item from the current list at the tapped position, which is what confirm
            // sends back.
            branch = list.get(position);
        }
    };

    /**
     * Runs on every page-1 result, so each refresh binds a new layout manager, decoration and
     * adapter to the current list.
     */
    private void setAdapter() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        decoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvList.addItemDecoration(decoration);
        adapter = new ChoiceBranchAdapter(activity, list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(itemListener);
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // If there is no adapter yet, page 1 never loaded. Load-more then asks for page 1
            // rather than page 2, so the callback does not append to an adapter that does not
            // exist.
            if (adapter == null) {
                page = 1;
            } else {
                page++;
            }
            getData();
        }
    };

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // Confirm only finishes once a branch has been chosen; otherwise it shows a
                    // prompt.
                    if (branch != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("branch", branch);
                        setResultOk(bundle);
                    } else {
                        ToastUtils.showToast(activity,"请选择支部");
                    }
                    break;
            }
        }
    };

    /**
     * Marks the chosen row in the adapter and redraws the list. Nothing happens before the first
     * page has loaded.
     */
    public void updatePosition(int selectedPosition) {
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

}
