/*
 * Lists paged volunteer activities from a server, filtered by a status value, with pull-to-refresh
 * and load-more. A row's mark button either enrols the user or opens the material report screen.
 * getData sends page, size and status; callBack replaces page 1 or appends later pages, then
 * setAdapter rebinds. Requests are skipped while getUser returns null. setState skips fetching
 * until the views exist, so the host may set the status before onCreateView. The index, list and
 * adapter fields are shared by the refresh listener, the callbacks and setAdapter.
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
import iss.com.party_member_pro.activity.party_member.MaterialReportActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchServiceDetailActivity;
import iss.com.party_member_pro.adapter.MeTaskServiceAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TaskVolServiceFragment extends BaseFragment {

    private AppCompatActivity activity;
    private View taskView;
    private SpringView springView;
    private RecyclerView rvTask;
    /**
     * index is the 1-based page to request, count is the page size and state is the status filter;
     * getData sends all three.
     */
    private int index = 1, count = 15, state = 0;
    private List<VolunteerActivities> list;
    private MeTaskServiceAdapter adapter;
    private static final String TAG = "TaskVolServiceFragment";
    private static final String N_TYPE = "N";
    private TextView noData;
    private DividerListItemDecoration decoration;
    /**
     * Request code passed when toStartNext launches the material report screen.
     */
    private static final int MATERIAL_REQ_CODE = 512;

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            // Later pages append to the list object the adapter already holds. Page 1 replaces it,
            // and setAdapter then builds a new adapter around the new list.
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), VolunteerActivities.class));
            } else {
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), VolunteerActivities.class);

            }
            setAdapter();
            // Unlike TaskPtBuildLearnFragment, this reports the count after rebinding. It is
            // tagged 3 and sent only when a listener is registered.
            if (dataBack != null) {
                dataBack.CallBack(resp.getCount(), 3);
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Takes back onLoadmore's increment so a failed page is requested again. Failing on
            // page 2 leaves index at 1, and the next pull-up requests 2.
            if (index > 1) {
                index--;
            }
            ToastUtils.showToast(activity, e);
        }
    };
    private OnDataChangeBack dataBack = null;
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", list.get(position));
            startActivity(MeBranchServiceDetailActivity.class, bundle);
        }
    };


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


    OnMarkClickListener onMarkClickListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int position, int pos) {
            // This local variable shadows the host activity field. Inside this method, activity
            // means the tapped VolunteerActivities row, not the Context.
            VolunteerActivities activity = list.get(pos);
            // Only mark code 4099 is acted on; any other value does nothing.
            switch (position) {
                case 4099:
                    // For type 1, volStatus 0 enrols and volStatus 1 or 3 opens material
                    // reporting. For type 0, volStatus 0 enrols when joined is 0 and opens
                    // reporting when joined is 1, and volStatus 1 or 3 opens reporting. Any other
                    // combination, such as type 1 with volStatus 2, falls through without action.
                    if (activity.getType() == 1) {
                        if (activity.getVolStatus() == 0) {//报名
                            applyMethod(activity);
                        } else if (activity.getVolStatus() == 1 || activity.getVolStatus() == 3) {//跳转到材料上报
                            toStartNext(activity, pos);
                        }
                    } else if (activity.getType() == 0) {
                        if (activity.getVolStatus() == 0) {
                            if (activity.getJoined() == 0) {//报名
                                applyMethod(activity);
                            } else if (activity.getJoined() == 1) {//跳转到材料上报
                                toStartNext(activity, pos);
                            }
                        } else if (activity.getVolStatus() == 1 || activity.getVolStatus() == 3) {//跳转到材料上报
                            toStartNext(activity, pos);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Handles the enrolment outcome. On success the server message is appended to the toast text;
     * the row is not refreshed here.
     */
    NetCallBack enrolCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "认领成功" + resp.getMsg());
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity, e);
        }
    };
    NetCallBack followCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "关注成功" + resp.getMsg());
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity, e);
        }
    };

    NetCallBack cancelCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "取消关注成功" + resp.getMsg());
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

        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        // Keeps the divider in a field; it gives 10 dp gaps in the list background colour.
        decoration = new DividerListItemDecoration(activity, 1, SizeUtils.dp2px(activity, 10), getResources().getColor(R.color.bran_life_bg_color));
        rvTask.addItemDecoration(decoration);

    }

    private void initData() {
        list = new ArrayList<>();
        getData();

    }

    /**
     * When there is no user, no request is sent and neither callback runs.
     */
    private void getData() {
        if (getUser() == null) {
            return;
        }
        Param param = new Param("size", count);
        Param param1 = new Param("page", index);
        Param param2 = new Param("status", state);
        String ticket = getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/vol/queryFunVolWithStatus", TAG, callBack, ticket, param, param1, param2);
    }

    public void setDataBack(OnDataChangeBack dataBack) {
        this.dataBack = dataBack;
    }

    private void setListener() {
        springView.setListener(onFreshListener);
    }

    /**
     * The no-data label tracks the list size. A new layout manager and adapter are built when none
     * exists or the page is 1, because page 1 swapped in a new list object. Later pages only
     * notify.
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

            adapter = new MeTaskServiceAdapter(activity, list);
            rvTask.setAdapter(adapter);
            adapter.setOnItemListener(listener);
            adapter.setOnMarkClickListener(onMarkClickListener);
            rvTask.setNestedScrollingEnabled(false);
        }

    }

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    public int getState() {
        return state;
    }

    /**
     * The new state is always stored and the page reset to 1, but the fetch only runs once
     * onCreateView has set up the views. Before that, the first fetch from initData picks up the
     * stored state.
     */
    public void setState(int state) {
        this.state = state;
        index = 1;
        if (taskView!=null &&noData!=null && springView!=null){
            getData();
        }

    }


    /**
     * Passes the row position as updatePos together with the activity object. It starts the report
     * screen for a result under MATERIAL_REQ_CODE.
     */
    private void toStartNext(VolunteerActivities activity, int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("updatePos", pos);
        bundle.putSerializable("news", activity);
        startActivityForResult(MaterialReportActivity.class, bundle, MATERIAL_REQ_CODE);
    }

    /**
     * Posts an enrolment for the activity's id with the user's token. It does nothing when no user
     * is available and reports only by toast through enrolCallBack.
     */
    private void applyMethod(VolunteerActivities activity) {
        if (getUser() == null) {
            return;
        }
        Param param = new Param("id", activity.getId());
        String ticket = getUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/applyFunVol", TAG, enrolCallBack, ticket, param);
    }
}
