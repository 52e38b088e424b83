/*
 * Lists the branch's party-fee statistics one page at a time and opens a member-level list for the
 * tapped entry. Requests are asynchronous GETs built from pageNum, pageSize and an optional braId.
 * NetCallBack either replaces or appends the parsed rows, then setAdaper either rebuilds or
 * refreshes the RecyclerView. SpringView drives paging: pull-to-refresh resets pageNum to 1 and
 * load-more increments it. The callback reads that shared counter to decide between replacing and
 * appending. The right title button opens the behalf-payment history.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.PtDuesCheckAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PtDuesCheck;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 支部数据校核
 */

public class PartyDuesCheckActivity extends MyBaseActivity {

    private static final String TAG=PartyDuesCheckActivity.class.getSimpleName();

    private Activity          activity;
    private CustomTitleBar    titleBar;
    private SpringView        springView;
    private TextView          noData;
    private RecyclerView      rvList;
    private PtDuesCheckAdapter adapter;
    private WaitDialog        waitDialog;

    /**
     * A one-based page counter shared by the refresh listener, getData and the callback. The
     * callback treats page 1 as a fresh load and any later page as an append.
     */
    private int pageNum=1;
    private int pageSize=15;

    /**
     * Created in doBusiness. Item clicks index into it, so it must hold exactly what the adapter
     * shows.
     */
    private List<PtDuesCheck> list;


    //-----------------------------接口回调处理---------------------------------------------------

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            stopRefresh();

            // Example: a refresh returns 15 rows, then load-more for page 2 returns 7, giving 22
            // rows. Page 1 discards the old rows and takes the new list.
            if (pageNum>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),PtDuesCheck.class));
            }else{
                list.clear();
                list=GsonUtil.jsonToArrayList(resp.getData(),PtDuesCheck.class);
            }

            setAdaper();
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            stopRefresh();
            // A failed load-more rolls the counter back. If page 3 fails, pageNum returns to 2,
            // and the next load-more asks for page 3 again.
            if (pageNum>1){
                pageNum--;
            }

            ToastUtils.showToast(activity,e);
        }
    };

    //-----------------------------点击事件监听---------------------------------------------------


    private OnRecyclerItemListener itemListener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle=new Bundle();
            // Sends the tapped statistics entry to the member list under "obj", the key that
            // screen reads.
            bundle.putSerializable("obj",list.get(position));
            startActivity(PartyDuesCheckPersonActivity.class,bundle);
        }
    };

    CustomClickListener clickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left://返回
                    finish();
                    break;

                case R.id.titlebar_txt_right://代缴历史
                    startActivity(DuesBehalfHistoryActivity.class);
                    break;
            }
        }
    };

    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Restarting at page 1 makes the callback replace the list instead of appending to it.
            pageNum=1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

    //--------------------------------------------------------------------------------------------

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_dues_check);
        this.activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);
        rvList = (RecyclerView) findViewById(R.id.rv_list);

        setView();
    }

    /**
     * 设置布局控件
     */
    private void setView(){
        titleBar.setTextForView("", getString(R.string.party_dues_check), getString(R.string.behalf_history));

        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
    }

    @Override
    public void doBusiness() {
        // The list must exist before the first response, because later pages call addAll on it.
        list=new ArrayList<>();
        showDialog("获取数据...");
        getData();
    }

    /**
     * 请求数据
     */
    private void getData(){
        // Without a logged-in user, nothing is requested. The wait dialog opened by doBusiness is
        // closed so it does not stay on screen.
        if (getCurrentUser()==null){
            disDialog();
            return;
        }

        List<Param> params=new ArrayList<>();
        params.add(new Param("page",pageNum));
        params.add(new Param("size",pageSize));
        // The braId filter is added only when a child branch is available; otherwise only page and
        // size are sent.
        if (getChildBranch()!=null){
            params.add(new Param("braId",getChildBranch().getId()));
        }
        // The result arrives in callBack. TAG is passed with the request and the user's token goes
        // with it.
        OkHttpUtil.getInstance().requestAsyncGet(
                "http://203.0.113.10:7070/and/partyFee/queryBraFeeStatistics",
                TAG,
                callBack,
                getCurrentUser().getToken(),
                params
        );
    }

    /**
     * 设置适配器
     */
    private void setAdaper(){
        // The empty-state text follows the whole list, so it appears when page 1 returns no rows.
        if (list.isEmpty()){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }

        // On page 1 the callback swaps in a new list object, so a new adapter must be bound to it.
        // On later pages the same list grows through addAll, so a notify is enough.
        if (adapter!=null&&pageNum>1){
            adapter.notifyDataSetChanged();
        }else{
            RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL,false);
            rvList.setLayoutManager(layoutManager);

            adapter=new PtDuesCheckAdapter(activity,list);
            rvList.setAdapter(adapter);
            // Turns off nested scrolling for the list inside the SpringView.
            rvList.setNestedScrollingEnabled(false);

            adapter.setOnItemClickListener(itemListener);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh(){
        // Ends both the header refresh and the footer load animation. It is called on success and
        // on failure.
        springView.onFinishFreshAndLoad();
    }

    /**
     * 等待显示框
     */
    private void showDialog(String msg){
        // Each call creates a new dialog, and disDialog only dismisses the most recent one.
        waitDialog = new WaitDialog(activity,msg);
        waitDialog.show();
    }

    /**
     * 等待框消失
     */
    private void disDialog(){
        if (waitDialog!=null)
            waitDialog.dismiss();
    }
}
