/*
 * Shows a paged list of online tests fetched from the server, filtered by a userId from the
 * launching intent's extras when one is given. doBusiness creates an empty list, binds it to the
 * RecyclerView and requests the page held in the shared index field. The response callback either
 * replaces the list (page 1) or appends to it (later pages), and setAdapter rebinds or only
 * notifies to match. Pull-down refresh resets index to 1, and pull-up load-more increments it.
 * Tapping a row opens MeBranchLearnTestActivity with that row's id.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchLearnAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OnlineTest;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的--在线学习
 */

public class MeBranchLearnActivity extends MyBaseActivity {
    private static final String TAG = "MeBranchLearnActivity";
    private Activity activity;//上下文环境

    private RecyclerView.LayoutManager layoutManager;//RecyclerView布局管理器
    private DividerListItemDecoration decoration;//RecyclerView自定义分割线

    private ImageView ivBack;//返回
    private RecyclerView rvTest;//列表
    private TextView noData;
    private MeBranchLearnAdapter adapter;//列表适配器
    private List<OnlineTest> list;//数据源
    private SpringView springView;//上拉加载

    /**
     * 1-based page number sent as "page"; OnSuccess and setAdapter also read it to decide between
     * replacing and appending.
     */
    private int index = 1;//页数
    /**
     * Page size sent as "size" on every request.
     */
    private int size = 15;//页面数据条目数

    /**
     * Optional filter read from extras; when it is null or empty, getData leaves out the userId
     * parameter.
     */
    private String userId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_learn);
        activity = this;

        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvTest = (RecyclerView) findViewById(R.id.rv_test);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);

        // The header and footer enable the pull-down refresh and pull-up load-more gestures that
        // onFreshListener handles.
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));

    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(onClickListener);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        // Extras are null when the activity is started without a bundle; userId then stays null
        // and the unfiltered query is sent.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            userId = bundle.getString("userId");
        }

    }

    @Override
    public void doBusiness() {
        // The list must exist before setAdapter reads its size, so the no-data text shows until
        // the first response arrives.
        list = new ArrayList<>();
        setAdapter();
        getData();
    }

    /**
     * 获取数据源
     */
    private void getData(){
        // Both branches send the same page, size and current-user token; only this branch adds
        // userId.
        if(!TextUtils.isEmpty(userId)){
            Param page = new Param("page",index);
            Param size1 = new Param("size",size);
            Param id = new Param("userId",userId);
            String token = MyApplication.getInstance().getCurrentUser().getToken();
            OkHttpUtil.getInstance()
                    .requestAsyncGet("http://203.0.113.10:7070/and/onlineTest/queryAppOnlineTest"
                            ,"MeBranchLearnActivity",callBack,token,page,size1,id);
        }else{
            Param page = new Param("page",index);
            Param size1 = new Param("size",size);
            String token = MyApplication.getInstance().getCurrentUser().getToken();
            OkHttpUtil.getInstance()
                    .requestAsyncGet("http://203.0.113.10:7070/and/onlineTest/queryAppOnlineTest"
                            ,"MeBranchLearnActivity",callBack,token,page,size1);
        }

    }

    /**
     * 网络请求返回
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The spinner is stopped first, so it ends before any parsing of the response.
            stopRefresh();
            // Later pages are appended to the list object the adapter already holds, while page 1
            // replaces it: a refresh after loading pages 1 to 3 (45 rows) drops back to the 15
            // rows of page 1.
            if(index>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), OnlineTest.class));
            }else{
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), OnlineTest.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            ToastUtils.showToast(activity,e);
            // Any failure, including a failed load-more, closes the screen after the toast.
            finish();//直接退出该Activity
        }
    };

    /**
     * RecyclerView item点击事件
     */
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View itemView, int data) {
            Bundle bundle = new Bundle();
            // data is the clicked position in list, and that row's id is passed on as "id".
            bundle.putInt("id",list.get(data).getId());
            startActivity(MeBranchLearnTestActivity.class,bundle);
        }
    };


    /**
     * 控件点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_back://返回
                    finish();
                    break;
            }
        }
    };

    /**
     * 上拉加载
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Restarting at page 1 makes OnSuccess replace the list instead of appending to it.
            index = 1;
            getData();
        }
        @Override
        public void onLoadmore() {
            // index is advanced before the request and is not rolled back, because OnFailed closes
            // the activity.
            index++;
            getData();
        }
    };


    /**
     * 设置适配器
     */
    private void setAdapter(){
        // The no-data text shows whenever the list is empty, including when the first page returns
        // no rows.
        if(list.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        // Appended pages only need a notify; otherwise a new adapter is needed, because OnSuccess
        // for page 1 swaps in a new list object that the old adapter would not see.
        if(index>1&&adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
            rvTest.setLayoutManager(layoutManager);
            //分割线只添加一次，避免重复叠加
            if(decoration==null){
                decoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
                rvTest.addItemDecoration(decoration);
            }
            adapter = new MeBranchLearnAdapter(activity,list);
            rvTest.setAdapter(adapter);
            adapter.setOnItemListener(listener);
        }
    }



    /**
     * 取消Loading图
     */
    private void stopRefresh(){
        // Ends both the refresh and the load-more animation, whichever one is running.
        springView.onFinishFreshAndLoad();
    }

}
