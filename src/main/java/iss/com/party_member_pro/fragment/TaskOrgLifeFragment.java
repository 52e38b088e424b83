/*
 * Shows four tappable tiles from an inflated layout and opens a different screen for each one.
 * onCreateView inflates the layout, then init looks up the four LinearLayout tiles and attaches
 * one shared click listener to them. The listener branches on the clicked view's id and passes
 * each target screen a Bundle of string extras through BaseFragment's startActivity helper.
 */
package iss.com.party_member_pro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.MeBranchReadActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchSurveyActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchVideoActivity;
import iss.com.party_member_pro.activity.party_member.TypeListActivity;
import iss.com.party_member_pro.base.BaseFragment;

public class TaskOrgLifeFragment extends BaseFragment {

    private AppCompatActivity activity;
    private View taskView;
    /**
     * Type markers sent as extras. Each target screen reads its own key, so each key and value
     * must stay paired as they are in onClick.
     */
    private static final String SURVEY_TYPE = "sury";
    private static final String ME_READ_TYPE = "me_read";
    private static final String ME_VIDEO_TYPE = "me_video";
    private LinearLayout llSurvey, llRead, llVideo, llTest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskView = inflater.inflate(R.layout.party_build_learn_fragment, null);
        init();
        return taskView;
    }

    /**
     * initViews must run first, because setListener dereferences the tile fields that it fills.
     */
    private void init() {
        initViews();
        setListener();
    }

    private void initViews() {

        llSurvey = (LinearLayout) taskView.findViewById(R.id.ll_survey);
        llRead = (LinearLayout) taskView.findViewById(R.id.ll_read);
        llVideo = (LinearLayout) taskView.findViewById(R.id.ll_video);
        llTest = (LinearLayout) taskView.findViewById(R.id.ll_test);

    }


    private void setListener() {
        llSurvey.setOnClickListener(onClickListener);
        llRead.setOnClickListener(onClickListener);
        llVideo.setOnClickListener(onClickListener);
        llTest.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all four tiles, and a view whose id matches no case is ignored. The
     * video, survey and read tiles each pass their marker under a different key, and the survey
     * tile also passes a localized title. The test tile opens its list without extras.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.ll_video:
                    bundle.putString("video", ME_VIDEO_TYPE);
                    startActivity(MeBranchVideoActivity.class, bundle);
                    break;
                case R.id.ll_survey:
                    bundle.putString("type", SURVEY_TYPE);
                    bundle.putString("title", getResources().getString(R.string.me_branch_item_survey));
                    startActivity(MeBranchSurveyActivity.class, bundle);
                    break;
                case R.id.ll_read:
                    bundle.putString("read", ME_READ_TYPE);
                    startActivity(MeBranchReadActivity.class, bundle);
                    break;
                case R.id.ll_test:
                    startActivity(TypeListActivity.class);
                    break;
            }
        }
    };
}
