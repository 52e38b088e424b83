/*
 * Shows a survey's result as a vertical list. The "braId" extra of the launching intent is sent
 * with the current user's token in an asynchronous GET. The callback parses the reply into a
 * SurveyAnalyze, gives every option of every question a chart color, and hands the question list
 * to SurveyAnalyzeDetailAdapter. initData must run before doBusiness, because getData sends
 * whatever braId holds, and braId stays 0 when the extra is absent.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.SurveyAnalyzeDetailAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.SurveyAnalyze;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ChartColor;

import java.util.ArrayList;
import java.util.List;

public class SurveyAnalyzeDetailActivity extends MyBaseActivity {
    private static final String TAG = "SurveyAnalyzeDetailActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private RecyclerView rvDetail;
    private SurveyAnalyzeDetailAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<SurveyAnalyze.QuestionListBean> list;
    /**
     * Survey id sent as the "id" request parameter; it is 0 unless the intent carried "braId".
     */
    private int braId;
    private SurveyAnalyze analyze;

    @Override
    public void initView() {
        setContentView(R.layout.activity_survey_analyze_detail);
        activity=this;
        titleBar=findViewById(R.id.title_bar);
        rvDetail=findViewById(R.id.rv_detail);
        titleBar.setTitle(getString(R.string.supervise_manager_remind_survey_result),activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            try {
                braId=bundle.getInt("braId");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        list=new ArrayList<>();
        getData();
    }

    /**
     * 获取统计结果
     */
    private void getData(){
        // Without a logged-in user no request is made, so the list stays empty and no adapter is
        // ever attached.
        if (getCurrentUser()==null){
            return;
        }
        Param param = new Param("id", braId);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/survey/surveyResult", TAG, callBack,
                getCurrentUser().getToken(), param);
    }

    NetCallBack callBack =new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseResp) {
            analyze= GsonUtil.jsonToObj(SurveyAnalyze.class,baseResp.getData());
            List<SurveyAnalyze.QuestionListBean> questionList=analyze.getQuestionList();
            for (int i=0;i<questionList.size();i++){
                List<SurveyAnalyze.QuestionListBean.OptionListBean> optionList=questionList.get(i).getOptionList();
                for (int j=0;j<optionList.size();j++){
                    // Colors follow the option's position within its question and wrap with the
                    // modulo: with N colors the (N+1)th option reuses the first, and option j gets
                    // the same color in every question.
                    optionList.get(j).setColor(ChartColor.COLORS[j%ChartColor.COLORS.length]);
                }
            }
            // The parsed list replaces the empty list made in doBusiness before the adapter is
            // built from it.
            list=questionList;
            setAdapter();
        }

        @Override
        public void OnFailed(String msg, int errorCode) {

        }
    };
    /**
     * Builds a new layout manager and adapter on every call, so the RecyclerView always shows the
     * list from the latest successful response.
     */
    private void setAdapter(){
        layoutManager=new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        rvDetail.setLayoutManager(layoutManager);
        adapter=new SurveyAnalyzeDetailAdapter(activity,list);
        rvDetail.setAdapter(adapter);
    }
}
