/*
 * Runs a practice test for the paper passed as the "obj" extra. It requests a generated question
 * set, turns each returned OnlineTest into a BaseQuestion whose answer slots all start as "-1",
 * and builds one ViewPager page per question through RadioFactory. Swiping is disabled, so the up
 * and down buttons change pages and keep the question-number label in step, and the submit button
 * appears on the last page. Submitting is allowed only when every question has at least one slot
 * other than "-1". The answers are posted as indexed form fields, and the returned wrong items are
 * forwarded with the correct count to LearnTestErrRemindActivity before this screen closes.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchLearnTestAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.bean.ErrOnLineTest;
import iss.com.party_member_pro.bean.OnlineTest;
import iss.com.party_member_pro.bean.TestType;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.RadioFactory;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的--在线学习--考试模拟
 */
public class MeBranchLearnTestActivity extends MyBaseActivity {
    private static final String TAG = "MeBranchLearnTestActivity";
    private Activity activity;//上下文环境

    private CustomTitleBar titleBar;
    private LinearLayout llUpDown;//上下题布局
    private LinearLayout llUp;
    private TextView tvNO;//题号
    private TextView tvTotal;//总题数
    private LinearLayout llDown;

    private TextView nodata;//暂无数据
    private NoScrollViewPager vpTest;//题目
    private LinearLayout llTitle;//标题
    private Button btSubmit;//提交

    /**
     * Holds one page for each question RadioFactory could build, in list order; its size sets the
     * navigation bounds and marks the last page.
     */
    private List<View> viewList;//ViewPager加载布局集合
    private RadioFactory factory;//ViewPager页面生成工厂

    /**
     * Questions in server order; commit and isWrite read the answer slots stored on each item.
     */
    private List<BaseQuestion> list;//数据源

    private TestType testType;//试卷
    private LodingDialog dialog;//加载框
    /**
     * Raw server questions, kept so the correct count can be worked out on submit.
     */
    private ArrayList<OnlineTest> dataList;
    private ArrayList<ErrOnLineTest> errList;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_learn_test);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        llUpDown = (LinearLayout) findViewById(R.id.ll_up_down);
        llUp = (LinearLayout) findViewById(R.id.ll_up);
        tvNO = (TextView) findViewById(R.id.tv_no);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        llDown = (LinearLayout) findViewById(R.id.ll_down);

        nodata = (TextView) findViewById(R.id.list_nodata);
        vpTest = (NoScrollViewPager) findViewById(R.id.vp_test);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        btSubmit = (Button) findViewById(R.id.bt_submit);

        titleBar.setTitle(getString(R.string.online_simulation), activity);
    }

    @Override
    public void initListeners() {
        llUp.setOnClickListener(onClickListener);
        llDown.setOnClickListener(onClickListener);
        btSubmit.setOnClickListener(onClickListener);
        vpTest.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void initData() {
        // Turns off swipe paging, so pages change only through the up and down buttons.
        vpTest.setScroll(false);
        try {
            // A missing extra or a wrong type is caught and leaves testType null, and getData then
            // sends pid 0.
            testType = (TestType) getIntent().getExtras().getSerializable("obj");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<BaseQuestion>();
        // Created here so errList is never null before the submit response replaces it.
        errList = new ArrayList<>();
        showDialog("正在获取评测题...");
        getData();
    }

    /**
     * 获取数据
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            dataList = GsonUtil.jsonToArrayList(resp.getData(), OnlineTest.class);
            for (OnlineTest data : dataList) {
                BaseQuestion bq = new BaseQuestion();
                bq.setQuestion(data.getQuestionContent());
                // Questions typed "DAN" get type 1; any other value, including null, gets 2.
                bq.setType("DAN".equals(data.getType()) ? 1 : 2);
                bq.setId(data.getId());
                // Builds one BaseOption and one "-1" slot per option, so slot j lines up with
                // option j; isWrite and commit treat "-1" as not chosen.
                ArrayList<BaseOption> l1 = new ArrayList<>();
                ArrayList<String> a1 = new ArrayList<>();
                for (OnlineTest.OptionsBean o : data.getOptions()) {
                    l1.add(new BaseOption(o.getId(), o.getOptionDesc()));
                    a1.add("-1");
                }
                bq.setOptions(l1);
                bq.setAnswer(a1);
                list.add(bq);
            }

            // The pager and navigation show only if at least one question arrived; setAdapter
            // still runs for an empty list, so the total reads 0.
            if (!list.isEmpty()) {
                llUpDown.setVisibility(View.VISIBLE);
                llTitle.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                vpTest.setVisibility(View.VISIBLE);
            } else {
                llUpDown.setVisibility(View.INVISIBLE);
                llTitle.setVisibility(View.INVISIBLE);
                nodata.setVisibility(View.VISIBLE);
                vpTest.setVisibility(View.INVISIBLE);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // Questions already loaded stay visible on failure; the no-data state appears only
            // when nothing was loaded.
            if (list.isEmpty()) {
                llUpDown.setVisibility(View.INVISIBLE);
                llTitle.setVisibility(View.INVISIBLE);
                nodata.setVisibility(View.VISIBLE);
                vpTest.setVisibility(View.INVISIBLE);
            }
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * 控件点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_up://上一题
                    int up = vpTest.getCurrentItem();//上一题数据源位置
                    // Moves back only when above the first page, without animation, and the label
                    // is read back from the pager: at index 0 it stays 第1题.
                    if (up > 0) vpTest.setCurrentItem(up - 1, false);
                    tvNO.setText("第" + (vpTest.getCurrentItem() + 1) + "题");
                    break;
                case R.id.ll_down://下一题
                    int down = vpTest.getCurrentItem();//下一题数据源位置
                    // Moves forward only when below the last page: with 5 pages, index 4 stays on
                    // 第5题.
                    if (down < (viewList.size() - 1)) vpTest.setCurrentItem(down + 1, false);
                    tvNO.setText("第" + (vpTest.getCurrentItem() + 1) + "题");
                    break;
                case R.id.bt_submit://提交
                    if (isWrite()) {
                        showDialog("正在提交结果...");
                        commit();
                    } else {
                        ToastUtils.showToast(activity, "还有题未选择");
                    }
                    break;
            }
        }
    };

    /**
     * ViewPager滑动监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 页面滑动监听，index下标0开始
         * @param position
         */
        @Override
        public void onPageSelected(int position) {
            // position is 0-based, so the submit button shows only on the final page, for example
            // position 4 of 5.
            if (position == viewList.size() - 1)
                btSubmit.setVisibility(View.VISIBLE);
            else
                btSubmit.setVisibility(View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 获取数据源
     */
    private void getData() {
        String token = getCurrentUser().getToken();
        // pid stays 0 when testType is null, because getId then throws and the exception is
        // caught.
        int pid = 0;
        try {
            pid = testType.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Param pid1 = new Param("pid", pid);
        // The fetch is tagged with TAG, while the submit request uses TAG + "_list".
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/onlineTest/createOnlineTest",
                TAG, callBack, token, pid1);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Rebuilt from scratch on each call; a question whose view throws is skipped, so the total
        // counts only the pages that were built.
        factory = new RadioFactory();
        viewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            try {
                View view = factory.getView(list.get(i), activity);
                viewList.add(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvTotal.setText("共" + viewList.size() + "题");
        // The number comes from the pager's current item plus one, so a fresh pager shows 第1题.
        tvNO.setText("第" + (vpTest.getCurrentItem() + 1) + "题");
        MeBranchLearnTestAdapter adapter = new MeBranchLearnTestAdapter(activity, viewList);
        vpTest.setAdapter(adapter);
    }

    NetCallBack commit = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The response lists the wrongly answered questions, and it replaces the empty errList
            // made in doBusiness.
            errList = GsonUtil.jsonToArrayList(resp.getData(), ErrOnLineTest.class);
            Bundle bundle = new Bundle();
            // The correct count is questions received minus wrong ones: 10 questions with 3 wrong
            // gives 7.
            bundle.putInt("len", (dataList.size() - errList.size()));
            bundle.putParcelableArrayList("err", errList);
            startActivity(LearnTestErrRemindActivity.class, bundle);
            // Closes the test so that going back from the result screen skips it.
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // Only the dialog is dismissed and the chosen answers are kept, so the user can submit
            // again.
            ToastUtils.showToast(activity, e + ",提交失败");
        }
    };

    private void commit() {
        ArrayList<Param> params = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each question becomes a pair of indexed form fields, answers[i].questionId and
            // answers[i].answer, with i following list order.
            Param p1 = new Param("answers[" + i + "].questionId", list.get(i).getId());
            String answers = "";

            // Joins the slots that are not "-1" with commas in slot order: ["-1","12","-1","15"]
            // gives "12,15", and all "-1" gives an empty string.
            for (int j = 0; j < list.get(i).getAnswer().size(); j++) {
                if (!list.get(i).getAnswer().get(j).equals("-1")) {
                    if (answers.length() > 0)
                        answers = answers + "," + list.get(i).getAnswer().get(j);
                    else
                        answers = answers + list.get(i).getAnswer().get(j);
                }
            }
            Param p2 = new Param("answers[" + i + "].answer", answers);
            params.add(p1);
            params.add(p2);
        }

        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/onlineTest/submitAnswer",
                TAG + "_list", commit, getCurrentUser().getToken(), params);
    }

    private boolean isWrite() {
        // Returns false at the first question whose slots are all still "-1"; an empty list
        // returns true.
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> a = list.get(i).getAnswer();
            boolean isCheck = false;
            for (int j = 0; j < a.size(); j++) {
                if (!a.get(j).equals("-1")) {
                    isCheck = true;
                    break;
                }
            }
            if (isCheck == false) return isCheck;
        }
        return true;
    }

    /**
     * 等待加载框
     */
    private void showDialog(String msg) {
        // A null or empty msg falls back to the dialog's default text.
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        // The dialog field keeps the latest instance so that dismissDialog can close it.
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 取消Loding
     */
    private void dismissDialog() {
        // Guards against a dismiss call before any dialog has been shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
