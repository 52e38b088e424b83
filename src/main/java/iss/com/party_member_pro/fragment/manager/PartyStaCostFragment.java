/*
 * Lists records for a branch, filtered by payment status and fee date, in a pull-to-refresh list
 * paged 30 rows at a time. getInstance packs the status type and the date into the fragment's
 * arguments. initData reads them back before doBusiness shows a loading dialog and requests page
 * 1. The branch id comes from the child branch when one is set, otherwise from the user's own
 * branch. The callback replaces the list on page 1 or appends on later pages, setAdapter rebuilds
 * or refreshes the RecyclerView, and a failed load-more steps the page back.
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
import iss.com.party_member_pro.adapter.manager.PartyStaCostAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.PartyStaCost;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class PartyStaCostFragment extends BaseFragment {

    private SpringView springView;
    private TextView noData;
    private RecyclerView rvList;

    private int pageNum=1,pageSize=30;
    private String type,feeDate;
    private List<PartyStaCost> list;
    private PartyStaCostAdapter adapter;
    private LodingDialog lodingDialog;

    private Activity activity;
    private View view;
    private static final String TAG="PartyStaCostFragment";

    /**
     * Stores type and feeDate under the keys type and date. initData reads the same keys, so both
     * places must change together. Keeping them in arguments lets the values survive the fragment
     * being recreated.
     */
    public static PartyStaCostFragment getInstance(String type,String feeDate){
        PartyStaCostFragment fragment=new PartyStaCostFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putString("date",feeDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=(Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.party_sta_cost_fragment_layout,null);
        init();
        return view;
    }

    /**
     * initData must run before doBusiness, because the first request sends type and feeDate.
     */
    private void init(){
        initViews();
        initListener();
        initData();
        doBusiness();
    }

    private void initViews(){
        springView=(SpringView) view.findViewById(R.id.springview);
        noData=(TextView) view.findViewById(R.id.list_nodata);
        rvList=(RecyclerView) view.findViewById(R.id.rv_list);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
    }

    private void initListener(){
        springView.setListener(onFreshListener);
    }

    private void initData(){
        Bundle bundle=getArguments();
        // Without arguments, type and feeDate stay null.
        if(bundle!=null){
            type=bundle.getString("type");
            feeDate=bundle.getString("date");
        }
    }

    private void doBusiness(){
        list=new ArrayList<>();
        showDialog("获取未缴人员...");
        getData();
    }

    private void getData(){
        // Closes the dialog that doBusiness opened, since no callback will arrive.
        if(getUser()==null){
            dismissDialog();
            return;
        }

        Param param=new Param("feeDate",feeDate);
        Param param1;
        // A selected child branch takes priority over the user's own branch.
        if(getChildBranch()==null){
            param1=new Param("braId",getMeBranch().getId());
        }else {
            param1=new Param("braId",getChildBranch().getId());
        }
        Param param2=new Param("payStatus",type);
        Param param3=new Param("page",pageNum);
        Param param4=new Param("size",pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/pm/findPartyPaid",TAG,callBack,getUser().getToken(),param,param1,param2,param3,param4);
    }

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Both spinners are stopped before any list work, on success and on failure alike.
            stopRefresh();
            dismissDialog();

            // Page 1 replaces the list reference, so setAdapter must build a new adapter over it.
            // Later pages append to the list the adapter already holds.
            if(pageNum>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),PartyStaCost.class));
            }else{
                list.clear();
                list=GsonUtil.jsonToArrayList(resp.getData(),PartyStaCost.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            dismissDialog();
            // Undoes the increment made by onLoadmore. A failed refresh leaves pageNum at 1.
            if(pageNum>1){
                pageNum--;
            }

            ToastUtils.showToast(activity,e);
        }
    };

    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A refresh goes back to page 1, so the next success replaces the list rather than
            // adding to it.
            pageNum=1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

    private void setAdapter(){
        if(list.isEmpty()){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }

        // Only later pages reuse the adapter; page 1 always binds a new adapter and a new layout
        // manager.
        if(adapter!=null&&pageNum>1){
            adapter.notifyDataSetChanged();
        }else{
            LinearLayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
            rvList.setLayoutManager(layoutManager);
            adapter=new PartyStaCostAdapter(activity,list);
            rvList.setAdapter(adapter);
            rvList.setNestedScrollingEnabled(false);
        }
    }

    private void showDialog(String msg){
        if(!TextUtils.isEmpty(msg)){
            lodingDialog=LodingDialog.getInstance(msg);
        }else {
            lodingDialog=LodingDialog.getInstance();
        }
        // Shown through the child fragment manager under TAG.
        lodingDialog.show(getChildFragmentManager(),TAG);
    }

    private void dismissDialog(){
        if(lodingDialog!=null){
            lodingDialog.dismiss();
        }
    }

    private void stopRefresh(){
        springView.onFinishFreshAndLoad();
    }

}
