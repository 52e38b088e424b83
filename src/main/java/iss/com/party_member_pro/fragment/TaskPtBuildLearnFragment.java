/*
 * Lists paged records fetched from a server and filtered by a status value, with pull-to-refresh
 * and load-more. Row taps and mark-button taps go to detail, test or enrolment actions.
 * onCreateView builds the views, creates an empty list, fires the first request, wires the refresh
 * listener and binds an adapter. Every request goes through getData, and callBack either replaces
 * the list for page 1 or appends later pages and then rebinds. The host can change the status with
 * setState and receive the total count through setDataBack.
 */
package iss.com.party_member_pro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.BranNewsAndOrgDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchLifeDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchTestActivity;
import iss.com.party_member_pro.adapter.MeTaskLearnAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.BaseNewsDetail;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TaskPtBuildLearnFragment extends BaseFragment {

    private AppCompatActivity activity;
    private View taskView;
    private SpringView springView;
    private RecyclerView rvTask;
    /**
     * index is the 1-based page requested next, count is the page size sent as size, and state is
     * the status filter sent with every request.
     */
    private int index = 1, count = 15, state = 0;
    private List<OrganizationLife> list;
    private MeTaskLearnAdapter adapter;
    private static final String TAG = "TaskPtBuildLearnFragment";
    private TextView noData;
    /**
     * Handles the list response. stopRefresh runs on both outcomes, so the SpringView header or
     * footer stops spinning after each reply.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            // Page 2 and later are appended to the same list object the adapter already holds, so
            // a notify is enough. Page 1 swaps in a fresh list, which setAdapter then wraps in a
            // new adapter.
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), OrganizationLife.class));
            } else {
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), OrganizationLife.class);
            }
            // Reports the server's total count to the host with tag 1, but only if setDataBack has
            // been called.
            if (dataBack != null) {
                dataBack.CallBack(resp.getCount(), 1);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Undoes the increment made by onLoadmore so the same page is retried. A failed load
            // of page 3 puts index back to 2, and the next load-more asks for 3 again.
            if (index > 1) {
                index--;
            }
            ToastUtils.showToast(activity, e);
        }
    };
    private OnDataChangeBack dataBack = null;

    /**
     * A row tap passes the raw OrganizationLife at that position to the life detail screen.
     */
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("news", list.get(position));
            startActivity(MeBranchLifeDetailActivity.class, bundle);
        }
    };

    OnMarkClickListener onMarkClickListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int position, int pos) {

            // pos is the row index into list. This id parameter is only sent by the 256 branch.
            Param param1 = new Param("id", list.get(pos).getId());
            Bundle bundle = new Bundle();
            LogUtils.E(activity, pos + "----------------- ");
            // position carries the kind of mark button that was clicked
            switch (position) {
                case 1024:
                    BaseNewsDetail baseNewsDetail = new BaseNewsDetail();
                    baseNewsDetail.setTitle(list.get(pos).getRecordTitle());
                    baseNewsDetail.setContent(list.get(pos).getRecordContent());
                    baseNewsDetail.setImgs(list.get(pos).getRecordImgs());
                    baseNewsDetail.setCreateUser(list.get(pos).getRecordUsr());
                    baseNewsDetail.setStartDate(list.get(pos).getRecordDate());
                    baseNewsDetail.setResPerson(list.get(pos).getResPerson());
                    baseNewsDetail.setPhone(list.get(pos).getPhone());
                    String content = list.get(pos).getRecordContent();
                    // The content is also flagged as HTML when it contains any of these tag
                    // fragments, matched case-sensitively. For example, "<p>Hi</p>" matches
                    // through "</p", while plain "Hi" leaves html unset.
                    if (content.contains("<P") || content.contains("<img") || content.contains("</p")
                            || content.contains("<br") || content.contains("<html") || content.contains("<body")
                            || content.contains("</br")) {
                        baseNewsDetail.setHtml(content);
                    }
                    baseNewsDetail.setId(list.get(pos).getId());
                    bundle.putSerializable("news", baseNewsDetail);
                    startActivity(BranNewsAndOrgDetailActivity.class, bundle);
                    break;
                // Opens the test screen with only the record id as an int extra.
                case 768:
                    bundle.putInt("id", list.get(pos).getId());
                    startActivity(MeBranchTestActivity.class, bundle);
                    break;
                // Posts an enrolment for this record with the user's token. The outcome only
                // produces a toast through enrolCallBack; the list is not reloaded.
                case 256:
                    String token = getUser().getToken();
                    OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pmParty/applyPmParty", TAG, enrolCallBack, token, param1);
                    break;
                case 512:
                    bundle.putSerializable("news", list.get(pos));
                    startActivity(MeBranchLifeDetailActivity.class, bundle);
                    break;
            }
        }
    };
    NetCallBack enrolCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "报名成功");
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity, e);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskView = inflater.inflate(R.layout.me_task_life_service_fragment_layout, null);
        init();
        return taskView;
    }

    /**
     * getData is asynchronous, so setAdapter here binds the still-empty list and shows the no-data
     * view until callBack rebinds with real rows.
     */
    private void init() {
        initViews();
        initData();
        setListener();
        setAdapter();
    }

    private void initViews() {
        springView = (SpringView) taskView.findViewById(R.id.springview);
        rvTask = (RecyclerView) taskView.findViewById(R.id.rv_task);
        noData = (TextView) taskView.findViewById(R.id.list_nodata);

        // Adds a 10 dp divider in the list background colour between rows.
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1, SizeUtils.dp2px(activity, 10), getResources().getColor(R.color.bran_life_bg_color));
        rvTask.addItemDecoration(decoration);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
    }

    private void initData() {
        list = new ArrayList<>();
        getData();

    }

    private void getData() {

        // The request sends size, status and page from the current fields, so callers must set
        // index and state before calling.
        Param param = new Param("size", count);
        Param param1 = new Param("status", state);
        Param param2 = new Param("page", index);
        String ticket = getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pmParty/queryAppPmPartyListWithStatus", TAG, callBack, ticket, param, param1, param2);
    }

    public void setDataBack(OnDataChangeBack dataBack) {
        this.dataBack = dataBack;
    }

    private void setListener() {
        springView.setListener(onFreshListener);
    }

    /**
     * The no-data label follows the list size on every bind. A new LinearLayoutManager and adapter
     * are built when no adapter exists yet or the page is 1, because page 1 replaced the list
     * object. Later pages only notify the existing adapter.
     */
    private void setAdapter() {
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

        if (adapter != null && index > 1) {
            adapter.notifyDataSetChanged();
        } else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvTask.setLayoutManager(layoutManager);

            adapter = new MeTaskLearnAdapter(activity, list);
            rvTask.setAdapter(adapter);
            adapter.setOnItemListener(listener);
            adapter.setOnMarkClickListener(onMarkClickListener);
            rvTask.setNestedScrollingEnabled(false);
        }

    }

    /**
     * Pull-down restarts from page 1. Pull-up requests the next page, which callBack appends on
     * success or takes back on failure.
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {

            index = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            index++;
            getData();
        }
    };

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }


    public int getState() {
        return state;
    }

    /**
     * Changing the status filter always restarts at page 1 and refetches, so the reply replaces
     * the list instead of being appended.
     */
    public void setState(int state) {
        this.state = state;
        index = 1;
        getData();
    }
}
