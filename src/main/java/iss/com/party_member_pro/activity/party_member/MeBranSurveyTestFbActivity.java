/*
 * Lists feedback for every question of an online survey or test in a RecyclerView. initData
 * decodes the "survey" JSON extra into an OnlineSurveyResult and sets the title, survey name and
 * closing text. setChartData then builds one BranOlSurveyTestFb per question, with a cycling
 * colour on each option, and hands the whole list to MeBranSurveyTestFbAdapter. A missing or
 * undecodable result shows an error toast and finishes the activity.
 */
package iss.com.party_member_pro.activity.party_member;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranSurveyTestFbAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BranOlSurveyTestFb;
import iss.com.party_member_pro.bean.OnlineSurveyResult;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MeBranSurveyTestFbActivity extends MyBaseActivity {

    private static final String SURVEY_TYPE = "sury";
    private static final String TEST_TYPE = "test";

    private TextView tvTitle, tvContent;
    private RecyclerView rvTestFb;
    private MeBranSurveyTestFbAdapter adapter;
    private AppCompatActivity activity;
    private CustomTitleBar titleBar;
    private List<BranOlSurveyTestFb> list;
    private OnlineSurveyResult result;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_bran_survey_test_fb);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        rvTestFb = (RecyclerView) findViewById(R.id.rv_test_fb);

        // A fixed default title; initData replaces it when the extras carry a "title" value.
        titleBar.setTitle(getString(R.string.tiny_bran_online_survey_callback), activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String json = extras.getString("survey");
            result = GsonUtil.jsonToObj(OnlineSurveyResult.class, json);

            String title = extras.getString("title");
            titleBar.setTitle(title);
        }

        if (result != null) {
            // Unlike the closing text, the survey name view stays visible even when the name is
            // empty.
            tvTitle.setText(result.getSurName());

            if (!TextUtils.isEmpty(result.getEndWord())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(result.getEndWord());
            } else {
                tvContent.setVisibility(View.GONE);
            }

            setChartData();
        } else {
            ToastUtils.showToast(activity, "统计数据异常");
            finish();
        }
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Unlike the single-chart screen, every question is kept, so the adapter shows all of them in
     * question order. Each option carries its label, count and description.
     */
    private void setChartData() {
        list = new ArrayList<>();
        List<OnlineSurveyResult.QuestionVosBean> question = result.getQuestionVos();
        for (int i = 0; i < question.size(); i++) {
            BranOlSurveyTestFb fb = new BranOlSurveyTestFb();
            fb.stem = question.get(i).getQuestionName();
            List<BranOlSurveyTestFb.Answer> answerList = new ArrayList<>();
            List<OnlineSurveyResult.QuestionVosBean.OptionVoBean> optionVo = question.get(i).getOptionVo();
            for (int j = 0; j < optionVo.size(); j++) {
                BranOlSurveyTestFb.Answer answer = new BranOlSurveyTestFb.Answer();
                answer.answer = optionVo.get(j).getOptions();
                answer.value = optionVo.get(j).getCount();
                answer.desc = optionVo.get(j).getOptionDesc();
                // Colours repeat once the palette runs out. For example, with a palette of 8,
                // option index 9 reuses COLORS[1]. Each question restarts at COLORS[0] because j
                // resets per question.
                answer.color = ChartColor.COLORS[j % ChartColor.COLORS.length];
                answerList.add(answer);
            }
            fb.list = answerList;
            list.add(fb);
        }

        setAdapter();
    }

    private void setAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvTestFb.setLayoutManager(layoutManager);
        // The adapter receives the list just built; a new adapter and layout manager are created
        // on each call.
        adapter = new MeBranSurveyTestFbAdapter(activity, list);
        rvTestFb.setNestedScrollingEnabled(false);
        rvTestFb.setAdapter(adapter);
    }
}
