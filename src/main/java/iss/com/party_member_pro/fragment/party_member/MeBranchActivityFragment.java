/*
 * Shows the branch's organised-activity menu as a fixed set of tappable rows and opens a screen
 * for each one. initViews finds the rows and initListener hooks them to one shared
 * onClickListener, which picks the target activity by view id. The survey and test rows both open
 * MeBranchSurveyActivity and are told apart only by the "type" and "title" extras. The video and
 * reading rows pass a marker extra, and the rule, "ll_correct" and discussion rows pass nothing.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.ArticleListActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchReadActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchSurveyActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchVideoActivity;
import iss.com.party_member_pro.activity.party_member.OnlineBiddingActivity;
import iss.com.party_member_pro.activity.party_member.PartyRuleActivity;
import iss.com.party_member_pro.base.BaseFragment;

/**
 * @describe 我的党支部>>>组织活动
 */
public class MeBranchActivityFragment extends BaseFragment {
    /**
     * Values sent as "type" or as extra keys; the receiving activities compare them as written,
     * "sury" included.
     */
    private static final String SURVEY_TYPE = "sury";
    private static final String VIDEO_TYPE = "video";
    private static final String READ_TYPE = "read";
    private static final String TEST_TYPE = "test";
    private Activity activity;
    private View view;

    // 组织活动按钮
    private LinearLayout llSurvey;
    private LinearLayout llVideo;
    private LinearLayout llRead;
    private LinearLayout llTest;
    private LinearLayout llRule;
    private LinearLayout llCorrect;
    private LinearLayout bbs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the caller receives a view that is not yet
        // attached.
        view = inflater.inflate(R.layout.me_branch_activity_fragment_layout, null);
        init();
        return view;
    }

    /**
     * initViews must run first, because initListener calls setOnClickListener on the fields it
     * fills.
     */
    private void init() {
        initViews();
        initListener();
    }

    private void initViews() {
        llSurvey = (LinearLayout) view.findViewById(R.id.ll_survey);
        llVideo = (LinearLayout) view.findViewById(R.id.ll_video);
        llRead = (LinearLayout) view.findViewById(R.id.ll_read);
        llTest = (LinearLayout) view.findViewById(R.id.ll_test);
        bbs = (LinearLayout) view.findViewById(R.id.ll_bbs);

        llRule = (LinearLayout) view.findViewById(R.id.ll_rule);
        llCorrect = (LinearLayout) view.findViewById(R.id.ll_correct);
    }

    /**
     * All seven rows share one listener, so a new row needs both a findViewById here and a
     * matching case in its switch.
     */
    private void initListener() {
        llSurvey.setOnClickListener(onClickListener);
        llVideo.setOnClickListener(onClickListener);
        llRead.setOnClickListener(onClickListener);
        llTest.setOnClickListener(onClickListener);
        llRule.setOnClickListener(onClickListener);
        llCorrect.setOnClickListener(onClickListener);
        bbs.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Switching on R.id values requires them to be compile-time constants; ids that are
            // not listed do nothing.
            switch (v.getId()) {
                case R.id.ll_survey:      // 民意调查/群众评议
                    bundle.putString("type", SURVEY_TYPE);
                    // The title is read from string resources at click time, so it follows the
                    // current locale.
                    bundle.putString("title", getResources().getString(R.string.me_branch_item_survey));
                    startActivity(MeBranchSurveyActivity.class, bundle);
                    break;
                case R.id.ll_video:       // 党员视频
                    // The key and the value are both VIDEO_TYPE; the receiver can test for the key
                    // alone.
                    bundle.putString(VIDEO_TYPE, VIDEO_TYPE);
                    startActivity(MeBranchVideoActivity.class, bundle);
                    break;
                case R.id.ll_read:        // 组织学习
                    bundle.putString(READ_TYPE, READ_TYPE);
                    startActivity(MeBranchReadActivity.class, bundle);
                    break;
                case R.id.ll_test:        // 考试
                    // Same target as the survey row; only TEST_TYPE and the test title change what
                    // MeBranchSurveyActivity shows.
                    bundle.putString("type", TEST_TYPE);
                    bundle.putString("title", getResources().getString(R.string.me_branch_item_test));
                    startActivity(MeBranchSurveyActivity.class, bundle);
                    break;
                case R.id.ll_rule:        // 党章
                    // These three screens get no extras and load on their own.
                    startActivity(PartyRuleActivity.class);
                    break;
                case R.id.ll_correct:
                    startActivity(OnlineBiddingActivity.class);
                    break;
                case R.id.ll_bbs:         //前沿讨论
                    startActivity(ArticleListActivity.class);
                    break;
            }
        }
    };
}
