/*
 * Lists the members counted as paid for one dues statistics period, in pages, with refresh and
 * load-more. The period arrives as a PartyDuesSta under the "obj" extra. initData reads it and
 * shows the paid count over the total, and then doBusiness opens a loading dialog and sends the
 * first request. Each request filters by that period's feeDate, the branch (the child branch if
 * present, otherwise the user's own), payStatus, page and size. callBack replaces or extends list
 * according to pageNum, and onFreshListener changes pageNum before each later request.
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
import iss.com.party_member_pro.adapter.manager.PartyStaCostAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PartyDuesSta;
import iss.com.party_member_pro.bean.PartyStaCost;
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

public class PartyStaEndCostActivity extends MyBaseActivity {
    private static final String TAG = "PartyStaEndCostActivity";

    private Activity activity;
    private CustomTitleBar titleBar;
    private SpringView springView;
    private TextView noData;
    private RecyclerView rvList;

    private PartyDuesSta duesSta;
    /**
     * 1-based page index, with 30 rows per request.
     */
    private int pageNum = 1;
    private int pageSize = 30;
    private TextView tvNum;

    private PartyStaCostAdapter adapter;
    private List<PartyStaCost> list;
    private LodingDialog lodingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_sta_end_cost);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        tvNum = (TextView) findViewById(R.id.tv_num);

        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        titleBar.setTitle(getString(R.string.party_sta_end_cost), activity);
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        // duesSta must be supplied by the launching screen, because tvNum reads it right away; for
        // example, nums 12 and totle 40 display as "12/40".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            duesSta = (PartyDuesSta) bundle.getSerializable("obj");
        }
        tvNum.setText(duesSta.getNums() + "/" + duesSta.getTotle());
    }

    @Override
    public void doBusiness() {
        // Created before the first request so the append path always has a list to add to.
        list = new ArrayList<>();
        showDialog("获取已缴人员...");
        getData();
    }

    /**
     * 功能：获取数据
     */
    private void getData() {
        // Without a current user, no request is sent and the dialog opened by doBusiness is
        // closed.
        if (getCurrentUser() == null) {
            dismissDialog();
            return;
        }
        Param param = new Param("feeDate", duesSta.getFeeDate());
        Param param1;
        // A child branch id takes precedence over the user's own branch id.
        if (getChildBranch() == null)
            param1 = new Param("braId", getMeBranch().getId());
        else
            param1 = new Param("braId", getChildBranch().getId());
        // payStatus is fixed at "02" for every request, while page and size come from fields that
        // the refresh listener changes.
        Param param2 = new Param("payStatus", "02");
        Param param3 = new Param("page", pageNum);
        Param param4 = new Param("size", pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/pm/findPartyPaid", TAG, callBack, getCurrentUser().getToken(), param, param1, param2, param3, param4);
    }

    /**
     * 功能：设置适配器
     */
    private void setAdapter() {
        if (list.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // Later pages were appended in place, so a notify is enough; page 1 assigned a new list,
        // so a new adapter must be built around it.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new PartyStaCostAdapter(activity, list);
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(false);
    }

    /**
     * 功能：弹出加载框
     */
    private void showDialog(String data) {
        if (!TextUtils.isEmpty(data)) {
            lodingDialog = LodingDialog.getInstance(data);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 功能：关闭加载框
     */
    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh returns to page 1, so the response replaces the list.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Raised before the request; OnFailed lowers it again if that page fails.
            pageNum++;
            getData();
        }
    };

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp result) {
            stopRefresh();
            dismissDialog();
            // Later pages append to the list, and page 1 swaps in the parsed list that setAdapter
            // then wraps.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(result.getData(), PartyStaCost.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(result.getData(), PartyStaCost.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String returnMsg, int code) {
            stopRefresh();
            dismissDialog();
            // Undoes a failed load-more, so 2 to 3 then a failure leaves 2 and the next pull asks
            // for 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, returnMsg);
        }
    };

    /**
     * 功能：停止刷新
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }
}
