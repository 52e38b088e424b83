/*
 * Shows the current user's surveys of one type as a paged list, 15 per page. initData reads the
 * type and title from the intent extras, doBusiness starts the first fetch, and pulling down or up
 * resets or advances the page index before getData runs again. Both fetch callbacks close the
 * loading dialog and either replace or extend the shared list. Tapping a finished survey fetches
 * its statistics and opens a statistics screen chosen by type; tapping any other survey opens the
 * questionnaire screen with its id, name and type.
 */
package iss.com.party_member_pro.activity.party_member;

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
import iss.com.party_member_pro.adapter.MeBranchSurveyAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OnlineSurvey;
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

public class MeBranchSurveyActivity extends MyBaseActivity {
    private static final String TAG = "MeBranchSurveyActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rvSurvey;
    private SpringView springView;
    private DividerListItemDecoration decoration;
    private TextView noData;
    private MeBranchSurveyAdapter adapter;
    private List<OnlineSurvey> list;
    /**
     * index is the 1-based page number sent to the server and size is the page length; index > 1
     * is how the callbacks tell a load-more result from a fresh first page.
     */
    private int index = 1, size = 15;
    /**
     * These two values are compared against the "type" extra to choose which statistics screen to
     * open.
     */
    private static final String TEST_TYPE = "test";
    private static final String SURVEY_TYPE = "sury";
    /**
     * Stays empty if the intent has no extras, and becomes null if the extras lack "type"; in both
     * cases it is still sent as the query parameter.
     */
    private String type ="";
    private LodingDialog lodingDialog;


    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_survey);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        rvSurvey = (RecyclerView) findViewById(R.id.rv_survey);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        decoration = new DividerListItemDecoration(activity, OrientationHelper.VERTICAL, R.drawable.divider_vertical_list);
        rvSurvey.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setTitle(getString(R.string.me_branch_item_survey), this);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            String title = bundle.getString("title");
            titleBar.setTitle(title, this);
        }
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        // The dialog is shown before getData, so getData has to dismiss it itself on its
        // early-return path.
        showDialog("");
        getData();
    }

    private void getData() {
        // With no logged-in user no request is sent.
        if (getCurrentUser() == null) {
            dismissDialog();
            return;
        }
        Param param1 = new Param("page", index);
        Param param2 = new Param("size", size);
        Param param3 = new Param("userId", getCurrentUser().getUserId());
        Param param4 = new Param("type", type);
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/survey/queryAppMainSurvey", TAG, callBack, token, param1, param2, param3, param4);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Load-more pages are appended, while page 1 replaces the whole list. For example, a
            // refresh sets index to 1 and yields a new list, and a following pull-up with index 2
            // appends the next 15 items.
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), OnlineSurvey.class));
            } else {
                list.clear();
                // list now refers to a new object that the old adapter does not hold, which is why
                // setAdapter builds a new adapter whenever index is 1.
                list = GsonUtil.jsonToArrayList(resp.getData(), OnlineSurvey.class);
            }
            setAdapter();
            stopRefresh();
        }
        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Rolls back the increment made in onLoadmore, so the next pull-up asks for the same
            // page again; for example, a failed page 3 sets index back to 2.
            if (index > 1) index--;
            ToastUtils.showToast(activity, e);
        }
    };

    private void setAdapter() {
        // The empty-state text is shown only when the list holds no surveys.
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // The adapter is reused only for load-more, because only then does it still hold the same
        // list object; first-page results get a fresh layout manager and adapter with the item
        // listener attached.
        if (adapter != null && index > 1) {
            adapter.notifyDataSetChanged();
        } else {
            layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
            rvSurvey.setLayoutManager(layoutManager);
            adapter = new MeBranchSurveyAdapter(activity, list);
            rvSurvey.setAdapter(adapter);
            adapter.setOnItemListener(listener);
        }
    }

    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View v, int position) {
            // finished surveys open their statistics instead of the questionnaire
            if ("OVER".equals(list.get(position).getUserStatus())) {
                // position indexes directly into list, which is the list the adapter was built on.
                showDialog("");
                getCharData(position);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", list.get(position).getSurName());
                bundle.putInt("id", list.get(position).getId());
                bundle.putString("type", type);
                startActivity(MeBranchSurveyTestActivity.class, bundle);
            }
        }
    };

    private void getCharData(int position) {
        // Statistics are requested by the clicked survey's id.
        Param param = new Param("surveyId", list.get(position).getId());
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/survey/getStatistics", TAG, chartCallBack, token, param);
    }

    NetCallBack chartCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            Bundle bundle = new Bundle();
            // The response data is passed on unparsed for the next screen to read.
            bundle.putString("survey", resp.getData());
            // Only the two known type values open a screen; for any other type the dialog closes
            // and nothing is shown.
            if (SURVEY_TYPE.equals(type)) {
                bundle.putString("title", "调查统计");
                startActivity(MeBranSurveyTestFbActivity.class, bundle );
            } else if (TEST_TYPE.equals(type)) {
                bundle.putString("title", "评选统计");
                startActivity(MeBranSelectActivity.class, bundle );
            }

        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A refresh always restarts at page 1, so OnSuccess replaces the list.
            index = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Advance the page before fetching; OnFailed undoes this if the request fails.
            index++;
            getData();
        }
    };

    private void stopRefresh() {
        // Ends the header and footer animations together, whichever one started the fetch.
        springView.onFinishFreshAndLoad();
    }

    /**
     * An empty message falls back to the dialog's default instance.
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
        // Only a dialog that is currently showing is dismissed.
        if (lodingDialog.isShow()) {
            lodingDialog.dismiss();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back after being stopped, page 1 is fetched again, which
        // replaces the list and rebuilds the adapter.
        index = 1;
        getData();
    }
}
