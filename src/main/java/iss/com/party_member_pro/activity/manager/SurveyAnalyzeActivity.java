/*
 * Shows a paged list of surveys and tests, 15 per request, with pull-to-refresh and load-more, and
 * routes a tapped row by its type. doBusiness shows a loading dialog and sends the first request,
 * and getData returns early when there is no current user. The callback dismisses the dialog and
 * replaces the list on page 1 or appends on later pages. setAdapter then either rebuilds the
 * adapter or notifies it. pageNum is shared by the refresh listener, the request and the callback,
 * and a failed load-more steps it back.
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
import iss.com.party_member_pro.adapter.manager.SurveyAnalyzeAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.SurveyAnalyzeList;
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

public class SurveyAnalyzeActivity extends MyBaseActivity {
    private static final String TAG = "SurveyAnalyzeActivity";

    private Activity activity;
    private CustomTitleBar titleBar;
    private RecyclerView rvSurvey;
    private SurveyAnalyzeAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;

    private List<SurveyAnalyzeList> list;
    private LodingDialog dialog;
    private int pageSize = 15;
    private int pageNum = 1;
    private SpringView springView;
    private TextView noData;
    /**
     * Row type values that pick the target screen: SURY_MARK opens the analysis detail and
     * TEST_MARK opens the selection screen.
     */
    private final static String SURY_MARK = "sury";
    private final static String TEST_MARK = "test";

    @Override
    public void initView() {
        setContentView(R.layout.activity_survey_analyze);
        activity = this;


        titleBar = (CustomTitleBar) findViewById(R.id.title_customTitleBar);
        springView = (SpringView) findViewById(R.id.springview);
        rvSurvey = (RecyclerView) findViewById(R.id.rv_survey);
        noData = (TextView) findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));

        titleBar.setTitle(getResources().getString(R.string.supervise_manager_remind_survey_list),activity);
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
        list = new ArrayList<>();
        // An empty message makes showDialog use the dialog's default text.
        showDialog("");
        // No adapter exists until the first successful response, because setAdapter is only called
        // from the callback.
        getData();
    }

    /**
     * 获取调查列表
     */
    private void getData() {
        // Without a user nothing is requested and only the loading dialog is closed.
        if (getCurrentUser() == null){
            dismissDialog();
            return;
        }
        List<Param> params = new ArrayList<>();
        params.add(new Param("pageSize",pageSize));
        params.add(new Param("pageNum",pageNum));
        String url = "http://203.0.113.10:7070/sta/survey/surveyList";
        // When getChildBranch() returns a branch, the branch-scoped list endpoint is used and the
        // branch id is sent as braId.
        if (getChildBranch() != null) {
            url = "http://203.0.113.10:7070/sta/survey/surveyListWithBraId";
            params.add(new Param("braId", getChildBranch().getId()));
        }
        String string = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet(url,TAG,callBack,string,params);
    }
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Dismissal runs on every response; dismissDialog only checks that a dialog was
            // created at some point.
            dismissDialog();
            if (pageNum > 1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),SurveyAnalyzeList.class));
            }else {
                // clear empties the list the current adapter still holds. The reference is then
                // replaced, and because pageNum is 1, setAdapter builds a new adapter around it.
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(),SurveyAnalyzeList.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            if (pageNum > 1){
                pageNum--;
            }
            ToastUtils.showToast(activity,e);
        }
    };

    private void setAdapter() {
        if (list.size() < 1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
        // Rebuilds on page 1, meaning the first load and every refresh, so the adapter and its
        // click listener use the list just assigned. Later pages only need a notify because they
        // were appended to that same list.
        if (adapter != null && pageNum > 1){
            adapter.notifyDataSetChanged();
        }else {
            layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL,false);
            rvSurvey.setLayoutManager(layoutManager);
            decoration = new DividerListItemDecoration(activity, OrientationHelper.VERTICAL,R.drawable.divider_vertical_list);
            rvSurvey.addItemDecoration(decoration);
            adapter = new SurveyAnalyzeAdapter(activity, list);
            rvSurvey.setAdapter(adapter);
            rvSurvey.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(itemListener);
        }
    }
    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The row's id is passed under the key "braId".
            bundle.putInt("braId",list.get(position).getId());
            //进入评议页面
            if (TEST_MARK.equals(list.get(position).getType())){
                startActivity(SurveySelectActivity.class,bundle);

                //进入分析页面
            }else if (SURY_MARK.equals(list.get(position).getType())){
                startActivity(SurveyAnalyzeDetailActivity.class,bundle);
            }
        }
    };


    private void stopRefresh() {
        // Ends both header and footer animations, so it runs after every response, whichever
        // gesture started the request.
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
        if (dialog != null) dialog.dismiss();
    }
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes OnSuccess replace the list and setAdapter rebuild the adapter.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Advances before the request is sent; OnFailed steps it back if this page fails.
            pageNum ++;
            getData();
        }
    };
}
