/*
 * Shows a paged vertical list of CompetitionAnswer records fetched for the logged-in user, 15 per
 * page. Pull-to-refresh resets to page 1 and load-more asks for the next page. init sets up views,
 * then the listener, then data, because the listener and the first response both use springView.
 * Each response replaces or extends list, and setAdapter either notifies the existing adapter or
 * builds a new one. Tapping an entry opens CompetitionResultActivity with that record passed under
 * "obj".
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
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
import iss.com.party_member_pro.activity.party_member.CompetitionResultActivity;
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

public class CompetitionFinishTakeFragment extends BaseFragment {
    private static final String TAG = "CompetitionFinishTakeFragment";
    private View view;
    private Activity activity;
    private int pageNum = 1;
    private int pageSize = 15;
    private TextView nodata;
    private SpringView springView;
    private RecyclerView rvCompetition;
    private List<CompetitionAnswer> list;
    private CompetitionAnswerAdapter adapter;

    public static CompetitionFinishTakeFragment getInstance() {
        CompetitionFinishTakeFragment fragment = new CompetitionFinishTakeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to Activity, which is then used as the context for views, the adapter
        // and toasts.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.competition_take_fragment_layout, null);
        init();
        return view;
    }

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
        // list starts empty so setAdapter can test it even before the first page arrives.
        list = new ArrayList<>();
        getData();
    }

    private void getData() {
        // With no logged-in user no request is sent, and the list stays as it is.
        if (getUser() == null) {
            return;
        }
        Param param1 = new Param("page", pageNum);
        Param param2 = new Param("size", pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/onlineRace/findQuestionIN", TAG, callBack,
                getUser().getToken(), param1, param2);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            if (pageNum > 1) {
                // Later pages are appended to the list the adapter already holds.
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), CompetitionAnswer.class));
            } else {
                list.clear();
                // The old list is emptied and then replaced, and setAdapter builds a new adapter
                // around the new list because pageNum is 1.
                list = GsonUtil.jsonToArrayList(resp.getData(), CompetitionAnswer.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String msg, int code) {
            stopRefresh();
            if (pageNum > 1) {
                // A failed load-more is rolled back, so after page 3 fails pageNum returns to 2
                // and the next pull asks for page 3 again.
                pageNum--;
            }
            ToastUtils.showToast(activity, msg);
        }
    };

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View v, int i) {
            Bundle bundle = new Bundle();
            // The cast needs CompetitionAnswer to implement Serializable; otherwise it throws
            // ClassCastException.
            bundle.putSerializable("obj", (Serializable) list.get(i));
            startActivity(CompetitionResultActivity.class, bundle);
        }
    };

    private void setAdapter() {
        // The empty-state label shows whenever the list holds no records after a response.
        if (list.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // On later pages the adapter already references the grown list, so notifying it is enough.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvCompetition.setLayoutManager(layoutManager);
        adapter = new CompetitionAnswerAdapter(activity, list);
        rvCompetition.setAdapter(adapter);
        rvCompetition.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(itemListener);
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes the next response replace the list instead of appending to
            // it.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // The page is advanced before the request; OnFailed steps it back if the request
            // fails.
            pageNum++;
            getData();
        }
    };

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }
}
