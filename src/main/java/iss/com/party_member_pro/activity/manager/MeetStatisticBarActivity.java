/*
 * Turns the parcelable list of meeting query results into three bar-chart series and shows them
 * one per row in a RecyclerView. initData reads the list, doBusiness builds the series and binds
 * the adapter, and a bar tap opens the detail screen for that meeting id.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MeetStatisticBarAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MeetQueryContent;
import iss.com.party_member_pro.bean.MeetStatisticList;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @decrate 查询结果统计图 描述
 */
public class MeetStatisticBarActivity extends MyBaseActivity {
    private Activity activity;

    private CustomTitleBar titleBar;

    private RecyclerView rvList;

    private RecyclerView.LayoutManager layoutManager;
    private MeetStatisticBarAdapter adapter;

    /**
     * Three series in fixed order: ration, satisfied, then sign values. Each entry is a map with
     * title, id and data keys.
     */
    private List<List<HashMap<String,Object>>> barList;

    /**
     * Query results passed in the launching intent under "list"; doBusiness iterates it, so the
     * intent is expected to carry it.
     */
    private ArrayList<MeetQueryContent> list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_meet_statistic_bar);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        rvList = (RecyclerView) findViewById(R.id.rv_list);

        titleBar.setTitle("会议统计",activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            list = bundle.getParcelableArrayList("list");
        }
    }

    @Override
    public void doBusiness() {
        barList = new ArrayList<>();

        List<HashMap<String,Object>> list1 = new ArrayList<>();
        List<HashMap<String,Object>> list2 = new ArrayList<>();
        List<HashMap<String,Object>> list3 = new ArrayList<>();

        // Each result adds one entry to every series at the same index, so entry i of each series
        // refers to the same meeting.
        for (int i=0;i<list.size();i++){
            MeetQueryContent.ResultMapBean resultMap = list.get(i).getResultMap();

            HashMap<String,Object> map1 = new HashMap<>();
            map1.put("title",list.get(i).getTitle());
            map1.put("id",list.get(i).getId());
            map1.put("data",resultMap.getRation());
            list1.add(map1);

            map1 = new HashMap<>();
            map1.put("title",list.get(i).getTitle());
            map1.put("id",list.get(i).getId());
            map1.put("data",resultMap.getSatisfied());
            list2.add(map1);

            map1 = new HashMap<>();
            map1.put("id",list.get(i).getId());
            map1.put("title",list.get(i).getTitle());
            map1.put("data",resultMap.getSign());
            list3.add(map1);
        }
        // The order of these adds sets the order of the charts in the list.
        barList.add(list1);
        barList.add(list2);
        barList.add(list3);

        setAdapter();



    }

    private void setAdapter() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new MeetStatisticBarAdapter(activity,barList);
        rvList.setAdapter(adapter);
        adapter.setOnChartItemListener(onChartItemListener);
    }

    MeetStatisticBarAdapter.OnChartItemListener onChartItemListener = new MeetStatisticBarAdapter.OnChartItemListener() {
        // Builds a MeetStatisticList holding only the id, because the detail screen reads just
        // getId to request its data.
        @Override
        public void onItemValue(int id) {
            Bundle bundle = new Bundle();
            MeetStatisticList meet = new MeetStatisticList();
            meet.setId(id);
            bundle.putSerializable("meet",meet);
            startActivity(MeetStatisticDetailActivity.class,bundle);
        }
    };
}
