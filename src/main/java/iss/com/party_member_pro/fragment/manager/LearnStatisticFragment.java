/*
 * Shows a paged study-statistics list for one branch and one statistic type, both fixed through
 * getInstance and read back in onCreate. onCreateView runs initViews, initListener and initData,
 * and initData shows a loading dialog and requests the first page. Refresh sets page to 1 and
 * load-more increments it. The shared callback either rebuilds the list and the adapter, or
 * appends rows and passes the longer list to the adapter through updateList. The type value is
 * sent to the server and also handed to the adapter.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.LearnStatisticFragmentAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.LearnStatistic;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b> 学习情况统计
 */
public class LearnStatisticFragment extends BaseFragment {
    private static final String TAG = "LearnStatisticFragment";
    private Activity activity;
    private View view;
    private RecyclerView rvLearn;
    private LearnStatisticFragmentAdapter adapter;
    private List<LearnStatistic> list;
    private SpringView springView;
    private TextView noData;
    private int braId;
    private LodingDialog dialog;
    private int type;

    /**
     * 1-based page index and page size, sent as pageNum and pageSize.
     */
    private int page = 1;
    private int size = 15;
    public static LearnStatisticFragment getInstance(int braId,int type){
        LearnStatisticFragment fragment = new LearnStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("braId",braId);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires the arguments set by getInstance; for a fragment created any other way,
        // getArguments returns null.
        braId = bundle.getInt("braId");
        type = bundle.getInt("type");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.learn_statistic_fragment_layout,null);
        init();
        return view;
    }

    private void init() {
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        rvLearn = (RecyclerView)view.findViewById(R.id.rv_learn);
        springView = (SpringView)view.findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
        noData = (TextView)view.findViewById(R.id.list_nodata);
        // The divider is added only once, here; setAdapter swaps the adapter and the layout
        // manager without adding another decoration, so dividers do not pile up across refreshes.
        decoration = new DividerListItemDecoration(activity,LinearLayoutManager.VERTICAL,R.drawable.divider_vertical_list);
        rvLearn.addItemDecoration(decoration);
    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }

    private void initData() {
        list = new ArrayList<>();
        // The dialog is shown before the request, and both callback paths dismiss it.
        showDialog("");
        getData();

    }
    private DividerListItemDecoration decoration;
    private void getData() {
        if (getUser()==null)
            return;
        // Sends the branch id, page index, page size and type, all taken from fields.
        Param param = new Param("braId",braId);
        Param param1 =new Param("pageNum",page);
        Param param2 = new Param("pageSize",size);
        Param param3 = new Param("type",type);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/study/findBraStudy",TAG,
                callBack,getUser().getToken(),param,param1,param2,param3);
    }
    NetCallBack callBack= new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Later pages extend the existing list and hand it to updateList; page 1 parses a new
            // list and rebuilds the adapter around it.
            if (page>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),LearnStatistic.class));
                // the first page may have failed, leaving no adapter yet
                if (adapter!=null){
                    adapter.updateList(list);
                }else{
                    setAdapter();
                }
            }else{
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(),LearnStatistic.class);
                setAdapter();
            }

            // The refresh header or footer is closed only after the adapter holds the new data.
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            // Undoes the load-more increment so the same page is retried; a failed page 2 sets
            // page back to 1.
            if (page>1){
                page--;
            }
            dismissDialog();
            stopRefresh();
            ToastUtils.showToast(activity,e);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            page++;
            getData();
        }
    };
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Builds a fresh layout manager and adapter on every call. It runs for page 1, and for a
     * successful load-more that finds no adapter yet.
     */
    private void setAdapter() {
        if (list.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvLearn.setLayoutManager(layoutManager);
        adapter = new LearnStatisticFragmentAdapter(activity,list,type);
        rvLearn.setAdapter(adapter);

        rvLearn.setNestedScrollingEnabled(false);
    }

    /**
     * 设置对话框
     * */
    private void showDialog(String msg){
        // An empty message selects the default LodingDialog; initData passes an empty string.
        if (!TextUtils.isEmpty(msg))
            dialog = LodingDialog.getInstance(msg);
        else
            dialog = LodingDialog.getInstance();
        dialog.show(getFragmentManager(),TAG);
    }
    private void dismissDialog(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
