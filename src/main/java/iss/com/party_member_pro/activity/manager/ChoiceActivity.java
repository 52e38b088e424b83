/*
 * Shows a single-choice list of labels, branches or people, picked by the "type" extra, and
 * returns the checked rows to the caller. initView reads the extras, initListeners builds the
 * title bar from them, and initData starts the one matching request. Each success callback turns
 * the response into row maps with "id", "name", "isCheck" and sometimes "code" keys, then calls
 * setAdapter. Only the branch list gets pull-to-refresh, paging and search, and all three share
 * the page and name fields. A tap updates the row's "isCheck" flag, and setResult sends
 * adapter.getChecked() back to the caller.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MyChoiceAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.bean.NationAndEducation;
import iss.com.party_member_pro.bean.Peoples;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoiceActivity extends MyBaseActivity {

    private static final String TAG = "ChoiceActivity";
    private Activity activity;
    private CustomTitleBar title_titlebar;
    private LinearLayout activity_choice;
    private ListView choice_list;
    private ArrayList<HashMap<String, Object>> dataList;
    private Context mContext;
    private SpringView springView;
    /**
     * Expected to be "label", "branch" or "people"; any other value leaves the title blank and
     * starts no request.
     */
    private String type = "";
    /**
     * When 1, tapping a row returns the result at once; any other value needs the title bar's
     * confirm button.
     */
    private int mode = 0;
    /**
     * One-based page for the branch query, changed by refresh, load-more and search.
     */
    private int page = 1;
    private int size = 30;
    /**
     * Branch name filter sent with every branch request; set by the search box and kept across
     * paging.
     */
    private String name = "";
    private MyChoiceAdapter adapter;
    TextView nodata;
    private CustomSrarchView customSearch;
    private static final String MEET_TYPE = "PM_PARTY_TYPE";

    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.activity_choice);
        activity = this;
        title_titlebar = findViewById(R.id.title_titlebar);
        choice_list = findViewById(R.id.choice_list);
        activity_choice = findViewById(R.id.activity_choice);
        springView = findViewById(R.id.springview);
        nodata = findViewById(R.id.list_nodata);
        customSearch = findViewById(R.id.custom_search);
        Bundle bundle = getIntent().getExtras();
        // Without extras, mode stays 0 and type stays empty.
        if (bundle != null) {
            mode = bundle.getInt("mode");
            type = bundle.getString("type");
        }
    }

    @Override
    public void initListeners() {
        String title = "";
        if (type.equals("label")) {
            title = "标签选择";
        } else if (type.equals("branch")) {
            title = "指派支部";
        } else if (type.equals("people")) {
            title = "指派人员";
        }
        // Mode 1 shows only a title; other modes add a confirm text on the right, wired to click.
        if (mode == 1) {
            title_titlebar.setTitle(title, this);
        } else {
            title_titlebar.setTextForView("", title, "确定");
            title_titlebar.setOnClick(click);
        }
    }

    @Override
    public void initData() {
        dataList = new ArrayList<>();
        // Only the branch list is paged and searchable, so only it gets the SpringView header,
        // footer, listener and the search box.
        if (type.equals("label")) {
            getLabelData();
        } else if (type.equals("branch")) {
            springView.setHeader(new CustomHeader(activity, true));
            springView.setFooter(new CustomFooter(activity, true));
            springView.setListener(onFreshListener);
            customSearch.setVisibility(View.VISIBLE);
            customSearch.setOnSearchTextListener(textListener);
            getBranchData();
        } else if (type.equals("people")) {
            getPeopleData();
        }
    }

    @Override
    public void doBusiness() {
    }

    /**
     * Handles branch pages. A page-1 result replaces the rows; later pages are appended, e.g. page
     * 2 with 30 items grows 30 rows to 60.
     */
    NetCallBack CallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Branch code goes under the "code" key.
            ArrayList<Branch> dataLst = GsonUtil.jsonToArrayList(resp.getData(), Branch.class);
            if (page == 1){
                dataList.clear();
            }
            for (int i = 0; i < dataLst.size(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", dataLst.get(i).getId());
                map.put("name", dataLst.get(i).getName());
                map.put("code", dataLst.get(i).getBraCode());
                // Every new row starts unchecked.
                map.put("isCheck", false);
                dataList.add(map);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            // Undo the increment from onLoadmore so the next load-more asks for the same page
            // again. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(mContext, "数据获取失败" + e);
            stopRefresh();
        }
    };

    /**
     * 获取支部数据
     */
    private void getBranchData() {
        Param param = new Param("name", name);
        Param param1 = new Param("page", page);
        Param param2 = new Param("size", size);
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/queryAppParty", TAG, CallBack, token, param, param1, param2);
    }

    NetCallBack labelCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Label rows put the item's code under "id" and its id under "code". The list is not
            // cleared first, so each response appends.
            ArrayList<NationAndEducation> labels = GsonUtil.jsonToArrayList(resp.getData(), NationAndEducation.class);
            for (NationAndEducation label : labels) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", label.getCode());
                map.put("name", label.getTypeDesc());
                map.put("code", label.getId());
                map.put("isCheck", false);
                dataList.add(map);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(mContext, "数据获取失败" + e);
        }
    };

    /**
     * Asks the dictionary endpoint for the MEET_TYPE entries.
     */
    private void getLabelData() {
        Param param = new Param("dictType", MEET_TYPE);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types", TAG, labelCallBack, getCurrentUser().getToken(), param);
    }

    NetCallBack getDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ArrayList<Peoples> arrayList = GsonUtil.jsonToArrayList(resp.getData(), Peoples.class);
            // A null or empty result only shows a toast. setAdapter is not called, so the list and
            // the no-data view are left unchanged.
            if (arrayList == null || arrayList.size() < 1) {
                ToastUtils.showToast(mContext, "暂无人员参与");
            } else {
                for (Peoples peoples : arrayList) {
                    HashMap<String, Object> map = new HashMap<>();
                    // People rows use the username as "id" and have no "code" key.
                    map.put("id", peoples.getUsername());
                    map.put("name", peoples.getName());
                    map.put("isCheck", false);
                    dataList.add(map);
                }
                setAdapter();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(mContext, "人员信息获取失败" + e);
        }
    };

    /**
     * 获取人员数据
     */
    private void getPeopleData() {
        // If the intent has no extras, getExtras() returns null and the call throws. The catch
        // turns this into a toast.
        try {
            String token = getCurrentUser().getToken();
            OkHttpUtil.getInstance().requestAsyncGet(getIntent().getExtras().getString("url"), TAG, getDataCallBack, token);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, "会议数据有误");
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Show the no-data view only when there are no rows at all.
        if (dataList.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // For branch pages after the first, keep the adapter and just refresh it, so the list is
        // not rebuilt. Page 1 and the non-paged types always get a new adapter bound to dataList.
        if (adapter != null && page > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new MyChoiceAdapter(mContext, dataList);
        adapter.setOnlyOne(true);
        choice_list.setAdapter(adapter);
        adapter.setOnClick(onClickType);
    }

    MyChoiceAdapter.OnClick onClickType = new MyChoiceAdapter.OnClick() {
        @Override
        public void onClick(int position, boolean isCheck) {
            // The row map holds the checked state that the adapter reads on redraw.
            dataList.get(position).put("isCheck", isCheck);
            adapter.notifyDataSetChanged();
            if (mode == 1) {
                setResult();
            }
        }
    };

    CustomClickListener click = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    setResult();
                    break;
            }
        }
    };

    /**
     * 设置返回结果
     */
    private void setResult() {
        // Needs an adapter with at least one checked row; otherwise prompt the user and stay on
        // the screen.
        if (adapter == null || adapter.getChecked() == null || adapter.getChecked().size() == 0) {
            ToastUtils.showToast(mContext, "请点击条目完成选择");
            return;
        }
        Bundle b = new Bundle();
        // The checked rows go back under the "data" key.
        b.putSerializable("data", adapter.getChecked());
        setResultOk(b);
    }

    private void stopRefresh(){
        springView.onFinishFreshAndLoad();
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A pull-down reloads from page 1, which clears the rows in CallBack.
            page = 1;
            getBranchData();
        }

        @Override
        public void onLoadmore() {
            // Increments before the request; OnFailed rolls it back.
            page++;
            getBranchData();
        }
    };

    CustomSrarchView.OnSearchTextListener textListener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            // A new search term restarts at page 1, so the rows are replaced, not appended.
            name = data;
            page = 1;
            getBranchData();
        }
    };
}
