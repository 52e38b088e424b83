/*
 * Runs a timed online competition whose question set arrives as a CompetitionAnswerList in the
 * "obj" extra, together with an updatePos that is handed back after a successful submit.
 * combineData turns each question into a BaseQuestion with one "-1" placeholder answer per option,
 * setAdapter builds one pager view per question through RadioFactory, and startCount launches a
 * once-per-second Timer. Timer ticks are posted to CustomHandler, which updates the countdown and
 * submits automatically once it passes zero. Before that, the submit button only submits when
 * every question has an answer. submitResult posts all answers as one JSON array, and
 * resultCallBack returns a result to the caller.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchLearnTestAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.bean.CompetitionAnswer;
import iss.com.party_member_pro.bean.CompetitionAnswerList;
import iss.com.party_member_pro.bean.CompetitionResultSubmit;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.RadioFactory;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.NoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CompetitionStartActivity extends MyBaseActivity {
    private static final String TAG = "CompetitionStartActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private LinearLayout llUp, llDown, llTitle;
    private TextView tvNo, tvTotal, noData, tvCount, tvLimit;
    private NoScrollViewPager vpTest;
    private LinearLayout llUpDown;
    private Button btSubmit;
    private LodingDialog lodingDialog;
    private RadioFactory factory;
    private List<View> viewList;
    private List<BaseQuestion> list;
    /**
     * Seconds remaining. The Timer task decrements it, and the submit button and submitResult read
     * it. It goes below zero once time runs out.
     */
    private long limitTime;
    private Timer timer;
    private CustomHandler handler;
    private CompetitionAnswer answer;
    private CompetitionAnswerList answerList;
    /**
     * Full allowance in seconds, fixed in startCount; totalTime - limitTime is the elapsed time
     * sent with each answer.
     */
    private long totalTime;
    /**
     * Caller-supplied position, -1 when absent, echoed back unchanged in the success result.
     */
    private int updatePos=-1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_competition_start);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        llUp = (LinearLayout) findViewById(R.id.ll_up);
        llDown = (LinearLayout) findViewById(R.id.ll_down);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        noData = (TextView) findViewById(R.id.list_nodata);
        vpTest = (NoScrollViewPager) findViewById(R.id.vp_test);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
        llUpDown = (LinearLayout) findViewById(R.id.ll_up_down);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        titleBar.setTitle(getString(R.string.competition_answer), activity);
        vpTest.setScroll(false);
    }

    @Override
    public void initListeners() {
        llUp.setOnClickListener(clickListener);
        llDown.setOnClickListener(clickListener);
        btSubmit.setOnClickListener(clickListener);
        vpTest.addOnPageChangeListener(onPageListener);

    }


    @Override
    public void initData() {
        // Created on the thread that runs initData, so ticks sent from the Timer thread are
        // handled on that thread's looper.
        handler = new CustomHandler(activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            answerList = (CompetitionAnswerList) bundle.getSerializable("obj");
            updatePos=bundle.getInt("updatePos",-1);
        }

    }

    @Override
    public void doBusiness() {
        // Created before the answerList check, so with no extras the screen keeps empty lists and
        // no timer is started.
        list = new ArrayList<>();
        factory = new RadioFactory();
        viewList = new ArrayList<>();
        if (answerList == null) {
            return;
        }
        combineData(answerList);

    }

    private void combineData(CompetitionAnswerList answerList) {
        List<CompetitionAnswerList.QuestionListBean> questionList = answerList.getQuestionList();
        for (CompetitionAnswerList.QuestionListBean bean : questionList) {
            BaseQuestion baseQuestion = new BaseQuestion();
            baseQuestion.setQuestion(bean.getQuestionContent());
            // Any type other than "DAN" maps to 2, which submitResult sends back as "DUO".
            baseQuestion.setType("DAN".equals(bean.getType()) ? 1 : 2);
            baseQuestion.setId(bean.getId());
            ArrayList<BaseOption> options = new ArrayList<>();
            ArrayList<String> answers = new ArrayList<>();
            List<CompetitionAnswerList.QuestionListBean.OptionListBean> optionList = bean.getOptionList();
            for (CompetitionAnswerList.QuestionListBean.OptionListBean option : optionList) {
                // Each option's label joins its options and optionDesc with "、". Each option also
                // gets a matching "-1" entry, so answer and options have the same length. A "-1"
                // marks an unchosen slot for isWrite and submitResult.
                options.add(new BaseOption(option.getId(), option.getOptions() + "、" + option.getOptionDesc()));
                answers.add("-1");

            }
            baseQuestion.setOptions(options);
            baseQuestion.setAnswer(answers);

            list.add(baseQuestion);
        }
        if (!list.isEmpty()) {
            llUpDown.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            vpTest.setVisibility(View.VISIBLE);
        } else {
            llUpDown.setVisibility(View.INVISIBLE);
            llTitle.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            vpTest.setVisibility(View.INVISIBLE);
        }
        setAdapter();
        // The countdown starts only when there is at least one question, so an empty set never
        // runs a timer or submits automatically.
        if (!list.isEmpty())
            startCount(answerList);
    }

    private void getData() {
        if (getCurrentUser() == null) {//未登录
            return;
        }

        Param param1 = new Param("id", answer.getId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/onlineRace/findOneFunOnlineRace", "CompetitionStartActivity", callBack, getCurrentUser().getToken(), param1);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            CompetitionAnswerList answerList1 = (CompetitionAnswerList) GsonUtil.jsonToObj(CompetitionAnswerList.class, resp.getData());
            combineData(answerList1);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // Switches to the empty state only if no questions are loaded yet.
            if (list.isEmpty()) {
                llUpDown.setVisibility(View.INVISIBLE);
                noData.setVisibility(View.VISIBLE);
                vpTest.setVisibility(View.INVISIBLE);
            }
            ToastUtils.showToast(activity, e);
        }
    };

    private void startCount(CompetitionAnswerList answerList) {
        if (!TextUtils.isEmpty(answerList.getLimitTime())) {
            // getLimitTime is in minutes and is converted to seconds, so "30" gives 1800. A
            // non-numeric value makes Long.parseLong throw NumberFormatException. An empty or null
            // value leaves limitTime at 0 and starts no timer.
            limitTime = Long.parseLong(answerList.getLimitTime()) * 60;
            totalTime = limitTime;
            showInternalTime(limitTime, tvLimit);
            showCountTime(limitTime, tvCount);

            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    limitTime--;
                    Message message = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putLong("limitTime", limitTime);
                    message.setData(b);
                    handler.sendMessage(message);

                }
            };
            // The first tick comes after one second, then one every second. Starting from 1800,
            // the handler first shows 1799 and reaches 0 after 1800 ticks; the tick that produces
            // -1 triggers submission.
            timer.schedule(timerTask, 1000, 1000);

        }


    }

    /**
     * Applies each Timer tick on the handler's looper: it updates tvCount or, once the value is
     * negative, submits.
     */
    private class CustomHandler extends Handler {
        private WeakReference<Activity> weakReference;

        private CustomHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            // Reads the value copied at tick time rather than the field, which the Timer thread
            // may have changed since.
            long limitTime = bundle.getLong("limitTime");
            // Once the count goes negative, the result is submitted whether or not every question
            // is answered, and the timer is cancelled.
            if (limitTime < 0) {
                showDialog("正在提交结果...");
                submitResult();
                timer.cancel();
                return;
            }

            showCountTime(limitTime, tvCount);


        }
    }

    private void showCountTime(long limitTime, TextView tv) {

        // Pads each part to two digits: 605 seconds splits into 10 and 5 and shows as "10分05秒",
        // while 65 shows as "01分05秒". Minutes are not capped, so 6000 seconds shows 100 minutes.
        long minute = limitTime / 60;
        long second = limitTime % 60;
        if (minute < 10) {
            if (second < 10) {
                tv.setText("0" + minute + "分0" + second + "秒");
            } else {
                tv.setText("0" + minute + "分" + second + "秒");
            }

        } else {
            if (second < 10) {
                tv.setText(minute + "分0" + second + "秒");
            } else {
                tv.setText(minute + "分" + second + "秒");
            }

        }

    }

    /**
     * Same formatting as showCountTime with a fixed prefix, used once to show the full allowance
     * in tvLimit.
     */
    private void showInternalTime(long limitTime, TextView tv) {

        long minute = limitTime / 60;
        long second = limitTime % 60;
        if (minute < 10) {
            if (second < 10) {
                tv.setText("答题时间限制：0" + minute + "分0" + second + "秒");
            } else {
                tv.setText("答题时间限制：0" + minute + "分" + second + "秒");
            }

        } else {
            if (second < 10) {
                tv.setText("答题时间限制：" + minute + "分0" + second + "秒");
            } else {
                tv.setText("答题时间限制：" + minute + "分" + second + "秒");
            }

        }

    }

    private void setAdapter() {
        for (int i = 0; i < list.size(); i++) {
            try {
                // A question whose view RadioFactory cannot build is skipped, so viewList and the
                // total shown can be smaller than list.
                View view = factory.getView(list.get(i), activity);
                viewList.add(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvTotal.setText("共" + viewList.size() + "题");
        // Labels are 1-based, so pager item 0 shows as question 1.
        tvNo.setText("第" + (vpTest.getCurrentItem() + 1) + "题");
        MeBranchLearnTestAdapter adapter = new MeBranchLearnTestAdapter(activity, viewList);
        vpTest.setAdapter(adapter);

    }

    private ViewPager.OnPageChangeListener onPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The submit button appears only on the last page; with n views that is index n - 1.
            if (i == viewList.size() - 1) {
                btSubmit.setVisibility(View.VISIBLE);
            } else {
                btSubmit.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_up: {

                    // Stops at the first page. tvNo is then refreshed from the pager, so it stays
                    // correct even when nothing moved.
                    int countUp = vpTest.getCurrentItem();
                    if (countUp > 0)
                        vpTest.setCurrentItem(countUp - 1, false);

                    tvNo.setText("第" + (vpTest.getCurrentItem() + 1) + "题");
                    break;
                }
                case R.id.ll_down: {

                    int countDown = vpTest.getCurrentItem();
                    // Stops at the last view index, which comes from viewList rather than list.
                    if (countDown < viewList.size() - 1)

                        vpTest.setCurrentItem(countDown + 1, false);

                    tvNo.setText("第" + (vpTest.getCurrentItem() + 1) + "题");
                    break;
                }
                case R.id.bt_submit:

                    // Once time has run out the button submits at once; before that, isWrite must
                    // confirm every question has an answer.
                    if (limitTime < 0) {
                        showDialog("正在提交结果...");
                        submitResult();
                    } else {
                        if (isWrite()) {
                            showDialog("正在提交结果...");
                            submitResult();
                        } else {
                            ToastUtils.showToast(activity, "还有题没做");
                        }
                    }
                    break;
            }
        }
    };

    private void submitResult() {
        if (list == null || list.isEmpty()) {
            dismissDialog();
            ToastUtils.showToast(activity, "没有题需要提交");
            return;
        }
        List<CompetitionResultSubmit> results = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompetitionResultSubmit result = new CompetitionResultSubmit();
            // Each question becomes one CompetitionResultSubmit carrying the race id, question id,
            // text, type and the same elapsed duration.
            result.setRaceId((long) answerList.getId());
            result.setQuestionId((long) list.get(i).getId());
            String answer = "";
            for (int j = 0; j < list.get(i).getAnswer().size(); j++) {
                // Joins the non-placeholder entries with commas: an answer list of "-1", "12",
                // "-1", "14" yields "12,14", and a question left blank yields an empty string.
                if (!list.get(i).getAnswer().get(j).equals("-1")) {
                    if (answer.length()>0){
                        answer=answer+","+list.get(i).getAnswer().get(j);
                    }else {
                        answer=answer+list.get(i).getAnswer().get(j);
                    }

                }
            }
            result.setAnswer(answer);
            result.setQuestionContent(list.get(i).getQuestion());
            if (list.get(i).getType() == 1) {
                result.setType("DAN");
            } else if (list.get(i).getType() == 2) {
                result.setType("DUO");
            }
            // Elapsed seconds: with 1800 allowed and 1500 left, this is 300.
            result.setDuration(totalTime - limitTime);
            results.add(result);
        }
        String json = new Gson().toJson(results);

        // Sent as one JSON array. The dialog opened before this call is closed in resultCallBack
        // on success or failure.
        OkHttpUtil.getInstance().requestPostJson("http://203.0.113.10:7070/and/onlineRace/submitAnswer", "CompetitionStartActivity", resultCallBack, getCurrentUser().getToken(), json);
    }

    NetCallBack resultCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity, "提交成功");
            Bundle bundle=new Bundle();
            // Returns the position received in initData unchanged via setResultOk.
            bundle.putInt("updatePos",updatePos);
            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    private void showDialog(String msg) {
        // A non-empty message, such as the submit text, is passed to LodingDialog; an empty one
        // uses its default instance.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }

        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    /**
     * True only if every question has at least one entry other than "-1". It returns false at the
     * first unanswered question, and true for an empty list.
     */
    private boolean isWrite() {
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
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so no tick runs after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            // null token clears every pending countdown message
            handler.removeCallbacksAndMessages(null);
        }
    }
}
