/*
 * Shows a paged, pull-to-refresh list of PtDuesBehalfHis records for the year and month in the
 * PtMemTabData passed to getInstance. onCreateView inflates the layout and then runs initViews,
 * initListener and initData in that order, so the SpringView exists before its listener is set and
 * before the first request goes out. Refresh resets pageNum to 1 and load-more increments it, and
 * both call getData. The asynchronous callback either replaces or extends the shared list, then
 * lets setAdapter choose between rebuilding the adapter and notifying it.
 */
package iss.com.party_member_pro.fragment.manager;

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
import iss.com.party_member_pro.adapter.manager.DuesBehalfHisAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.PtDuesBehalfHis;
import iss.com.party_member_pro.bean.PtMemTabData;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>  代缴的历史记录
 */

public class DuesBehalfHisFragment extends BaseFragment {
    private static final String TAG = "DuesBehalfHisFragment";
    /**
     * Set in onAttach and used as the context for the header, footer, layout manager, adapter and
     * toasts.
     */
    private Activity activity;
    private View view;
    private SpringView springView;
    private RecyclerView rvList;
    private DuesBehalfHisAdapter adapter;
    /**
     * Backing list of the adapter: page 1 replaces it with a new object, and later pages append to
     * it.
     */
    private List<PtDuesBehalfHis> list;
    private PtMemTabData tabData;
    /**
     * 1-based page index, sent as the page parameter; each page asks for pageSize (15) rows.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private TextView noData;
    /**
     * Stores the tab data under the key obj so that initData can read it back from the arguments.
     */
    public static DuesBehalfHisFragment getInstance(PtMemTabData tabData){
        DuesBehalfHisFragment fragment = new DuesBehalfHisFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj",tabData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        this.activity =(Activity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dues_behalf_his_fragment,null);
        init();
        return view;
    }

    private void init() {
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        springView = (SpringView)view.findViewById(R.id.springview);
        noData = (TextView)view.findViewById(R.id.list_nodata);
        rvList = (RecyclerView)view.findViewById(R.id.rv_list);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            tabData = (PtMemTabData)bundle.getSerializable("obj");
        }
        // Without tab data there is no year or month to query, so no request is made and list is
        // left unset.
        if (tabData==null)
            return;
        list = new ArrayList<>();
        getData();
    }

    private void getData() {
        // With no logged-in user there is no token, so the request is skipped.
        if (getUser()==null)
            return;
        List<Param> params = new ArrayList<>();
        params.add(new Param("year",tabData.getYear()));
        params.add(new Param("month",tabData.getMonth()));
        params.add(new Param("page",pageNum));
        params.add(new Param("size",pageSize));
        // When getChildBranch returns a branch, its id is added as braId; otherwise the parameter
        // is left out.
        if (getChildBranch()!=null){
            params.add(new Param("braId",getChildBranch().getId()));
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/partyFee/queryAgentFeeList",TAG,callBack,getUser().getToken(),params);
    }

    NetCallBack callBack= new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            // Load-more pages are appended to the list the adapter already holds, while page 1
            // replaces it with a fresh parse; for example, a refresh after three pages drops the
            // 45 old rows.
            if (pageNum>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),PtDuesBehalfHis.class));
            }else{
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(),PtDuesBehalfHis.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Rolls back the increment made by onLoadmore so the failed page is requested again; a
            // failed page 3 leaves pageNum at 2, and the next load-more asks for 3 again.
            if (pageNum>1){
                pageNum--;
            }
            ToastUtils.showToast(activity,e);
        }
    };
    private void setAdapter() {
        // The empty-state text follows the list size on every response, including an empty page 1.
        if (list.isEmpty()){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        // After page 1 the adapter already wraps the same list object that addAll extended, so a
        // notify is enough; page 1 needs a new adapter because the list reference was replaced.
        if (adapter!=null&&pageNum>1){
            adapter.notifyDataSetChanged();
            return;
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvList.setLayoutManager(layoutManager);
        adapter = new DuesBehalfHisAdapter(activity,list);
        rvList.setAdapter(adapter);
        // Stops the RecyclerView from acting as a nested-scrolling child of its parent.
        rvList.setNestedScrollingEnabled(false);
    }
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum =1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };
    /**
     * Closes whichever of the refresh header or the load-more footer is active; both callbacks
     * call it before touching the list.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }
}
