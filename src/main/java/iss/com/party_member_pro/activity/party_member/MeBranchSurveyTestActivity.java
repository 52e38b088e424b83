/*
 * Loads one survey by id and turns each of its questions into a BaseQuestion whose answer list
 * holds one slot per option, every slot starting at "-1". These questions are shown in a ListView
 * through MeBranchSurveyTestAdapter. The submit button in the title bar first checks that every
 * question has at least one slot that is not "-1", then posts the answers as indexed form fields.
 * After a successful submit, the response data goes to a statistics screen chosen by type and this
 * activity finishes. initData runs before doBusiness, so surveyID is set when getData sends it.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchSurveyTestAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.bean.OnlineSurvey;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class MeBranchSurveyTestActivity extends MyBaseActivity {
    private static final String TAG = "MeBranchSurveyTestActivity";
    private Activity activity;
    private ListView lvTest;
    private CustomTitleBar titleBar;
    /**
     * Stays -1 only if the intent has no extras; if the extras lack "id", Bundle.getInt returns 0
     * instead.
     */
    private int surveyID = -1;
    private List<BaseQuestion> list;
    private WaitDialog waitDialog;
    private MeBranchSurveyTestAdapter adapter;
    private TextView test_desc;
    private OnlineSurvey onlineSurvey;
    private static final String TEST_TYPE = "test";
    private static final String SURVEY_TYPE = "sury";
    private String type ="";

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_survey_test);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        lvTest = (ListView) findViewById(R.id.lv_test);
        test_desc = (TextView) findViewById(R.id.test_desc);
        // The middle title set here is a placeholder; initData replaces it with the survey name
        // passed in the extras.
        titleBar.setTextForView("", getString(R.string.me_branch_item_survey_test), getString(R.string.submit));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        surveyID = bundle.getInt("id");
        type =  bundle.getString("type");
        String title = bundle.getString("title");
        titleBar.setTitle(title);

    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        // Both fetch callbacks dismiss this dialog.
        showDialog("加载中...");
        getData();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // Submission only happens after every question has at least one selected slot.
                    if (isWrite()) {
                        commit();
                    } else {
                        ToastUtils.showToast(activity, "还有题未选择");
                    }
                    break;
            }

        }
    };


    private void getData() {

        Param param = new Param("id", surveyID);
        String token = MyApplication.getInstance().getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/survey/getAppMainSurvey", TAG, callBack, token, param);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            // The parsed survey's questions are copied into list in server order, and commit later
            // numbers them by that order.
            onlineSurvey = (OnlineSurvey) GsonUtil.jsonToObj(OnlineSurvey.class, resp.getData());
            List<OnlineSurvey.QuestionsBean> questionsBeanList = onlineSurvey.getQuestions();
            for (OnlineSurvey.QuestionsBean questionsBean : questionsBeanList) {
                BaseQuestion baseQuestion = new BaseQuestion();
                baseQuestion.setQuestion(questionsBean.getQuestionName());
                // A question type of "DAN" maps to 1 and every other value maps to 2.
                baseQuestion.setType("DAN".equals(questionsBean.getQuestionType()) ? 1 : 2);
                baseQuestion.setId(questionsBean.getId());
                ArrayList<BaseOption> optionsList = new ArrayList<>();
                ArrayList<String> answerlist = new ArrayList<>();
                for (OnlineSurvey.QuestionsBean.OptionsBean op : questionsBean.getOptions()) {
                    optionsList.add(new BaseOption(op.getId(), op.getOptions()));
                    // "-1" marks an option that is not selected
                    answerlist.add("-1");
                }
                // optionsList and answerlist are parallel, so slot j of the answer list belongs to
                // option j.
                baseQuestion.setOptions(optionsList);
                baseQuestion.setAnswer(answerlist);
                list.add(baseQuestion);
            }
            // The description view is made visible only when the survey has non-empty text;
            // otherwise it keeps its layout visibility.
            if (!TextUtils.isEmpty(onlineSurvey.getQuestionDesc())) {
                test_desc.setVisibility(View.VISIBLE);
                test_desc.setText(onlineSurvey.getQuestionDesc());
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    private void setAdapter() {
        // The adapter is built over the same BaseQuestion objects whose answer slots isWrite and
        // commit later read.
        adapter = new MeBranchSurveyTestAdapter(activity, list);
        lvTest.setAdapter(adapter);
    }

    private void commit() {
        ArrayList<Param> params = new ArrayList<>();

        // The survey id is the first field, followed by one questionId/answer pair per question.
        Param param = new Param("id", surveyID);
        params.add(param);

        for (int i = 0; i < list.size(); i++) {
            // Indexed names such as answers[0].questionId and answers[0].answer pair each question
            // with its answer in the form body.
            Param param1 = new Param("answers[" + i + "].questionId", list.get(i).getId());
            String option = "";
            // Non-"-1" slots are joined with commas in option order; for example,
            // ["-1","12","-1","15"] gives "12,15", and all "-1" slots give "".
            for (int j = 0; j < list.get(i).getAnswer().size(); j++) {
                if (!list.get(i).getAnswer().get(j).equals("-1")) {
                    if (option.length() > 0) {
                        option = option + "," + list.get(i).getAnswer().get(j);
                    } else {
                        option = option + list.get(i).getAnswer().get(j);
                    }
                }
            }
            Param param2 = new Param("answers[" + i + "].answer", option);
            params.add(param1);
            params.add(param2);
        }

        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/survey/submitSurveyAnswer", TAG, commit, getCurrentUser().getToken(), params);
    }

    NetCallBack commit = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            Bundle bundle = new Bundle();
            // The submit response data is forwarded unparsed, just as the list screen forwards
            // statistics data.
            bundle.putString("survey", resp.getData());
            if (SURVEY_TYPE.equals(type)) {
                bundle.putString("title", "调查统计");
                startActivity(MeBranSurveyTestFbActivity.class, bundle );
            } else if (TEST_TYPE.equals(type)) {
                bundle.putString("title", "评选统计");
                startActivity(MeBranSelectActivity.class, bundle );
            }
            // The questionnaire closes after opening the statistics screen, so going back leads
            // past it to the screen that opened it.
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            // On failure the screen and the chosen answers stay in place, so submitting can be
            // tried again.
            ToastUtils.showToast(activity, e + ",提交失败");
        }
    };

    /**
     * Returns false at the first question whose slots are all "-1", and returns true for an empty
     * question list.
     */
    private boolean isWrite() {
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> flags = list.get(i).getAnswer();
            boolean b = false;
            for (int j = 0; j < flags.size(); j++) {
                if (!flags.get(j).equals("-1")) {
                    b = true;
                    break;
                }

            }
            if (!b) {
                return b;
            }
        }
        return true;
    }

    private void showDialog(String msg) {
        // A new WaitDialog is created on every call, and disDialog dismisses the most recent one.
        waitDialog = new WaitDialog(activity, msg);
        waitDialog.show();
    }

    private void disDialog() {
        waitDialog.dismiss();
    }
}
