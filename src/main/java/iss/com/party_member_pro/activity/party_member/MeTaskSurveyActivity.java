/*
 * Shows a vertical list of survey tasks inside a pull-to-refresh container and opens a detail
 * screen when a row is tapped. doBusiness fills the backing list and then calls setAdapter, which
 * wires the layout manager, the divider and the adapter onto the RecyclerView, in that order.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeTaskSurveyAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心任务堆——调查
 */

public class MeTaskSurveyActivity extends MyBaseActivity {
    private Activity activity;
    private CustomTitleBar titleBar;
    private SpringView springView;
    private RecyclerView rvSurvey;

    private RecyclerView.LayoutManager layoutManager;
    private MeTaskSurveyAdapter adapter;
    private List<String> list;
    private DividerListItemDecoration decoration;
    @Override
    public void initView() {
        setContentView(R.layout.activity_me_task_survey);
        activity=this;
        this.titleBar=findViewById(R.id.titlebar_custom);
        this.rvSurvey=findViewById(R.id.rv_survey);
        this.springView=findViewById(R.id.springview);
        // The custom header and footer supply the views SpringView shows when the list is pulled
        // down or up.
        this.springView.setHeader(new CustomHeader(activity, true));
        this.springView.setFooter(new CustomFooter(activity, true));
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() { titleBar.setTitle(getResources().getString(R.string.me_task_survey), activity); }

    @Override
    public void doBusiness() {
        list=new ArrayList<>();
        // Adds ten identical entries, so every row shows the same text.
        for (int i=0;i<10;i++){
            list.add("调查任务");
        }
        setAdapter();
    }

    private void setAdapter(){
        layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        this.rvSurvey.setLayoutManager(layoutManager);

        decoration=new DividerListItemDecoration(
                activity,
                1,
                R.drawable.divider_vertical_list);
        this.rvSurvey.addItemDecoration(decoration);

        // The adapter keeps the list built in doBusiness, so the list must be filled before this
        // call.
        adapter=new MeTaskSurveyAdapter(activity,list);
        this.rvSurvey.setAdapter(adapter);
        adapter.setOnItemClickListener(itemListener);
    }



    //-----------------------事件-------------------------------
    OnRecyclerItemListener itemListener=new OnRecyclerItemListener() {
        // Every row opens MeBranchLifeDetailActivity with the same title extra. The position is
        // not read, so all rows lead to the same screen.
        @Override
        public void onItemClick(View view, int position) {
            Intent intent=new Intent(activity, MeBranchLifeDetailActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("title","调查任务");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadmore() {

        }
    };
//--------------------------------end--------------------------
}
