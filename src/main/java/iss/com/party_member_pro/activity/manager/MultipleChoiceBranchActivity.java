/*
 * Shows a paged list of branches fetched from the server and lets the user tick any number of
 * them, then returns the list from the adapter as the activity result. Each response is parsed
 * into MultipleBranch items, either appended to the list or replacing it, and setAdapter then
 * shows them. Tapping a row flips that branch's select flag, and confirm hands the adapter's list
 * back under "branch_list". The page, list and adapter fields are shared by the refresh listeners,
 * the network callback and the item listener.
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
import iss.com.party_member_pro.adapter.manager.MultipleChoiceBranchAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MultipleBranch;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceBranchActivity extends MyBaseActivity {
    private CustomTitleBar titleBar;
    private RecyclerView rvList;
    private SpringView springview;
    private TextView nodata;
    private MultipleChoiceBranchAdapter adapter;
    private List<MultipleBranch> list;
    private LodingDialog lodingDialog;
    /**
     * Starts at 1; refresh resets it, load-more adds one, and a failed load-more takes the step
     * back.
     */
    private int page = 1;
    private int size = 15;
    private static final String TAG = "MultipleChoiceBranchActivity";
    /**
     * Sent as the search parameter; nothing in this class assigns it after it is declared, so
     * every request sends the empty value.
     */
    private String name = "";
    private Activity activity;

    @Override
    public void initView() {
        setContentView(R.layout.activity_multiple_choice_branch);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.main_titlebar);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        springview = (SpringView) findViewById(R.id.springview);
        nodata = (TextView) findViewById(R.id.list_nodata);

        //设置上拉加载样式
        springview.setHeader(new CustomHeader(activity, true));
        springview.setFooter(new CustomFooter(activity, true));

        titleBar.setTextForView("", this.getResources().getString(R.string.meet_statistic_choice_branch), this.getResources().getString(R.string.ensure));

        //列表分割线
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvList.addItemDecoration(decoration);

    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        springview.setListener(onFreshListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // The list must exist before the first response arrives, because a later page appends to
        // it.
        list = new ArrayList<>();
        showDialog("正在获取支部...");
        getData();
    }

    private void getData() {
        // Without a logged-in user no request is sent, so the dialog shown by doBusiness gets no
        // callback to close it.
        if (getCurrentUser() == null) {
            return;
        }

        Param param1 = new Param("page", page);
        Param param2 = new Param("size", size);
        Param param3 = new Param("name", name);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/queryAppParty", TAG, callBack, getCurrentUser().getToken(), param1, param2, param3);
    }

    private void setAdapter() {
        // Shows the empty-state text when the current list holds no branches.
        if (list.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }

        // From page 2 on, an existing adapter is only told that its data changed; page 1 builds a
        // new adapter over the current list and attaches the toggle listener to it again.
        if (adapter != null && page > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new MultipleChoiceBranchAdapter(activity, list);
        rvList.setAdapter(adapter);
        adapter.setOnMultipleItemListener(onMultipleItemListener);
    }

    private void stopRefresh() {
        springview.onFinishFreshAndLoad();
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The dialog and the refresh animations are closed before the response is parsed.
            dismissDialog();
            stopRefresh();

            // Page 1 puts a newly parsed list in place of the old one, and setAdapter then builds
            // a new adapter over that list.
            if (page > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), MultipleBranch.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), MultipleBranch.class);
            }

            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the load-more step. For example, if loading page 2 fails, page goes back to
            // 1, so the next load-more asks for page 2 again.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(activity, e);
        }
    };
    MultipleChoiceBranchAdapter.OnMultipleItemListener onMultipleItemListener = new MultipleChoiceBranchAdapter.OnMultipleItemListener() {
        @Override
        public void onMultiple(int position) {
            // The position indexes this activity's list. Flipping select on that item marks or
            // unmarks it, and updateList passes the list to the adapter so the row's check state
            // is redrawn.
            MultipleBranch multipleBranch = list.get(position);
            multipleBranch.select = !multipleBranch.select;
            list.set(position, multipleBranch);
            adapter.updateList(list);
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // Before the first successful response there is no adapter, so confirm does
                    // nothing.
                    if (adapter == null) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    // The adapter's list is returned with every MultipleBranch, and each one
                    // carries its own select flag.
                    bundle.putParcelableArrayList("branch_list", adapter.getList());
                    setResultOk(bundle);
                    break;
                default:
                    break;
            }
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A pull-down reloads from the first page and replaces the current list.
            page = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Asks for the next page; OnFailed reverts this step if the request fails.
            page++;
            getData();
        }
    };

    private void showDialog(String msg) {
        // An empty message falls back to the dialog's default text; every call replaces the field
        // with a new instance.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Guards against a call that comes before any dialog was created.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
