/*
 * Shows audit records in a list with paging and pull-to-refresh. A record can be opened in
 * UpdateServiceActivity or deleted from its swipe menu. The page field drives both requests and
 * results: refresh sets it to 1 and replaces the list, load-more raises it and appends, and a
 * failed later page rolls it back. For a delete, the row index is kept in deletePos so the
 * callback can remove that row once the server agrees. A touch listener closes any open swipe menu
 * when the finger lifts.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.AuditRecordAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.AuditRecord;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批记录
 */
public class AuditRecordActivity extends MyBaseActivity {

    //============================参数==============================================
    private static final String TAG = "AuditRecordActivity";
    private Activity activity;

    private ImageView ivBack;
    private SpringView springView;
    private RecyclerView rvRecord;
    private TextView nodata;                                    //没有数据

    private AuditRecordAdapter adapter;                         //适配器
    private DividerListItemDecoration decoration;
    private RecyclerView.LayoutManager layoutManager;           //布局管理器

    private List<AuditRecord> list;                             //审批记录集合

    /**
     * page counts from 1; size is the row count sent with each request.
     */
    private int page = 1,size = 15;                               //页数、行数
    /**
     * -1 means no delete is waiting. It is set just before the delete request is sent.
     */
    private int deletePos = -1;                                 //要删除的位置

    private LodingDialog dialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_audit_record);
        activity = this;

        ivBack = findViewById(R.id.iv_back);
        springView = findViewById(R.id.springview);
        rvRecord = findViewById(R.id.rv_record);
        nodata = findViewById(R.id.list_nodata);

        // The header serves pull-to-refresh and the footer serves load-more; both go through
        // onFreshListener.
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity, true));

        //设置分割线
        decoration = new DividerListItemDecoration(activity,
                DividerItemDecoration.VERTICAL, R.drawable.divider_vertical_list);
        rvRecord.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(onClickListener);
        springView.setListener(onFreshListener);
        rvRecord.setOnTouchListener(onTouchListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        list = new ArrayList<AuditRecord>();
        // An empty message shows the default loading dialog.
        showDialog("");
        getData();
    }

    //==========================获取数据===============================================
    private void getData(){
        if(getCurrentUser() == null){
            return;
        }
        Param param0 = new Param("page",page);
        Param param1 = new Param("size",size);
        // Sends an empty title, so no title filter is applied.
        Param param2 = new Param("title","");

        String url = "http://203.0.113.2:7070/and/vol/queryOverFunVolVo";
        // The result goes to callBack, which reads page to decide whether to append or replace.
        OkHttpUtil.getInstance().requestAsyncGet(url,TAG,callBack,getCurrentUser().getToken(),param0,param1,param2);
    }

    private void setAdaper(){
        // Shows the no-data view only when the list is empty after the update.
        if(list.isEmpty()){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
        }
        // When a later page was appended to the same list, the existing adapter only needs
        // refreshing. For page 1 the callback assigns a new list object, which the old adapter
        // would not see, so a new adapter is built.
        if(adapter != null && page > 1){
            adapter.notifyDataSetChanged();
        }else {
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvRecord.setLayoutManager(layoutManager);
            adapter = new AuditRecordAdapter(activity, list);
            rvRecord.setAdapter(adapter);
            rvRecord.setNestedScrollingEnabled(false);

            adapter.setOnItemClickListener(itemListener);
            adapter.setOnDeleteListener(deleteListener);
        }
    }

    private void stopRefresh(){
        // Ends both the header and footer animations, whichever one started the load.
        springView.onFinishFreshAndLoad();
    }

    //============mListener==========================================
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            //后退
            finish();
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always goes back to the first page, and the result replaces the list.
            page = 1;
            getData();
        };

        @Override
        public void onLoadmore() {
            // The page is raised before the request, so a failure must lower it again.
            page++;
            getData();
        }
    };

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Later pages are appended. The first page replaces the list with a newly parsed one.
            if(page > 1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),AuditRecord.class));
            }else{
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(),AuditRecord.class);
            }
            setAdaper();

            // Loading stops only after the adapter holds the new data.
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Rolls the page back so the next load-more asks for the same page again. For example,
            // if page 3 fails, page returns to 2 and the next load-more requests 3.
            if(page > 1){
                page--;
            }
            ToastUtils.showToast(activity,e);
        }
    };

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A null entry opens nothing.
            if(list.get(position) != null){
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj",list.get(position));
                startActivity(UpdateServiceActivity.class,bundle);
            }
        }
    };

    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores positions outside the current list.
            if(!(position < 0 || position >= list.size())){
                if(getCurrentUser() == null){
                    return;
                }
                // The callback gets no position, so the row to remove is remembered here.
                deletePos = position;
                showDialog("正在删除...");
                Param param0 = new Param("id",list.get(position).getId());

                String url = "http://203.0.113.2:7070/and/vol/deleteFunVol";
                OkHttpUtil.getInstance().requestPost(url,TAG,deleteCallBack,getCurrentUser().getToken(),param0);
            }
        }
    };

    NetCallBack deleteCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();

            // Removes the row recorded earlier, then rebinds the rows after it so their positions
            // move down.
            list.remove(deletePos);
            adapter.notifyItemRemoved(deletePos);
            adapter.notifyItemRangeChanged(deletePos,list.size()-deletePos);
            ToastUtils.showToast(activity,resp.getMsg());

            // Marks that no delete is waiting any more.
            deletePos = -1;
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    //消除侧滑布局
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Closes the cached open swipe menu when the finger lifts. Returning false lets the
            // RecyclerView still handle the touch as usual.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                if (viewCache != null) {
                    viewCache.smoothClose();
                }
            }
            return false;
        }
    };

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        // Each call creates a new dialog; the field keeps the latest so dismissDialog closes it.
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
