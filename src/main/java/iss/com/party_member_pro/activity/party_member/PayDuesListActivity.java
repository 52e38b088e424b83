/*
 * Paged list of dues records fetched from the server, with pull-to-refresh and load-more. The page
 * number in index is the shared state: onRefresh resets it to 1, onLoadmore increments it, and the
 * callback uses it to decide whether to replace or append the data and whether to rebuild the
 * adapter. Each request asks for count records of that page. The response data is parsed into Dues
 * objects, the spring animation is finished, and setAdapter redraws the list, showing the
 * empty-state text when the list is empty.
 */
package iss.com.party_member_pro.activity.party_member;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.AllPayDuesAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Dues;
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

public class PayDuesListActivity extends MyBaseActivity {
    private static final String TAG = "PayDuesListActivity";
    private AppCompatActivity activity;

    private TextView noData;
    private RecyclerView rvPl;
    private AllPayDuesAdapter adapter;
    private List<Dues> list;
    private SpringView springView;

    private LodingDialog lodingDialog;
    /**
     * One-based page number of the most recent request. count is the page size sent as "size".
     */
    private int index = 1;
    private int count = 15;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_dues_list);
        activity = this;
        rvPl = (RecyclerView) findViewById(R.id.rv_pay_list);
        noData = (TextView) findViewById(R.id.list_nodata);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getResources().getString(R.string.pay_dues_item3), activity);

        springView = (SpringView) findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        DividerListItemDecoration decoration = new DividerListItemDecoration(activity,
                1, R.drawable.divider_vertical_list);
        rvPl.addItemDecoration(decoration);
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
        // The list is created before the first request, so appending on later pages always has a
        // target.
        list = new ArrayList<>();
        showDialog("获取历史清单...");
        initListData();
    }

    private void initListData() {
        Param param_size = new Param("size", count);
        Param param_page = new Param("page", index);
        Param param_pt = new Param("payStatus", "02");
        Param adminParam = new Param("isAdmin", "false");

        // Only size, page and payStatus are sent as parameters, together with the user's token.
        // The request tag is TAG with "_list" appended.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.20:7070/and/partyFee/queryBraPartyFeeForAnd", TAG + "_list",
                listCallBack, getCurrentUser().getToken(), param_size, param_page, param_pt);
    }

    NetCallBack listCallBack = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // On the first page the parsed result replaces the list reference entirely, and later
            // pages append to it. For example, with 15 records per page, loading page 2 after page
            // 1 leaves 30 items.
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), Dues.class));
            } else {
                list.clear();
                list = (GsonUtil.jsonToArrayList(resp.getData(), Dues.class));
            }

            stopRefresh();

            setAdapter();

        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Rolling the index back after a failed load-more makes the next load-more ask for the
            // same page again. A failure at index 3 drops it to 2, and the next onLoadmore
            // requests page 3 again. Page 1 is never decremented.
            if (index > 1) index--;
            ToastUtils.showToast(e);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            index = 1;
            initListData();
        }

        @Override
        public void onLoadmore() {
            index++;
            initListData();
        }
    };

    private void setAdapter() {
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

        // The existing adapter is reused only when appending. After a page-1 load, the list field
        // points to a new object that the old adapter does not hold, so a fresh layout manager and
        // adapter are built around it.
        if (null != adapter && index > 1) {
            adapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager layoutManage = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvPl.setLayoutManager(layoutManage);
            adapter = new AllPayDuesAdapter(activity, list);
            rvPl.setAdapter(adapter);
        }
    }

    /**
     * Ends both the refresh and the load-more animation, whichever is running. It is called on
     * success and on failure.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * Creates a new dialog on every call, with the given message, or the default one when the
     * message is null or empty.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (null != lodingDialog) {
            lodingDialog.dismiss();
        }
    }
}
