/*
 * Lets the user pick items from a list of statistics options passed in by the caller, and returns
 * the picks as the activity result. initData reads the list, the all_mark mode, the current count
 * and the isUser flag. The item listener toggles select flags on the list's objects and notifies
 * the adapter, and the confirm button sends back the adapter's list with its size and the count
 * seen on entry. With allMark 0, position 0 acts as a select-all row; allMark 1 refuses position
 * 0; isUser chooses between multiple and single selection.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DataAnalysisFilterAdapter;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.DataAnalysis;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 统计分析二次筛选
 */

public class DataAnalysisFilterActivity extends MyBaseActivity {
    private static final String TAG = "DataAnalysisFilterActivity";
    private Activity activity;

    private CustomTitleBar titleBar;
    private RecyclerView rvList;

    private DataAnalysisFilterAdapter adapter;
    private List<DataAnalysis.InfoBean> list;
    /**
     * Stays -1 when the extra is absent; with any value other than 0 or 1, clicks change nothing.
     */
    private int allMark = -1;
    /**
     * The count supplied by the caller; it is copied into preNum, so the result carries both the
     * old and the new count.
     */
    private int currentNum;
    private int preNum;
    private boolean isUser;

    @Override
    public void initView() {
        setContentView(R.layout.activity_data_analysis_filter);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        titleBar.setTextForView("", getString(R.string.filter_item), getString(R.string.ensure));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            list = (List<DataAnalysis.InfoBean>) bundle.getSerializable("list");
            allMark = bundle.getInt("all_mark", -1);
            currentNum = bundle.getInt("current", 0);
            isUser = bundle.getBoolean("isUser");
        }
    }

    @Override
    public void doBusiness() {
        // Without the list no adapter is set up, and the screen stays empty.
        if (list == null) {
            return;
        }
        preNum = currentNum;
        setAdapter();
    }

    private void setAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new DataAnalysisFilterAdapter(activity, list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(itemListener);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (allMark == 0) {
                //全选按钮
                if (position == 0) {
                    //点击全部按钮
                    list.get(position).setSelect(!list.get(position).isSelect());
                    adapter.notifyItemChanged(position);
                    // Copies the select-all row's new state to every other row, so toggling it on
                    // selects everything and toggling it off clears everything. The loop starts at
                    // 1 to skip the row itself.
                    for (int i = 1; i < list.size(); i++) {
                        list.get(i).setSelect(list.get(position).isSelect());
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    //全选按钮的同时也需取消选择
                    if (isUser) {
                        //点击全部时满了，那么取消全部
                        if (adapter.getList().size() == list.size()) {
                            list.get(0).setSelect(false);
                            adapter.notifyItemChanged(0);
                        }
                        list.get(position).setSelect(!list.get(position).isSelect());
                        adapter.notifyItemChanged(position);
                    } else {
                        //已有多个选中时全部取消
                        if (adapter.getList().size() > 1) {
                            for (int j = 0; j < list.size(); j++) {
                                list.get(j).setSelect(false);
                                adapter.notifyItemChanged(position);
                            }
                        }
                        // The clicked row is toggled first, and the loop below then clears all
                        // other rows, so at most one row stays selected; clicking the selected row
                        // again leaves none.
                        list.get(position).setSelect(!list.get(position).isSelect());
                        adapter.notifyItemChanged(position);
                        //选中一个同时也要去掉其他
                        for (int j = 0; j < list.size(); j++) {
                            if (position != j) {
                                list.get(j).setSelect(false);
                                adapter.notifyItemChanged(j);
                            }
                        }
                    }
                }
            } else if (allMark == 1) {
                //全选按钮
                if (position == 0) {
                    // In this mode the select-all row cannot be chosen, and the toast is the only
                    // effect.
                    ToastUtils.showToastBg(activity, "最多只能全选两组");
                } else {
                    if (isUser) {
                        // Multi-selection: only the clicked row flips, and the others keep their
                        // state.
                        list.get(position).setSelect(!list.get(position).isSelect());
                        adapter.notifyItemChanged(position);
                    } else {
                        list.get(position).setSelect(!list.get(position).isSelect());
                        adapter.notifyItemChanged(position);
                        //选中一个同时也要去掉其他
                        for (int j = 0; j < list.size(); j++) {
                            if (position != j) {
                                list.get(j).setSelect(false);
                                adapter.notifyItemChanged(j);
                            }
                        }
                    }
                }
            }
        }
    };

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    // Back closes the screen without setting a result here.
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    //确定按钮
                    backValue();
                    break;
            }
        }
    };

    private void backValue() {
        // The adapter's list is returned, not the activity's list field, and its size becomes
        // "current".
        List<DataAnalysis.InfoBean> valueList = adapter.getList();
        if (valueList == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Example: entered with current 3 and left with 5 entries in the adapter's list, the
        // result holds current 5 and pre_num 3.
        bundle.putInt("current", valueList.size());
        bundle.putInt("pre_num", preNum);
        bundle.putSerializable("list", (Serializable) valueList);
        // The caller reads the keys current, pre_num and list from this bundle.
        setResultOk(bundle);
    }
}
