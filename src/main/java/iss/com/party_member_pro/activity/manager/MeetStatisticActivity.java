/*
 * Shows a paged, pull-to-refresh list of meeting statistics for one branch, fetched with the
 * current user's token. doBusiness fills the one-entry popup menu and loads page 1. SpringView
 * refresh resets page to 1, load-more increments it, and getMeetData sends the shared page and
 * size fields. meetCallBack replaces the list for page 1 or appends to it for later pages, then
 * setAdaper toggles the empty label and binds or refreshes the RecyclerView. Tapping a row opens
 * MeetStatisticDetailActivity with that item, and the title bar's right icon opens a popup whose
 * choice launches MeetQueryActivity.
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
import iss.com.party_member_pro.adapter.manager.MeetStatisticAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MeetStatisticList;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnPopupwindowSelectListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.ChoicePopupWindow;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @decrate 会议统计页
 */
public class MeetStatisticActivity extends MyBaseActivity {
    private static final String TAG = "MeetStatisticActivity";

    /**
     * Only this request code is handled in onActivityResult; results with any other code are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x200;

    private Activity activity;

    private CustomTitleBar titleBar;

    private SpringView springView;

    private RecyclerView rvMeet;
    //无数据显示
    private TextView noData;

    private RecyclerView.LayoutManager layoutManager;

    private MeetStatisticAdapter adapter;
    //列表数据
    private List<MeetStatisticList> list;

    private DividerListItemDecoration decoration;

    private ChoicePopupWindow window;

    /**
     * Popup menu entries, each a map with a "name" key; doBusiness fills it with a single query
     * entry.
     */
    List<HashMap<String, Object>> lableList;

    private LodingDialog dialog;

    private static final String MEET_MARK = "meet";
    //每页多少条数据
    private int size = 15;
    //第几页
    private int page = 1;

    /**
     * Index last chosen in the popup, handed to updatePosition on the next open; -1 until a choice
     * is made.
     */
    private int selectPos = -1;

    /**
     * Branch id sent as the braId parameter; read from the launching intent and replaced by an OK
     * result that carries a new braId. It stays 0 when no extras arrive.
     */
    private int braId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_meet_statistic);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        springView = (SpringView) findViewById(R.id.springview);
        rvMeet = (RecyclerView) findViewById(R.id.rv_meet);

        noData = (TextView) findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        decoration = new DividerListItemDecoration(activity, 1,
                R.drawable.divider_vertical_list);
        rvMeet.addItemDecoration(decoration);

    }

    @Override
    public void initListeners() {
        titleBar.setTitle(getResources().getString(R.string.supervise_manager_remind_meet_list));
        titleBar.setRightImg(R.drawable.menu_icon);
        titleBar.setOnClick(onClickListener);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            braId = bundle.getInt("braId");
        }
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        lableList = new ArrayList<>();

        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "会议查询");
        lableList.add(map);

        showDialog("");
        getMeetData();
    }

    /**
     * 获取会议列表数据
     */
    private void getMeetData() {
        // Without a logged-in user no request is sent, because the token comes from that user.
        if (getCurrentUser() == null)
            return;
        // braId goes out as a string, signType as an empty string, and paging as pageSize and
        // pageNum from the shared fields, so callers set page before calling.
        Param braId = new Param("braId", this.braId+"");
        Param signType = new Param("signType", "");
        Param limit = new Param("pageSize", size);
        Param offset = new Param("pageNum", page);

        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/pmParty/findBraPmParty", TAG,
                meetCallBack, token, braId, signType, limit, offset);
    }

    private void setAdaper() {
        // The empty label is recomputed after every successful response, so a refresh that returns
        // nothing shows it again.
        if (list.size() < 1)
            noData.setVisibility(View.VISIBLE);
        else
            noData.setVisibility(View.GONE);
        // Later pages only notify the existing adapter, because OnSuccess appended into the same
        // list object. Page 1 builds a new adapter because OnSuccess assigned a new list object
        // and the adapter is constructed over the current one.
        if (adapter != null && page > 1) {
            adapter.notifyDataSetChanged();
            return;
        } else {
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvMeet.setLayoutManager(layoutManager);
            adapter = new MeetStatisticAdapter(activity, list);
            rvMeet.setAdapter(adapter);
            rvMeet.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(itemListener);
        }
    }

    /**
     * 显示pop
     */
    private void choiceItem() {
        window = new ChoicePopupWindow(activity, lableList);
        window.show(titleBar);
        window.setOnSelectListener(onPopupwindowSelectListener);
        // A new window is created on every open, so the previous choice is passed in again each
        // time.
        window.updatePosition(selectPos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE:
                switch (resultCode){
                    case Activity.RESULT_OK:
                        // Only an OK result that has extras reloads, using the returned braId.
                        Bundle bundle = data.getExtras();
                        if (bundle != null){
                            braId = bundle.getInt("braId");
                            showDialog("");
                            getMeetData();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Called from both callbacks, so the header or footer animation ends whatever the outcome.
        springView.onFinishFreshAndLoad();
    }

    /**
     * 显示LodingDialog
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg))
            dialog = LodingDialog.getInstance(msg);
        else
            dialog = LodingDialog.getInstance();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 关闭LodingDialog
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * 网络请求回调接口
     */
    NetCallBack meetCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Pages above 1 come from load-more, so results are appended; page 1 (first load or
            // pull-down) replaces the whole list.
            if (page > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), MeetStatisticList.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), MeetStatisticList.class);
            }
            setAdaper();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the load-more increment so the same page is asked for again; e.g. a failed
            // load of page 3 sets page back to 2, and the next load-more requests 3 again.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The item is cast to Serializable and read back under "meet" by the detail screen.
            bundle.putSerializable(MEET_MARK, (Serializable) list.get(position));
            startActivity(MeetStatisticDetailActivity.class, bundle);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_img_right:
                    choiceItem();
                    break;
            }
        }
    };

    OnPopupwindowSelectListener onPopupwindowSelectListener = new OnPopupwindowSelectListener() {
        @Override
        public void onSelectValue(int value) {
            // Any choice opens the query screen, since the popup holds one entry; the index is
            // kept for the next popup.
            selectPos = value;
            startActivity(MeetQueryActivity.class);
            window.cancel();
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down restarts at page 1, so OnSuccess replaces the list.
            page = 1;
            getMeetData();
        }

        @Override
        public void onLoadmore() {
            // Pull-up requests the next page; OnFailed rolls this back if the request fails.
            page++;
            getMeetData();
        }
    };



}
