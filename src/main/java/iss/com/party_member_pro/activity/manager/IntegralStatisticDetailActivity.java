/*
 * Shows a paged, pull-to-refresh list of members' point totals for one branch, and lets the user
 * switch branch or open one member's records. The branch id comes from the launching intent and
 * later from the branch-choice screen's result. getData sends it with pageNum and pageSize, and
 * the shared callback either replaces the list (page 1) or appends to it (later pages) before
 * setAdapter redraws. pageNum is shared state: the refresh and load-more listeners set or raise it
 * before each request, and a failed later page steps it back. Tapping a row passes that row's
 * UserIntegral to IntegralStatisticPersonalActivity.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.IntegralStatisticDetailAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.UserAndMe;
import iss.com.party_member_pro.bean.UserIntegral;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**积分统计详情列表
 */

public class IntegralStatisticDetailActivity extends MyBaseActivity{
    private final String TAG = "IntegralStatisticDetailActivity";//日志
    /**
     * Sent as the "mark" extra when opening the branch-choice screen.
     */
    private static final String INTEGRAL_MARK = "integral";
    /**
     * Request code for the branch-choice screen; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int REQUEST_CODE = 0x100;
    private Activity activity;
    private CustomTitleBar titleBar;
    private RecyclerView rvRank;
    private TextView noData;
    private SpringView springView;
    private int pageSize = 15;
    /**
     * One-based page of the latest request; 1 means the rows are rebuilt from scratch, anything
     * higher means new rows are appended.
     */
    private int pageNum = 1;
    /**
     * Branch whose points are listed; stays 0 when the intent carries no extras, since the field's
     * default is never overwritten.
     */
    private int braId;
    private IntegralStatisticDetailAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    /**
     * Rows shown; replaced by a new list object on page 1 and appended to on later pages, which is
     * why setAdapter rebuilds the adapter after a page-1 load.
     */
    private List<UserIntegral> list;
    private LodingDialog dialog;
    private CustomSrarchView customSearch;
    @Override
    public void initView() {
        setContentView(R.layout.activity_integral_statistic_detal);
        activity = this;
        titleBar = findViewById(R.id.titlebar);
        rvRank = findViewById(R.id.rv_rank);
        noData = findViewById(R.id.list_nodata);
        springView = findViewById(R.id.springview);
        customSearch = findViewById(R.id.custom_search);
        // The search box in the shared layout is hidden on this screen.
        customSearch.setVisibility(View.GONE);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
        titleBar.setTitle(getResources().getString(R.string.supervise_manager_remind_integral),activity);
        decoration = new DividerListItemDecoration(activity,LinearLayoutManager.VERTICAL,R.drawable.divider_vertical_list);
        // The divider is added once here, so setAdapter can rebuild the adapter on every refresh
        // without adding further dividers.
        rvRank.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            braId = bundle.getInt("braId");
        }
    }

    @Override
    public void doBusiness() {
        // The list must exist before the first callback, because a later page appends to it.
        list = new ArrayList<>();
        showDialog("");
        getData();
    }

    /**
     * 请求数据
     */
    private void getData(){
        // Requests need the current user's token, so without a logged-in user nothing is sent.
        if(getCurrentUser() == null){
            return;
        }
        Param num = new Param("pageNum",pageNum);
        Param size = new Param("pageSize",pageSize);
        // braId is sent as text, e.g. 12 becomes "12", while the paging values are passed as ints.
        Param braIds = new Param("braId",""+braId);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/point/findBraPoint",TAG,callBack,getCurrentUser().getToken(),num,size,braIds);
    }
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The response data holds a UserAndMe whose point list carries this page's rows.
            UserAndMe userAndMe = (UserAndMe) GsonUtil.jsonToObj(UserAndMe.class,resp.getData());
            // Later pages are appended. Page 1 (first load, refresh or new branch) swaps in the
            // server's list, so rows from an earlier branch or older pages are dropped.
            if(pageNum > 1){
                list.addAll(userAndMe.getPointList());
            }else {
                list.clear();
                list = userAndMe.getPointList();
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the increment from onLoadmore: if page 3 fails, pageNum returns to 2, and the
            // next pull up asks for page 3 again. Page 1 is never lowered.
            if(pageNum > 1){
                pageNum--;
            }
            ToastUtils.showToast(activity,e);
        }
    };
    /**
     * 设置适配器
     */
    private void setAdapter(){
        // The empty-state text follows the whole merged list, not just the last page received.
        if(list.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
        // On later pages the adapter already holds this same list object, which addAll grew, so a
        // notify is enough. On page 1 the list object was replaced, so a new adapter over the new
        // list is needed.
        if(adapter != null && pageNum>1){
            adapter.notifyDataSetChanged();
            return;
        }
        layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvRank.setLayoutManager(layoutManager);
        adapter = new IntegralStatisticDetailAdapter(activity,list);
        rvRank.setAdapter(adapter);
        rvRank.setNestedScrollingEnabled(false);
        // The click listener belongs to the adapter instance, so it is set again on every new
        // adapter.
        adapter.setOnItemClickListener(itemListener);
    }
    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // position indexes list directly, matching the adapter built over the same list; the
            // whole row goes under "obj", which the personal screen reads back.
            bundle.putSerializable("obj",(Serializable) list.get(position));
            startActivity(IntegralStatisticPersonalActivity.class,bundle);
        }
    };
    /**
     * 刷新与加载
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1, which makes the callback replace the list.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Raised before the request; OnFailed lowers it again if that page fails.
            pageNum++;
            getData();
        }
    };

    /**
     * 停止刷新
     */
    private void stopRefresh(){
        // Ends both the pull-down and the pull-up animation, whichever is running.
        springView.onFinishFreshAndLoad();
    }

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch(v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:  //选择机构
                    Bundle bundle = new Bundle();
                    bundle.putString("mark",INTEGRAL_MARK);
                    // The chosen branch comes back through onActivityResult.
                    startActivityForResult(MulPartBranChoiceActivity.class,bundle,REQUEST_CODE);
                    break;
                default:break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case REQUEST_CODE:
                // A cancelled choice leaves the current branch and rows untouched.
                if(resultCode != RESULT_OK){
                    return;
                }
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    braId = bundle.getInt("braId");
                    // Switching branch resets to page 1 so the callback replaces the rows instead
                    // of appending them.
                    pageNum = 1;
                    showDialog("");
                    getData();
                }
                break;
            default:break;
        }
    }

    /**
     * 展示等待弹窗
     */
    private void showDialog(String msg){
        // A null or empty message falls back to the dialog's default text.
        if(!TextUtils.isEmpty(msg)){
            dialog = LodingDialog.getInstance(msg);
        }else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(),TAG);
    }

    /**
     * 消除等待弹窗
     */
    private void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
