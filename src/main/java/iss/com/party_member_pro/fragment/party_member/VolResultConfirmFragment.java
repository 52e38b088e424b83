/*
 * Shows a paged, pull-to-refresh list of VolResult records for one VolunteerActivities item, and
 * opens the tapped entry in a screen that can report a result back. On creation it reads the "obj"
 * and "mark" arguments and requests page one. The shared callBack then either replaces or appends
 * to list, depending on pageNum, and setAdapter either rebuilds or refreshes the RecyclerView. The
 * refresh listener changes pageNum before every request, so pageNum must always name the page the
 * pending response belongs to. When the opened screen returns RESULT_OK, the list reloads from
 * page one.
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
import iss.com.party_member_pro.activity.party_member.VolResultConfirmActivity;
import iss.com.party_member_pro.adapter.party_member.VolResultAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.VolResult;
import iss.com.party_member_pro.bean.VolunteerActivities;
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
 * @des 志愿者-志愿服务确认Fragment
 */

public class VolResultConfirmFragment extends BaseFragment {
    private static final String TAG = "VolResultFragment";
    /**
     * Request code given to startActivityForResult in itemListener; onActivityResult reloads the
     * list only when this code comes back.
     */
    private static final int REQ_CODE = 256;
    private Activity activity;
    private View view;
    private TextView noData;
    private SpringView springView;
    private RecyclerView rvList;
    private VolResultAdapter adapter;

    /**
     * Passed through unchanged from getInstance to every opened detail screen; this class does not
     * read it for anything else.
     */
    private int mark;
    /**
     * Page index starts at 1 and is sent as "page"; pageSize is sent as "size", so each request
     * asks for 15 rows.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private List<VolResult> list;
    private VolunteerActivities activities;

    /**
     * Both values go into the fragment arguments, so they are still there if the fragment is
     * re-created; initData reads them back under the same keys.
     */
    public static VolResultConfirmFragment getInstance(VolunteerActivities activities, int mark){
        VolResultConfirmFragment fragment = new VolResultConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj",activities);
        bundle.putInt("mark",mark);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for the layout manager, adapter, header, footer and toasts; the cast throws
        // ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vol_result_frag_layout, null);

        init();
        return view;
    }

    private void init() {
        // Views are bound and the listener is set before initData, because initData starts a
        // request whose callback uses springView, noData and rvList.
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        springView = (SpringView) view.findViewById(R.id.springview);
        rvList = (RecyclerView)view.findViewById(R.id.rv_list);
        noData = (TextView)view.findViewById(R.id.list_nodata);

        //设置刷新头
        springView.setHeader(new CustomHeader(activity, true));
        //设置加载更多
        springView.setFooter(new CustomFooter(activity, true));
    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            activities = (VolunteerActivities)bundle.getSerializable("obj");
            mark = bundle.getInt("mark");
        }

        // If no record was passed, no list is created and nothing is requested.
        if(activities == null) return;

        list  = new ArrayList<>();
        getData();
    }

    private void getData(){
        // Without a logged-in user there is no token to send, so the request is skipped and the
        // refresh indicator is not stopped here.
        if(getUser() == null){
            return;
        }

        Param param1 = new Param("volId", activities.getId());
        Param param2 = new Param("page", pageNum);
        Param param3 = new Param("size", pageSize);
        // Asynchronous GET tagged with TAG; the response arrives in callBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/vol/queryFunVolProveList",TAG,callBack,getUser().getToken(),param1,param2,param3);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            // From page 2 on, rows are appended to the same list object the adapter already holds,
            // so a notify is enough to show them.
            if(pageNum > 1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),VolResult.class));
            }else {
                list.clear();
                // Page one replaces the list with a new object; because pageNum is 1, setAdapter
                // then builds a fresh adapter around that new list.
                list = GsonUtil.jsonToArrayList(resp.getData(),VolResult.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Rolls back a failed load-more so the next pull asks for the same page again: if page
            // 3 fails, pageNum returns to 2 and the next load-more requests 3.
            if(pageNum > 1){
                pageNum--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    private void setAdapter() {
        if(list.isEmpty()){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }

        // Only load-more pages reuse the existing adapter; every page-one result falls through and
        // gets a new layout manager and adapter bound to the replaced list.
        if(adapter != null && pageNum > 1){
            adapter.notifyDataSetChanged();
            return;
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL,false);
        rvList.setLayoutManager(layoutManager);
        adapter = new VolResultAdapter(activity, list);
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(false);

        //条目点击事件
        adapter.setOnItemClickListener(itemListener);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // position indexes the same list the adapter displays, and the entry is cast to
            // Serializable so it can go into the bundle.
            bundle.putSerializable("obj",(Serializable) list.get(position));
            bundle.putInt("mark",mark);
            // REQ_CODE links the opened screen's result back to onActivityResult below.
            startActivityForResult(VolResultConfirmActivity.class, bundle,REQ_CODE);
        }
    };

    private void stopRefresh(){
        // Ends both the header and footer animations; it is called on success and on failure.
        springView.onFinishFreshAndLoad();
    }

    //Springview 监听器
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pulling down always restarts at page one, which makes OnSuccess replace the list.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // pageNum is raised before the request so OnSuccess sees a value above 1 and appends;
            // OnFailed undoes the increase.
            pageNum++;
            getData();
        }
    };

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled screen, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE) {
                pageNum = 1;
                getData();
            }
        }
    }
}
