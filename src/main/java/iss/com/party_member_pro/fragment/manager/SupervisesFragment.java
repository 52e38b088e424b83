/*
 * Builds the manager's supervision menu: a fixed list of twelve icon-and-label entries shown in a
 * three-column grid, where tapping an entry opens the matching screen. onCreateView inflates the
 * layout, finds four RecyclerViews, fills runList from string and drawable resources, and binds
 * the run grid. Each click handler first resolves the target branch: by default the user's own
 * branch from MyApplication, or, when getChildBranch returns non-null, that child branch's id and
 * party name, which are then passed to the statistic screens. The remind, statistic and party
 * listeners each map their own grid positions to screens in the same way.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ChangeRelationListActivity;
import iss.com.party_member_pro.activity.manager.DimensionActivity;
import iss.com.party_member_pro.activity.manager.FeedBackListActivity;
import iss.com.party_member_pro.activity.manager.IntegralStatisticDetailActivity;
import iss.com.party_member_pro.activity.manager.LearnStatisticDetailActivity;
import iss.com.party_member_pro.activity.manager.MeetStatisticActivity;
import iss.com.party_member_pro.activity.manager.PartyDuesMagActivity;
import iss.com.party_member_pro.activity.manager.PartyDuesStaActivity;
import iss.com.party_member_pro.activity.manager.SnapPushActivity;
import iss.com.party_member_pro.activity.manager.StandingBookActivity;
import iss.com.party_member_pro.activity.manager.SuperviseRemindActivity;
import iss.com.party_member_pro.activity.manager.SurveyAnalyzeActivity;
import iss.com.party_member_pro.activity.manager.WorkSuperviseActivity;
import iss.com.party_member_pro.adapter.manager.SuperviseAdaper;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.PartyRemind;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SupervisesFragment extends BaseFragment {
    /**
     * Holds the same key string that the listeners write as a literal "braId" extra.
     */
    private static final String BRANCH_ID = "braId";

    private Activity activity;

    private View view;
    private RecyclerView rvRun;
    private RecyclerView rvRemind;
    private RecyclerView rvStatistic;
    private RecyclerView rvParty;

    /**
     * Each list feeds one grid, and the item order defines the positions that the matching
     * listener's switch uses.
     */
    private List<PartyRemind> runList;
    private List<PartyRemind> remindList;
    private List<PartyRemind> statisticList;
    private List<PartyRemind> partyList;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host Context is an Activity; any other Context throws ClassCastException.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.supervise_fragment, null);
        init();
        return view;
    }

    /**
     * Order matters: setAdapter needs both rvRun from initViews and runList from initData.
     */
    private void init() {
        initViews();
        initData();
        setAdapter();
    }

    private void initViews() {
        rvRun = (RecyclerView) view.findViewById(R.id.rv_running);
        rvRemind = (RecyclerView) view.findViewById(R.id.rv_remind);
        rvStatistic = (RecyclerView) view.findViewById(R.id.rv_statistic);
        rvParty = (RecyclerView) view.findViewById(R.id.rv_party_log);
    }


    private void initData() {

        // Entry order must match the case numbers in runListener, e.g. index 4 is the remind entry
        // and case 4 opens SuperviseRemindActivity with type "1"; inserting an entry in the middle
        // shifts every later case.
        runList = new ArrayList<>();
        runList.add(new PartyRemind(R.drawable.party_dues_check,getString(R.string.party_dues_mag)));
        runList.add(new PartyRemind(R.drawable.bran_change_icon_update, getString(R.string.supervise_manager_run_relationship)));
        runList.add(new PartyRemind(R.drawable.bran_speak_icon_update, getString(R.string.supervise_manager_run_say)));
        runList.add(new PartyRemind(R.drawable.snap_push,getString(R.string.snap_push)));
        runList.add(new PartyRemind(R.drawable.remind_icon_update, getString(R.string.supervise_manager_remind_remind)));
        runList.add(new PartyRemind(R.drawable.supervise_icon_update, getString(R.string.supervise_manager_remind_supervise)));
        runList.add(new PartyRemind(R.drawable.integral_icon_update, getString(R.string.supervise_manager_remind_integral)));
        runList.add(new PartyRemind(R.drawable.meetingl_icon_update, getString(R.string.supervise_manager_remind_meet)));
        runList.add(new PartyRemind(R.drawable.study_icon_update, getString(R.string.supervise_manager_remind_learn)));
        runList.add(new PartyRemind(R.drawable.analysis_icon_update, getString(R.string.supervise_manager_remind_survey)));
        runList.add(new PartyRemind(R.drawable.other_icon, getString(R.string.supervise_manager_remind_other)));
        // Index 11, handled by case 11, which opens StandingBookActivity.
        runList.add(new PartyRemind(R.drawable.icon_zhidu,getString(R.string.std)));
    }

    /**
     * Only the run grid is bound during init.
     */
    private void setAdapter() {
        setRunAdapter();
    }


    private void setRunAdapter() {
        // Three columns laid out vertically, not reversed, so the twelve run entries fill four
        // rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        rvRun.setLayoutManager(layoutManager);
        SuperviseAdaper adaper = new SuperviseAdaper(activity, runList);
        rvRun.setAdapter(adaper);
        rvRun.setNestedScrollingEnabled(false);
        adaper.setOnItemClickListener(runListener);
    }

    /**
     * The same three-column grid as the run grid, built around remindList; the adapter takes the
     * list field as it is when this runs, so the list has to be filled first.
     */
    private void setRemindAdapter() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        rvRemind.setLayoutManager(layoutManager);
        SuperviseAdaper adaper = new SuperviseAdaper(activity, remindList);
        rvRemind.setAdapter(adaper);
        rvRemind.setNestedScrollingEnabled(false);
        adaper.setOnItemClickListener(remindListener);

    }

    /**
     * Same grid setup around statisticList with statisticListener; statisticList must be populated
     * before this runs.
     */
    private void setStatisticAdapter() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        rvStatistic.setLayoutManager(layoutManager);
        SuperviseAdaper adaper = new SuperviseAdaper(activity, statisticList);
        rvStatistic.setAdapter(adaper);
        rvStatistic.setNestedScrollingEnabled(false);
        adaper.setOnItemClickListener(statisticListener);
    }

    /**
     * Same grid setup around partyList with partyListener; partyList must be populated before this
     * runs.
     */
    private void setPartyAdapter() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        rvParty.setLayoutManager(layoutManager);
        SuperviseAdaper adaper = new SuperviseAdaper(activity, partyList);
        rvParty.setAdapter(adaper);
        rvParty.setNestedScrollingEnabled(false);
        adaper.setOnItemClickListener(partyListener);
    }

    OnRecyclerItemListener runListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // Starts from the user's own branch; getMeBranch is dereferenced directly, so it must
            // be non-null here.
            int braId = MyApplication.getInstance().getMeBranch().getId();
            String braName = MyApplication.getInstance().getMeBranch().getName();
            // When a child branch is set, its id and party name override the user's own, so the
            // statistic screens below show the branch being inspected.
            if (getChildBranch() != null) {
                braId = getChildBranch().getId();
                braName = getChildBranch().getPartyName();
            }
            switch (position) {
                case 0://党费管理
                    startActivity(PartyDuesMagActivity.class);
                    break;
                case 1://党员关系
                    startActivity(ChangeRelationListActivity.class);
                    break;
                case 2://吐槽回复
                    startActivity(FeedBackListActivity.class);
                    break;
                case 3://快照推送
                    startActivity(SnapPushActivity.class);
                    break;
                case 4://党务提醒
                    bundle.putString("type", "1");
                    startActivity(SuperviseRemindActivity.class, bundle);
                    break;
                case 5://工作督查
                    // While a child branch is set, work supervision is blocked: a toast is shown
                    // and the method returns before any launch.
                    if (getChildBranch() != null) {
                        ToastUtils.showToast("视察模式无法查看");
                        return;
                    }
                    startActivity(WorkSuperviseActivity.class);
                    break;
                case 6://党员积分
                    // Receives the resolved id, e.g. while inspecting a child branch with id 7 the
                    // screen gets braId 7 instead of the user's own branch id.
                    bundle.putInt("braId", braId);
                    startActivity(IntegralStatisticDetailActivity.class, bundle);
                    break;
                case 7://三会一课
                    bundle.putInt("braId", braId);
                    startActivity(MeetStatisticActivity.class, bundle);
                    break;
                case 8://党员学习
                    bundle.putInt("braId", braId);
                    // The learning screen is the only one here that also receives the branch name.
                    bundle.putString("braName", braName);
                    startActivity(LearnStatisticDetailActivity.class, bundle);
                    break;
                case 9:     //调查问卷调查

                    // Survey, dimension and standing-book screens are started with no extras, so
                    // they do not receive the resolved branch.
                    startActivity(SurveyAnalyzeActivity.class);
                    break;
                case 10://维度统计
                    startActivity(DimensionActivity.class);
                    break;
                case 11:
                    startActivity(StandingBookActivity.class);
                    break;
            }
        }
    };

    /**
     * Position 0 opens the reminders with type "1" and position 1 opens work supervision with the
     * same child-branch block; any other position does nothing.
     */
    OnRecyclerItemListener remindListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0://最新提醒
                    bundle.putString("type", "1");
                    startActivity(SuperviseRemindActivity.class, bundle);
                    break;
                case 1://工作督查
                    if (getChildBranch() != null) {
                        ToastUtils.showToast("视察模式无法查看");
                        return;
                    }
                    startActivity(WorkSuperviseActivity.class);
                    break;
            }
        }
    };

    /**
     * Positions 0 to 2 match run cases 6 to 8, 3 opens dues statistics, 4 the survey and 5 the
     * dimension screen; positions out of this range do nothing.
     */
    OnRecyclerItemListener statisticListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // Repeats runListener's branch resolution, so a change to one has to be made in the
            // other as well.
            int braId = MyApplication.getInstance().getMeBranch().getId();
            String braName = MyApplication.getInstance().getMeBranch().getName();
            if (getChildBranch() != null) {
                braId = getChildBranch().getId();
                braName = getChildBranch().getPartyName();
            }
            switch (position) {
                case 0://党员积分
                    bundle.putInt("braId", braId);
                    startActivity(IntegralStatisticDetailActivity.class, bundle);
                    break;
                case 1://三会一课
                    bundle.putInt("braId", braId);
                    startActivity(MeetStatisticActivity.class, bundle);
                    break;
                case 2://党员学习
                    bundle.putInt("braId", braId);
                    bundle.putString("braName", braName);
                    startActivity(LearnStatisticDetailActivity.class, bundle);
                    break;
                case 3:
                    startActivity(PartyDuesStaActivity.class);
                    break;
                case 4:     //调查问卷调查
                    startActivity(SurveyAnalyzeActivity.class);
                    break;
                case 5://维度统计
                    startActivity(DimensionActivity.class);
                    break;

            }
        }
    };

    /**
     * Only position 0 is handled, opening StandingBookActivity without extras.
     */
    OnRecyclerItemListener partyListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 0:
                    startActivity(StandingBookActivity.class);

                    break;
            }
        }
    };

}
