/*
 * Shows the cover of one online quiz, received under "obj" together with an optional list position
 * under "updatePos", and lets the user start it only while it is open. initListeners reads those
 * extras, and initData, which depends on them, fills in the title, publish date and time window
 * and decides whether the start button gets a listener. Starting fetches the full question set by
 * the quiz id and opens CompetitionStartActivity for a result, passing updatePos along. When that
 * screen returns OK, the position it reports is passed back to this screen's own caller.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.CompetitionAnswer;
import iss.com.party_member_pro.bean.CompetitionAnswerList;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.WaitDialog;

/**
 * 竞答扉页
 */

public class CompetitionCoverActivity extends MyBaseActivity {
    private static final String TAG = "CompetitionCoverActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvInternal;
    private Button btStart;
    private WaitDialog waitDialog;
    private CompetitionAnswer answer;
    /**
     * -1 means no position was supplied; the value is only relayed onward, never used here.
     */
    private int updatePos=-1;//竞答更新

    /**
     * Only identifies results from CompetitionStartActivity in onActivityResult.
     */
    private static final int REQ_CODE = 0x100;
    /**
     * Taken once when the activity is created, so the open or closed decision reflects that
     * moment, not the time of the tap.
     */
    private long nowTime=System.currentTimeMillis();


    @Override
    public void initView() {
        setContentView(R.layout.activity_competition_cover);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvInternal = (TextView) findViewById(R.id.tv_internal);
        btStart = (Button) findViewById(R.id.bt_start);
        titleBar.setTitle(getResources().getString(R.string.competition_answer), activity);
    }

    @Override
    public void initListeners() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // answer stays null without extras, and then initData shows nothing and the start
            // button never gets a listener.
            answer = (CompetitionAnswer) bundle.getSerializable("obj");
            updatePos=bundle.getInt("updatePos",-1);
        }
    }

    @Override
    public void initData() {
        if (answer != null) {
            tvTitle.setText(answer.getTitle());
            String date = "--";
            if (!TextUtils.isEmpty(answer.getCreateDate())) {
                // Server dates are parsed with the pattern yyyy-MM-dd HH:mm:ss into a timestamp
                // and reformatted for display; a missing value shows as --.
                date = DateUtils.TimeStamp2Date(DateUtils.strToDate(answer.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd");
            }
            tvDate.setText("发布时间：" + date);
            String start = "--";
            // Stays 0 when the start date is missing, which makes the not-started branch
            // impossible.
            long startTime=0;
            if (!TextUtils.isEmpty(answer.getStartDate())) {
                start = DateUtils.TimeStamp2Date(DateUtils.strToDate(answer.getStartDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日 HH:mm");
                startTime=DateUtils.strToDate(answer.getStartDate(), "yyyy-MM-dd HH:mm:ss");
            }
            String end = "--";
            // Stays 0 when the end date is missing, so nowTime>endTime holds and the quiz is
            // treated as ended.
            long endTime=0;
            if (!TextUtils.isEmpty(answer.getEndDate())) {
                end = DateUtils.TimeStamp2Date(DateUtils.strToDate(answer.getEndDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日 HH:mm");
                endTime=DateUtils.strToDate(answer.getEndDate(), "yyyy-MM-dd HH:mm:ss");
            }
            tvInternal.setText(start + " ~ " + end);
            // Both bounds are inclusive: the button is live for start <= now <= end. If start is
            // two hours ahead, nowTime<startTime holds and the button is greyed with no listener,
            // so taps do nothing.
            if (nowTime<startTime){
                //还未开始竞赛
                btStart.setBackgroundResource(R.drawable.all_bt_press_bg_2);
            }else if (nowTime>endTime){
                //竞赛已经结束
                btStart.setBackgroundResource(R.drawable.all_bt_press_bg_2);
            }else {
                //可以正常参加竞赛
                btStart.setBackgroundResource(R.drawable.all_bt_bg_2);
                // Only this branch attaches the listener; the other two leave the button inert.
                btStart.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public void doBusiness() {

    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.bt_start:
                    if (answer == null) return;
                    showDialog("正在获取竞赛题...");
                    getData();
                    break;
            }
        }
    };

    private void getData() {
        if (getCurrentUser() == null)return;
        // Only the quiz id is sent; without a current user no request is made.
        Param param = new Param("id", answer.getId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/onlineRace/findOneFunOnlineRace", TAG,
                callBack, getCurrentUser().getToken(), param);
    }


    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            // The parsed list is passed on whole, together with updatePos so it can come back in
            // the result.
            CompetitionAnswerList answerList = (CompetitionAnswerList) GsonUtil.jsonToObj(CompetitionAnswerList.class, resp.getData());
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", answerList);
            bundle.putInt("updatePos", updatePos);//竞赛更新
            startActivityForResult(CompetitionStartActivity.class, bundle, REQ_CODE);
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE:
                //回调
                switch (resultCode) {
                    case RESULT_OK:
                        // A result without data or extras sets no result here.
                        if (data == null) return;
                        Bundle bundle = data.getExtras();
                        if (null != bundle) {
                            // The position comes from the child's result rather than this screen's
                            // own updatePos, defaulting to -1, and is forwarded unchanged to the
                            // caller.
                            int pos=bundle.getInt("updatePos", -1);
                            //剩余竞赛更新
                            Bundle bund = new Bundle();
                            bund.putInt("updatePos", pos);
                            setResultOk(bund);
                        }

                        break;
                }
        }

    }

    private void showDialog(String msg) {
        // A new dialog is created on each call, and disDialog closes only the most recent one.
        waitDialog = new WaitDialog(activity, msg);
        waitDialog.show();
    }

    private void disDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
