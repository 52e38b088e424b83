/*
 * Shows the signed-in user's published volunteer services in a pull-to-refresh list, loaded from
 * the server one page at a time. init wires up the views and the refresh listener, shows a loading
 * dialog and sends the first request. The list callback either replaces or extends the shared
 * list, depending on page, and setAdapter then rebuilds or simply refreshes the RecyclerView.
 * Tapping a row opens a detail screen, deletes the entry through a second request whose row index
 * is kept in deletePos, or opens a report screen for a result; that result marks the row's status
 * as 2 in place.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import iss.com.party_member_pro.activity.manager.MeReleaseActivity;
import iss.com.party_member_pro.activity.party_member.MaterialReportActivity;
import iss.com.party_member_pro.adapter.manager.MeReleaseAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.MeReleaseService;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyItemClickListener;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * class:我发布的服务
 */
public class MeReleaseFragment extends BaseFragment {

    private SpringView springView;
    private TextView tvRecord;
    private RecyclerView rvService;
    private TextView nodata;

    /**
     * page is 1-based. Refresh resets it to 1 and load-more increments it before the request, so
     * the failure callback steps it back to the last page actually loaded. size is sent with every
     * request as the page length.
     */
    private int page=1,size=15;
    private DividerListItemDecoration decoration;

    /**
     * Shared by the callbacks and the adapter. The page-1 callback replaces this reference with
     * the parsed result and setAdapter then builds a new adapter over it; later pages append to it
     * in place.
     */
    private List<MeReleaseService> list;
    private Activity activity;
    private RecyclerView.LayoutManager layoutManager;
    private LodingDialog dialog;
    private static final String TAG="MeReleaseFragment";
    private MeReleaseAdapter adapter;
    private View view;

    /**
     * Index of the row being deleted, or -1 when none. delete stores it before posting because the
     * success callback receives no position of its own.
     */
    private int deletePos=-1;

    /**
     * Passed under the mark key to the report screen; REQ_CODE matches that screen's reply in
     * onActivityResult.
     */
    private static final String RELEASE_MARK="release_mark";
    private static final int REQ_CODE=256;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the Context for views, adapters, toasts and the layout manager; the cast assumes
        // the host is an Activity.
        activity=(Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.volun_service_fragment_layout,null);
        init();
        return view;
    }


    /**
     * Order matters: the views must exist before the listener is attached and before initData's
     * request can call back into springView. setAdapter then installs an adapter over the
     * still-empty list, so the no-data text shows until the first page arrives.
     */
    private void init(){
        initViews();
        initListener();
        initData();
        setAdapter();//空
    }

    private void initViews(){
        springView=(SpringView) view.findViewById(R.id.springview);
        tvRecord=(TextView) view.findViewById(R.id.tv_record);
        rvService=(RecyclerView) view.findViewById(R.id.rv_service);
        nodata=(TextView) view.findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
        tvRecord.setVisibility(View.GONE);
        // A 5 dp gap between rows in the given color. It is added once here because setAdapter may
        // run many times.
        decoration=new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(activity,5),getResources().getColor(R.color.bran_life_bg_color));
        rvService.addItemDecoration(decoration);
    }

    private void initListener(){
        springView.setListener(onFreshListener);
    }

    private void initData(){
        list=new ArrayList<>();

        // An empty message makes the dialog use its default text.
        showDialog("");
        getData();
    }

    private void getData(){
        // Without a signed-in user no request is sent.
        if(getUser()==null){
            return;
        }
        Param param=new Param("page",page);
        Param param1=new Param("size",size);
        Param param2=new Param("volStatus","");
        String token=getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/vol/queryMyFunVolForApp",TAG,callBack,token,param,param1,param2);
    }

    /**
     * Runs after every successful load. Page 1 (the first load or a pull-to-refresh) always gets a
     * new layout manager and a new adapter, because the callback replaced the list reference.
     * Later pages only notify the existing adapter, which already holds the list they were
     * appended to.
     */
    private void setAdapter(){
        if(list.isEmpty()){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
        }
        if(adapter!=null&&page>1){
            adapter.notifyDataSetChanged();
        }else{
            layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
            rvService.setLayoutManager(layoutManager);
            adapter=new MeReleaseAdapter(activity,list);
            rvService.setAdapter(adapter);
            rvService.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(itemListener);
        }
    }

    /**
     * Dispatches on the id of the tapped child view. The content area opens the detail screen with
     * the item id, the delete button starts a delete, and the submit button opens the report
     * screen for a result. The submit case passes the row position so the reply can name the row
     * to update.
     */
    OnRecyItemClickListener itemListener=new OnRecyItemClickListener() {
        @Override
        public void onItemClick(int position, int viewId) {
            switch (viewId){
                case R.id.rl_content:
                    Bundle bundle=new Bundle();
                    bundle.putInt("id",list.get(position).getId());
                    startActivity(MeReleaseActivity.class,bundle);
                    break;
                case R.id.tv_delete:
                    showDialog("正在删除...");
                    delete(position);
                    break;
                case R.id.tv_submit:
                    Bundle bund=new Bundle();
                    bund.putString("mark",RELEASE_MARK);
                    bund.putInt("updatePos",position);
                    bund.putSerializable("obj",(Serializable) list.get(position));
                    startActivityForResult(MaterialReportActivity.class,bund,REQ_CODE);
                    break;
            }
        }
    };

    private void delete(int pos){
        // Ignores a stale position, for example 5 after the list has shrunk to 3 rows.
        if(pos<0||pos>=list.size()){
            return;
        }
        if(getUser()==null){
            // Closes the dialog the click handler opened before giving up.
            dismissDialog();
            return;
        }
        deletePos=pos;
        Param param=new Param("id",list.get(pos).getId());

        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/vol/deleteFunVol",TAG,deleteCallBack,getUser().getToken(),param);
    }

    NetCallBack deleteCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();

            // Removes the row locally instead of reloading. With 4 rows and deletePos 1, row 1 is
            // removed and positions 1 to 2 are rebound so they match the shorter list of 3.
            list.remove(deletePos);
            adapter.notifyItemRemoved(deletePos);
            adapter.notifyItemRangeChanged(deletePos,list.size()-deletePos);
            deletePos=-1;
        }

        @Override
        public void OnFailed(String e, int code) {
            // On failure the row stays in place and deletePos keeps its value until the next
            // delete overwrites it.
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            stopRefresh();

            // Page 1 swaps in the parsed list; later pages append, so earlier rows stay. After
            // page 2 with size 15, the list holds up to 30 items.
            if(page>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),MeReleaseService.class));
            }else{
                list.clear();
                list=GsonUtil.jsonToArrayList(resp.getData(),MeReleaseService.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the increment made by onLoadmore, so the next load-more asks for the same
            // page again. A failed refresh leaves page at 1.
            if(page>1){
                page--;
            }

            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * Ends both the pull-down and the pull-up animations; it runs on success and on failure alike.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }


    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts from the first page, so the success callback replaces the list
            // rather than appending to it.
            page=1;
            getData();
        }

        @Override
        public void onLoadmore() {
            page++;
            getData();
        }
    };

    /**
     * Creates and stores a new dialog instance on each call, so dismissDialog closes the most
     * recent one.
     */
    private void showDialog(String message){
        if(!TextUtils.isEmpty(message)){
            dialog=LodingDialog.getInstance(message);
        }else {
            dialog=LodingDialog.getInstance();
        }
        dialog.show(getFragmentManager(),TAG);
    }

    private void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_CODE:
                // The report screen must return updatePos in its result extras; when the value is
                // missing it falls back to -1 and the result is ignored.
                if(resultCode==Activity.RESULT_OK){
                    if(data==null){
                        return;
                    }
                    Bundle bundle=data.getExtras();
                    if(bundle!=null){
                        int pos=bundle.getInt("updatePos",-1);
                        if(pos<0){
                            return;
                        }
                        // Updates the row in place with status 2 instead of reloading, then
                        // redraws the whole list.
                        MeReleaseService service=list.get(pos);
                        service.setVolStatus(2);
                        list.set(pos,service);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
