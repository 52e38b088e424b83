/*
 * Fetches the sign-in and satisfaction breakdown for one meeting and shows each as a chart section
 * in a RecyclerView. initData takes the meeting from the "meet" extra, and doBusiness shows the
 * loading dialog and requests data by the meeting's id. The callback relabels each category's raw
 * code as display text and gives it a cycling chart color. The resulting list holds the sign
 * section at index 0 and the satisfaction section at index 1. Tapping a category opens
 * MeetStaPersonActivity with the meeting and that category.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MeetStatisticDetailAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MeetStatistic;
import iss.com.party_member_pro.bean.MeetStatisticList;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @decrate 会议统计页 描述
 */
public class MeetStatisticDetailActivity extends MyBaseActivity {
    private static final String TAG = "MeetStatisticDetailActivity";

    private Activity activity;

    private CustomTitleBar titleBar;

    private RecyclerView rvStatistic;

    private RecyclerView.LayoutManager layoutManager;

    private MeetStatisticDetailAdapter adapter;

    /**
     * Chart sections, each a map with a "title" string and a "data" list of RationBean; built in
     * OnSuccess.
     */
    private List<HashMap<String, Object>> list;

    /**
     * Meeting whose id is requested; only getId is read here, and the object is forwarded as is to
     * the person screen.
     */
    private MeetStatisticList meetList;

    private LodingDialog lodingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_meet_statistic_detail);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        rvStatistic = (RecyclerView) findViewById(R.id.rv_statistic);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        titleBar.setTitle("会议列表",this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // A failed cast is caught and printed, which leaves meetList null.
                meetList = (MeetStatisticList) bundle.getSerializable("meet");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        showDialog("");
        getData();
    }

    private void getData() {
        if (getCurrentUser() == null)
            return;
        Param id = new Param("id", meetList.getId());

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/pmParty/braPmPartyResult",
                TAG, callBack, getCurrentUser().getToken(), id);
    }

    /**
     * A new adapter is made once, after OnSuccess has added both sections.
     */
    private void setAdapter() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvStatistic.setLayoutManager(layoutManager);
        adapter = new MeetStatisticDetailAdapter(activity, list);
        rvStatistic.setAdapter(adapter);
        adapter.setOnItemClickListener(markClickListener);
    }

    /**
     * 显示loding
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg))
            lodingDialog = LodingDialog.getInstance(msg);
        else
            lodingDialog = LodingDialog.getInstance();
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 关闭loding
     */
    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    /**
     * 网络请求回调接口
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            MeetStatistic meetStatistic = (MeetStatistic) GsonUtil.jsonToObj(MeetStatistic.class, resp.getData());
            HashMap<String, Object> map1 = new HashMap<>();
            map1.put("title", "签到统计:");
            List<MeetStatistic.RationBean> sign = meetStatistic.getSign();
            for (int i = 0; i < sign.size(); i++) {
                MeetStatistic.RationBean rationBean = sign.get(i);
                // The raw code is kept in preType before type is overwritten, so the original code
                // survives the relabel.
                rationBean.setPreType(rationBean.getType());
                // Known codes get a template with %d that String.format fills with num; e.g. type
                // "Y" with num 5 becomes 签到(5人). An unknown code is passed to String.format as it
                // stands.
                if ("Y".equals(rationBean.getType())) {
                    rationBean.setType("签到(%d人)");
                } else if ("O".equals(rationBean.getType())) {
                    rationBean.setType("代签到(%d人)");
                } else if ("ask".equals(rationBean.getType())) {
                    rationBean.setType("请假(%d人)");
                } else if ("N".equals(rationBean.getType())) {
                    rationBean.setType("缺席(%d人)");
                }
                String str = rationBean.getType();
                str = String.format(str, rationBean.getNum());
                rationBean.setType(str);
                rationBean.setNum(rationBean.getNum());
                // Colors cycle by position, so index COLORS.length wraps back to the first color.
                rationBean.setColor(ChartColor.COLORS[i % ChartColor.COLORS.length]);
                sign.set(i, rationBean);
            }
            map1.put("data", sign);
            list.add(map1);

            map1 = new HashMap<>();
            map1.put("title", "满意度统计:");
            List<MeetStatistic.RationBean> satisfied = meetStatistic.getSatisfied();
            for (int i = 0; i < satisfied.size(); i++) {
                // Codes A to D map to four satisfaction labels; an entry with any other code keeps
                // its type and gets no color.
                if ("A".equals(satisfied.get(i).getType())) {
                    MeetStatistic.RationBean rationBean = satisfied.get(i);
                    rationBean.setNum(rationBean.getNum());
                    rationBean.setType("非常满意");
                    rationBean.setColor(ChartColor.COLORS[i % ChartColor.COLORS.length]);
                    satisfied.set(i, rationBean);
                } else if ("B".equals(satisfied.get(i).getType())) {
                    MeetStatistic.RationBean rationBean = satisfied.get(i);
                    rationBean.setNum(rationBean.getNum());
                    rationBean.setType("满意");
                    rationBean.setColor(ChartColor.COLORS[i % ChartColor.COLORS.length]);
                    satisfied.set(i, rationBean);
                } else if ("C".equals(satisfied.get(i).getType())) {
                    MeetStatistic.RationBean rationBean = satisfied.get(i);
                    rationBean.setNum(rationBean.getNum());
                    rationBean.setType("一般");
                    rationBean.setColor(ChartColor.COLORS[i % ChartColor.COLORS.length]);
                    satisfied.set(i, rationBean);
                } else if ("D".equals(satisfied.get(i).getType())) {
                    MeetStatistic.RationBean rationBean = satisfied.get(i);
                    rationBean.setNum(rationBean.getNum());
                    rationBean.setType("不满意");
                    rationBean.setColor(ChartColor.COLORS[i % ChartColor.COLORS.length]);
                    satisfied.set(i, rationBean);
                }
            }
            map1.put("data", satisfied);
            list.add(map1);

            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    OnMarkClickListener markClickListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int type, int position) {
            // position picks the section (0 sign, 1 satisfaction) and type indexes the category
            // within it, so the bean sent is the one that was tapped.
            List<MeetStatistic.RationBean> data = (List<MeetStatistic.RationBean>) list.get(position).get("data");
            Bundle bundle = new Bundle();
            bundle.putSerializable("meet",meetList);
            bundle.putSerializable("obj",data.get(type));
            startActivity(MeetStaPersonActivity.class,bundle);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };
}
