/*
 * Shows a paged, pull-to-refresh list of competitions that the current user has not taken part in,
 * and removes a row once that competition is finished elsewhere. initData starts the first fetch,
 * and callBack either replaces the list (page 1) or appends to it (later pages) before setAdapter
 * redraws. onFreshListener moves pageNum before each request, and OnFailed undoes a failed
 * load-more step. Tapping a row opens CompetitionCoverActivity for a result; a RESULT_OK reply
 * carrying "updatePos" drops that row from list and the adapter.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.CompetitionCoverActivity;
import iss.com.party_member_pro.adapter.party_member.CompetitionAnswerAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.CompetitionAnswer;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 未参加竞赛
 */
public class CompetitionNoTakeFragment extends BaseFragment {
    private static final String TAG = "CompetitionNoTakeFragment";
    /**
     * Passed to startActivityForResult in itemListener and checked in onActivityResult, so only
     * replies from CompetitionCoverActivity remove rows.
     */
    private static final int REQ_CODE = 256;
    private View view;
    private Activity activity;

    private SpringView springView;
    private TextView nodata;
    private RecyclerView rvCompetition;

    private List<CompetitionAnswer> list;
    private CompetitionAnswerAdapter adapter;

    /**
     * One-based page sent as "page"; onRefresh resets it to 1, onLoadmore increments it, and a
     * failed load-more decrements it again.
     */
    private int pageNum = 1;
    private int pageSize = 15;

    // 获取竞赛列表
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The header and footer animations are stopped before the list is touched, so the
            // spinner ends even when parsing or redrawing throws.
            stopRefresh();
            // A page above 1 came from load-more and is appended; page 1 came from initData or a
            // pull-down and replaces everything.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), CompetitionAnswer.class));
            } else {
                // The list reference is replaced here, which is safe only because setAdapter
                // builds a new adapter whenever pageNum is 1; on later pages the adapter still
                // holds this same list, so addAll plus notifyDataSetChanged is enough.
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), CompetitionAnswer.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Undoes the increment from onLoadmore so the same page is asked for again; for
            // example, failing on page 3 leaves pageNum at 2, and the next load-more requests 3
            // again.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The row's position goes along as "updatePos" so the cover activity can send it back
            // and onActivityResult knows which row to drop.
            bundle.putSerializable("obj", (Serializable) list.get(position));
            bundle.putInt("updatePos", position);
            startActivityForResult(CompetitionCoverActivity.class, bundle, REQ_CODE);
        }
    };

    /**
     * Needs no arguments; everything is loaded after the view is created.
     */
    public static CompetitionNoTakeFragment getInstance() {
        CompetitionNoTakeFragment fragment = new CompetitionNoTakeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.competition_take_fragment_layout, null);
        init();
        return view;
    }

    /**
     * Views must exist before the listener is set on springView, and both before initData, whose
     * reply calls setAdapter on rvCompetition.
     */
    private void init() {
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        springView = (SpringView) view.findViewById(R.id.springview);
        nodata = (TextView) view.findViewById(R.id.list_nodata);
        rvCompetition = (RecyclerView) view.findViewById(R.id.rv_competition);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }

    private void initData() {
        // list is created here rather than at its declaration, so it exists before the first
        // callBack can use it.
        list = new ArrayList<>();
        getData();
    }

    // 获取数据
    private void getData() {
        // Without a logged-in user no request is sent; the token from the same user authorises the
        // call.
        if (getUser() == null) return;
        Param param = new Param("page", pageNum);
        Param param1 = new Param("size", pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/onlineRace/findQuestionNOT", TAG, callBack, getUser().getToken(), param, param1);
    }

    private void setAdapter() {
        // An empty result, including an empty first page, shows the no-data text instead of the
        // list.
        if (list.isEmpty()) nodata.setVisibility(View.VISIBLE);
        else nodata.setVisibility(View.GONE);
        // An existing adapter already shares list, so load-more only needs a redraw; page 1 falls
        // through and rebuilds so the new list reference is used.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvCompetition.setLayoutManager(layoutManager);
        adapter = new CompetitionAnswerAdapter(activity, list);
        rvCompetition.setAdapter(adapter);
        // Nested scrolling is turned off so the list scrolls inside springView's pull gestures.
        rvCompetition.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(itemListener);
    }

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    // 刷新
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE) {
            // Canceled results, or results without extras or a valid "updatePos", leave the list
            // unchanged.
            if (resultCode != Activity.RESULT_OK) return;
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int pos = bundle.getInt("updatePos", -1);
                if (pos < 0) return;
                // After removing, later rows are rebound so their click positions stay correct;
                // with 5 rows and pos 1, 4 rows remain and rows 1 to 3 are refreshed.
                list.remove(pos);
                adapter.notifyItemRemoved(pos);
                adapter.notifyItemRangeChanged(pos, list.size() - pos);
            }

        }
    }
}
