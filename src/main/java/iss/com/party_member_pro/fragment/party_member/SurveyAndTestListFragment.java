/*
 * Shows a paged list of surveys and tests for the logged-in user filtered by a status code, with
 * pull-to-refresh and load-more through a SpringView. onCreateView builds the views and sends the
 * first request under a loading dialog; callBack replaces or extends the list, reports the total
 * count through dataBack and refreshes the adapter. Tapping an item opens the survey form, or for
 * items whose user status is "OVER" first fetches statistics and opens the results screen with the
 * raw response. index and state are shared by the refresh listener, setState and the callbacks.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.MeBranSurveyTestFbActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchSurveyTestActivity;
import iss.com.party_member_pro.adapter.MeBranchSurveyAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.OnlineSurvey;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class SurveyAndTestListFragment extends BaseFragment {
    private View mainView;
    private ImageView ivBack;
    private TextView tvTitle;

    private Activity activity;
    private List<OnlineSurvey> list;
    private MeBranchSurveyAdapter adapter;
    private DividerListItemDecoration decoration;
    private RecyclerView.LayoutManager layoutManager;
    private LodingDialog lodingDialog;
    private RecyclerView rvSurvey;
    private SpringView springView;

    /**
     * Page number starting at 1, requested size pages of 30 at a time.
     */
    private int index = 1;
    private int size = 30;

    private static final String TAG = "SurveyAndTestListFragment";
    /**
     * chartCallBack picks the statistics title by comparing type with these values; any other
     * value leaves the title out of the bundle.
     */
    private static final String SURVEY_TYPE = "sury";
    private static final String TEST_TYPE = "test";

    /**
     * Sent as the status filter on every list request; changed through setState.
     */
    private int state = 0;

    private String type = "";
    private TextView noData;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.recycle_layout,null);
        init();
        return mainView;
    }

    private void init() {
        activity = getActivity();
        initView();
        setListener();
        doBusiness();
    }

    private void initView() {
        rvSurvey = mainView.findViewById(R.id.recyclerview_list);
        springView = mainView.findViewById(R.id.springview);
        noData = mainView.findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
        decoration = new DividerListItemDecoration(activity,LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvSurvey.addItemDecoration(decoration);
    }

    private void setListener() {
        springView.setListener(onFreshListener);
    }

    private void doBusiness() {
        list = new ArrayList<>();

        showDialog("");
        getData();
    }

    private void getData(){
        // No request is made without a logged-in user, since the token comes from it.
        if (getUser() ==null) return;
        Param param_1 = new Param("page",index);
        Param param_2 = new Param("size",size);
        Param param_3 = new Param("status",state);
        String token = getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/survey/queryAppMainSurveyWithStatus",TAG,callBack,token,param_1,param_2,param_3);
    }

    /**
     * Receives the total item count with the fixed code 2 after every successful load.
     */
    private OnDataChangeBack dataBack = null;

    public void setDataBack(OnDataChangeBack b){
        dataBack = b;
    }

    private void setAdapter() {
        // The empty-state label is shown whenever the list holds no items, including after a
        // refresh.
        if (list.size() < 1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }

        // For page 1 the callback has put a new list object in place, so a new adapter must be
        // built around it; later pages were appended to the same list and only need a notify.
        if (adapter != null && index > 1){
            adapter.notifyDataSetChanged();
        }else {
            layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
            rvSurvey.setLayoutManager(layoutManager);
            adapter = new MeBranchSurveyAdapter(activity,list);
            rvSurvey.setAdapter(adapter);
            adapter.setOnItemListener(listener);
        }
    }

    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View v, int position) {
            Bundle bundle = new Bundle();
            bundle.putString("title",list.get(position).getSurName());
            bundle.putInt("id",list.get(position).getId());
            // Finished surveys open their statistics instead of the form
            if ("OVER".equals(list.get(position).getUserStatus())){
                showDialog("");
                getCharData(position);
            }else {
                bundle.putString("type",list.get(position).getType());
                startActivity(MeBranchSurveyTestActivity.class,bundle);
            }
        }
    };

    private void getCharData(int p){
        Param param_1 = new Param("surveyId",list.get(p).getId());
        String token = getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/survey/getStatistics",TAG,chartCallBack,token,param_1);
    }

    /**
     * The statistics data is passed on as the raw response string under "survey", unparsed.
     */
    NetCallBack chartCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            Bundle bundle = new Bundle();
            bundle.putString("survey",resp.getData());
            if ("sury".equals(type)){
                bundle.putString("title","调查统计");
            }else if ("test".equals(type)){
                bundle.putString("title","评选统计");
            }
            startActivity(MeBranSurveyTestFbActivity.class,bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Load-more appends, otherwise the list is replaced. Example: with index 2, 30 more
            // items join the first 30.
            if (index > 1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),OnlineSurvey.class));
            }else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(),OnlineSurvey.class);
            }
            if (dataBack != null){
                dataBack.CallBack(resp.getCount(),2);
            }

            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Rolls the page back on a failed load-more so the next attempt asks for the same page
            // again. Example: index 3 fails, becomes 2, and the next load-more requests page 3
            // again.
            if (index > 1){
                index--;
            }
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * Ends both the pull-to-refresh and the load-more animations, used after success and failure
     * alike.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * An empty message uses the dialog's default text.
     */
    private void showDialog(String msg){
        if (!TextUtils.isEmpty(msg)){
            lodingDialog = LodingDialog.getInstance(msg);
        }else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getChildFragmentManager(),TAG);
    }

    private void dismissDialog(){
        if (lodingDialog != null){
            lodingDialog.dismiss();
        }
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            index = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            index++;
            getData();
        }
    };

    public int getState() {
        return state;
    }

    /**
     * Changing the status filter restarts from page 1, so the response replaces the list rather
     * than appending to it.
     */
    public void setState(int state) {
        this.state = state;

        index = 1;
        getData();
    }
}
