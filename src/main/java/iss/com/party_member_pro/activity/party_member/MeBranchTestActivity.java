/*
 * Shows an activity-satisfaction question plus a quiz for one test and posts the answers back.
 * initData reads the test id, doBusiness fetches the questions, and CallBack builds the shared
 * list: the fixed satisfaction question at index 0, then the fetched questions with every option
 * slot set to "-1". The list goes to MeBranchTestAdapter. Later, isWrite and commit read each
 * question's answer list, where any entry other than "-1" counts as chosen. The load and submit
 * requests share one loading dialog, which each callback dismisses.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchTestAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class MeBranchTestActivity extends MyBaseActivity {

    private static final String TAG = "MeBranchTestActivity";
    private ImageView ivBack;
    private TextView tvSubmit;
    private ListView lvTest;
    private Activity activity;
    private LodingDialog dialog;
    /**
     * Stays -1 when the intent has no extras at all; if extras exist without an "id" key,
     * Bundle.getInt gives 0.
     */
    private int testId = -1;
    /**
     * Index 0 always holds the question from addDefault, and fetched questions start at index 1.
     * It is null until the load succeeds, and each successful load replaces it.
     */
    private List<BaseQuestion> list;
    private OrganizationLife organizationLife;
    private MeBranchTestAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_test);
        activity = this;
        ivBack = findViewById(R.id.iv_back);
        tvSubmit = findViewById(R.id.tv_submit);
        lvTest = findViewById(R.id.lv_test);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(onClickListener);
        tvSubmit.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            testId = bundle.getInt("id");
        }
    }

    @Override
    public void doBusiness() {
       initTestData();
    }
    private void initTestData(){
        setDialog("正在加载题库...");
        // The request is sent with testId as read in initData, so it carries -1 when no extras
        // were passed. Its tag differs from the submit request's tag, and the dialog shown just
        // before it is dismissed by CallBack.
        Param idPaaram = new Param("id", testId);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pmParty/queryPartyTest", TAG + "_list", CallBack, getCurrentUser().getToken(), idPaaram);
    }

    private void setAdapter() {
        adapter = new MeBranchTestAdapter(activity, list);
        lvTest.setAdapter(adapter);
    }

    /**
     * Builds the submit form: the test id, then one questionId/answer pair per fetched question.
     * The answer joins the entries that are not "-1" with commas; for example,
     * ["-1","12","-1","14"] becomes "12,14". The satisfaction question is sent separately as
     * satisfied.
     */
    private void commit(){
        setDialog("正在提交...");
        ArrayList<Param> list1 =new ArrayList<>();
        Param param0 = new Param("id", testId);
        list1.add(param0);
        // Starting at 1 skips the default question, and the i - 1 keeps the answers array
        // zero-based: list index 1 becomes answers[0].
        for (int i = 1; i < list.size(); i++) {
            Param param1 = new Param("answers[" + (i - 1) + "].questionId", list.get(i).getId());
            String s = "";
            for (int j = 0; j < list.get(i).getAnswer().size(); j++) {
                if (!list.get(i).getAnswer().get(j).equals("-1")) {
                    if (s.length() > 0) {
                        s += "," + list.get(i).getAnswer().get(j);
                    } else {
                        s += list.get(i).getAnswer().get(j);
                    }
                }
            }
            Param param2 = new Param("answers[" + (i - 1) + "].answer", s);
            list1.add(param1);
            list1.add(param2);
        }
        // Takes the last entry of the satisfaction question that is not "-1". If every entry is
        // "-1", satisfied falls back to "A".
        String sta = "A";
        for (int i = 0; i < list.get(0).getAnswer().size(); i++) {
            if (!list.get(0).getAnswer().get(i).equals("-1")) {
                sta = list.get(0).getAnswer().get(i);
            }
        }
        list1.add(new Param("satisfied", sta));
        // The response goes to the commit callback, which closes the screen only on success.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pmParty/submitAnswer", TAG, commit, getCurrentUser().getToken(),list1);
    }


    /**
     * 判断答案是否全部填写
     */
    private boolean isWrite() {
        // Every question, the default one included, needs at least one entry other than "-1". The
        // first question with none ends the check as false.
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> answer = list.get(i).getAnswer();
            boolean isCheck = false;
            for (int j = 0; j < answer.size(); j++) {
                if (!answer.get(j).equals("-1")) {
                    isCheck = true;
                    break;
                }
            }
            if (!isCheck) {
                //该题没有选择任何选项
                return false;
            }
        }


        return true;
    }

    /**
     * Builds the fixed single-choice question (type 1) with option ids 0 to 3. Its answer list
     * starts as the letters A to D, not "-1" placeholders, and commit later reads it into the
     * satisfied parameter.
     */
    private BaseQuestion addDefault() {
        BaseQuestion bq = new BaseQuestion();
        bq.setQuestion("活动点评：请选择您对本次活动的评价？");
        bq.setType(1);
        ArrayList<String> answer = new ArrayList<>();
        ArrayList<BaseOption> options = new ArrayList<>();
        bq.setOptions(new ArrayList<>());
        BaseOption option = new BaseOption(0, "A.非常满意");
        options.add(option);
        answer.add("A");
        option = new BaseOption(1, "B.满意");
        options.add(option);
        answer.add("B");
        option = new BaseOption(2, "C.一般");
        options.add(option);
        answer.add("C");
        option = new BaseOption(3, "D.不满意");
        options.add(option);
        answer.add("D");
        bq.setOptions(options);
        bq.setAnswer(answer);
        return bq;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back://返回
                    finish();
                    break;
                case R.id.tv_submit://提交
                    // Submits only when every question has a selection; otherwise a toast says
                    // some question is still unanswered.
                    if (isWrite()) {
                        commit();
                    } else {
                        ToastUtils.showToast(activity, "还有题未选择");
                    }

                    break;
            }
        }
    };

    /**
     * Dismisses any dialog still held before creating the next one, so the loading dialog does not
     * linger under the submit dialog.
     */
    private void setDialog(String hit) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = LodingDialog.getInstance(hit);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    NetCallBack CallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            list = new ArrayList<>();
            // Parses the data payload. A null question list still yields a list holding only the
            // default question, so the screen and commit always have index 0.
            organizationLife = GsonUtil.jsonToObj(OrganizationLife.class, resp.getData());
            if(organizationLife.getQuestions()!=null){
                int size = organizationLife.getQuestions().size();
            }
            list.add(addDefault());
            for (int i = 0; organizationLife.getQuestions() != null && i < organizationLife.getQuestions().size(); i++) {
                BaseQuestion question = new BaseQuestion();//定义一个题
                question.setQuestion(organizationLife.getQuestions().get(i).getContent());//题干
                // "DAN" maps to type 1; any other exam type, including null, maps to type 2.
                question.setType("DAN".equals(organizationLife.getQuestions().get(i).getExaType()) ? 1 : 2);
                question.setId(organizationLife.getQuestions().get(i).getId());
                ArrayList<BaseOption> options = new ArrayList<>();//选项
                ArrayList<String> answer = new ArrayList<>();//对应答案选项初始化
                // Each option keeps its server id and a label made of its letter, a separator and
                // its description. Each option also gets a matching "-1" slot, so the answers and
                // options of a question stay the same length.
                for (OrganizationLife.QuestionsBean.OpionsBean mm : organizationLife.getQuestions().get(i).getOpions()) {//选项数据
                    options.add(new BaseOption(mm.getId(), mm.getOptions() + "、" + mm.getOptionDesc()));//添加选项
                    answer.add("-1");
                }

                question.setOptions(options);
                question.setAnswer(answer);
                list.add(question);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // Shows the error text with the code appended directly, e.g. "timeout" with 500
            // becomes "timeout500".
            ToastUtils.showToast(activity,e+code);
        }
    };

    /**
     * Success closes the screen. Failure keeps it open with the answers still in list, so the user
     * can submit again.
     */
    NetCallBack commit = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity,"提交成功"+resp.getMsg());
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e+",提交失败");
        }
    };
}
