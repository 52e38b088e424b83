/*
 * Shows the current relationship-transfer records as a paged list, with a title-bar link to the
 * history screen. The first load shows a loading dialog, and later loads come from the SpringView
 * pull gestures or from the activity being restarted. Every load goes through getData, and the
 * response lands in callBack. callBack uses the shared pageNum to either replace outList, for page
 * one, or append to it. setOutAdapter then rebuilds or notifies the list adapter and toggles the
 * empty-state text. A failed load-more rolls pageNum back so the same page is requested again.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.ChangeRelationAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ChangeRelationRecord;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeRelationListActivity extends MyBaseActivity {

    private CustomTitleBar title_titlebar;
    private RadioButton cg_relation_btn1, cg_relation_btn2;
    private SimpleAdapter adapter;
    private LinearLayout activity_change_relation_list;
    private ListView cg_relation_list;
    private TextView noData;

    private ArrayList<ChangeRelationRecord> outList;

    private ChangeRelationAdapter outAdapter;
    private ChangeRelationAdapter inAdapter;
    private RadioGroup cg_relation_header;
    private LodingDialog dialog;

    private SpringView springView;

    private Context context;

    /**
     * Used both as the request tag for OkHttpUtil and as the fragment tag of the loading dialog.
     */
    private static final String TAG = "ChangeRelationListActivity";

    private int pageSize = 20;
    /**
     * The 1-based page being requested; refresh and onRestart reset it to 1, and load-more raises
     * it.
     */
    private int pageNum = 1;

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.activity_change_relation_list);
        title_titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        cg_relation_btn1 = (RadioButton) findViewById(R.id.cg_relation_btn1);
        cg_relation_btn2 = (RadioButton) findViewById(R.id.cg_relation_btn2);
        cg_relation_list = (ListView) findViewById(R.id.cg_relation_list);
        noData = (TextView) findViewById(R.id.list_nodata);
        activity_change_relation_list = (LinearLayout) findViewById(R.id.activity_change_relation_list);
        springView = (SpringView) findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(context, true));
        springView.setFooter(new CustomFooter(context, true));

        // Clicks on the title bar are routed to onClickListener; the third string labels the
        // history entry point.
        title_titlebar.setTextForView("", getResources().getString(R.string.supervise_manager_run_relationship),
                getResources().getString(R.string.supervise_manager_run_relationship_history));
    }

    @Override
    public void initListeners() {
        title_titlebar.setOnClick(onClickListener);
        springView.setListener(onFreshListener);
        cg_relation_list.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void initData() {
        outList = new ArrayList<ChangeRelationRecord>();
    }

    @Override
    public void doBusiness() {
        // Only the initial load shows the dialog; stopRefresh dismisses it on both success and
        // failure.
        setDialog("数据拉取中...");
        getData();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The left image closes the screen, and the right text opens
            // ChangeRelationHistoryActivity with no extras.
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    startActivity(ChangeRelationHistoryActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // Position indexes outList directly, since the adapter wraps that same list; the
            // record is passed under "obj".
            bundle.putSerializable("obj", (Serializable) outList.get(position));
            startActivity(ChangeRelationListDetailActivity.class, bundle);
        }

    };

    /**
     * Appended pages only need a notify, because outList was extended in place; page one needs a
     * new adapter, because callBack swapped outList for a new list object.
     */
    private void setOutAdapter() {
        if (outList.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        if (pageNum > 1 && outAdapter != null) {
            outAdapter.notifyDataSetChanged();
            return;
        }
        outAdapter = new ChangeRelationAdapter(context, outList);
        cg_relation_list.setAdapter(outAdapter);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseResp) {
            stopRefresh();
            // Here pageNum above 1 means a load-more, so a page-2 result is added after the
            // existing records.
            if (pageNum > 1) {
                outList.addAll(GsonUtil.jsonToArrayList(baseResp.getData(), ChangeRelationRecord.class));
            } else {
                outList = new ArrayList<>();
                outList = GsonUtil.jsonToArrayList(baseResp.getData(), ChangeRelationRecord.class);
            }
            setOutAdapter();
        }

        @Override
        public void OnFailed(String errorMsg, int code) {
            stopRefresh();
            // Rolls back the load-more increment: a failed page 3 returns pageNum to 2, so the
            // next pull-up retries page 3. A failed page-1 load leaves the shown list untouched.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(context, errorMsg);
        }
    };

    /**
     * When a child branch is set, the branch-scoped endpoint is used and braId is added; the call
     * is asynchronous and finishes in callBack.
     */
    private void getData() {
        List<Param> params = new ArrayList<Param>();
        params.add(new Param("page", pageNum));
        params.add(new Param("size", pageSize));
        String token = getCurrentUser().getToken();
        String url = "http://203.0.113.10:7070/and/changeRel/queryChangeRelList";
        if (getChildBranch() != null) {
            url = "http://203.0.113.10:7070/and/changeRel/queryChangeRelListWithBraId";
            params.add(new Param("braId", getChildBranch().getId()));
        }
        OkHttpUtil.getInstance().requestAsyncGet(url, TAG, callBack, token, params);
    }

    /**
     * Called first in both callbacks. dismissDialog tolerates a null dialog, so loads started
     * without a dialog, such as refresh or onRestart, go through the same path.
     */
    private void stopRefresh() {
        dismissDialog();
        springView.onFinishFreshAndLoad();
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

    /**
     * Any earlier dialog is dismissed first, so only the newest one stays on screen.
     */
    private void setDialog(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = LodingDialog.getInstance(msg);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reloads page one each time the activity returns to the foreground, for example after coming
     * back from the history or detail screen. This path shows no dialog and goes through the
     * replace path, building a new adapter.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pageNum = 1;
        getData();
    }

}
