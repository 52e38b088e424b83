/*
 * Shows paged statistics for one competition, whose CompetitionAnswer arrives as the "obj" extra.
 * doBusiness opens a loading dialog and calls getData, which sends page, size and the competition
 * id with the user's token. The callback either replaces or appends to list, and setAdapter then
 * rebinds or refreshes the RecyclerView. A SpringView pull-down resets pageNum to 1 and a pull-up
 * increments it before requesting again; both network outcomes close the dialog and end the spring
 * animation.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.party_member.CompetitionResultAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.CompetitionAnswer;
import iss.com.party_member_pro.bean.CompetitionStatistic;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class CompetitionResultActivity extends MyBaseActivity {
    private static final String TAG="CompetitionResultActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private SpringView springView;
    private RecyclerView rvList;
    private TextView tvAccuracy,tvNo,nodata;
    private LodingDialog lodingDialog;
    /**
     * Page requested by the next getData call, starting at 1. The callback reads it to choose
     * between replacing and appending, so it must be set before the request is sent.
     */
    private int pageNum=1;
    private int pageSize=15;
    private CompetitionAnswer answer;
    private CompetitionResultAdapter adapter;
    private List<CompetitionStatistic> list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_competition_result);
        activity=this;
        titleBar=(CustomTitleBar)findViewById(R.id.title_bar);
        springView=(SpringView)findViewById(R.id.springview);
        nodata=(TextView)findViewById(R.id.list_nodata);
        rvList=(RecyclerView)findViewById(R.id.rv_list);
        tvNo=(TextView)findViewById(R.id.tv_no);
        tvAccuracy=(TextView)findViewById(R.id.tv_accuracy);
        titleBar.setTitle(getResources().getString(R.string.result_statistics),activity);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        // Fills answer, whose id getData sends as the "id" parameter; with no extras it is left
        // null.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            answer=(CompetitionAnswer)bundle.getSerializable("obj");
        }
    }

    @Override
    public void doBusiness() {
        // Created before the first request because OnSuccess and setAdapter both read it.
        list=new ArrayList<>();
        showDialog("");
        getData();

    }

    private void getData(){
        // With no logged-in user no request is sent, so neither callback runs.
        if (getCurrentUser()==null){//未登录
            return;
        }
        Param param1=new Param("page",pageNum);
        Param param2=new Param("size",pageSize);
        Param param3=new Param("id",answer.getId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/onlineRace/statistics","CompetitionResultActivity",callBack,getCurrentUser().getToken(),param1,param2,param3);
    }

    private void setAdapter(){
        // Shows the empty-state text whenever the current list has no items, after either a
        // replacement or an append.
        if (list.isEmpty()){
            nodata.setVisibility(View.VISIBLE);
        }else {
            nodata.setVisibility(View.GONE);
        }
        // Later pages reuse the adapter because OnSuccess appended to the same list object it
        // holds. Page 1 builds a new adapter because OnSuccess swapped list for a freshly parsed
        // one, which an old adapter would not see.
        if (adapter!=null&&pageNum>1){
            adapter.notifyDataSetChanged();
        }else {
            RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
            rvList.setLayoutManager(layoutManager);
            adapter=new CompetitionResultAdapter(activity,list);
            rvList.setAdapter(adapter);
            rvList.setNestedScrollingEnabled(false);

        }
    }

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            stopRefresh();
            // Example: a pull-up from page 1 sets pageNum to 2, so up to 15 new rows are appended;
            // a pull-down sets it to 1, and the parsed rows replace list entirely.
            if (pageNum>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),CompetitionStatistic.class));
            }else {
                list.clear();
                list=GsonUtil.jsonToArrayList(resp.getData(),CompetitionStatistic.class);
            }
            setAdapter();

        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the increment made by onLoadmore, so the next pull-up asks for the same page
            // again; page 1 is never lowered.
            if (pageNum>1) pageNum--;
            ToastUtils.showToast(activity,e);
        }
    };

    private void stopRefresh(){
        springView.onFinishFreshAndLoad();
    }
    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum=1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request so getData sends the next page; OnFailed rolls it
            // back.
            pageNum++;
            getData();
        }
    };

    private void showDialog(String msg){
        // An empty message, as doBusiness passes, uses the dialog's default instance.
        if (!TextUtils.isEmpty(msg)){
            lodingDialog=LodingDialog.getInstance(msg);
        }else {
            lodingDialog=LodingDialog.getInstance();
        }

        lodingDialog.show(getSupportFragmentManager(),TAG);
    }

    private void dismissDialog(){
        if (lodingDialog!=null){
            lodingDialog.dismiss();
        }
    }
}
