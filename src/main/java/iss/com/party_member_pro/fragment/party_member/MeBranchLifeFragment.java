/*
 * Shows the branch's organisation-life events as a paged, pull-to-refresh list where each row can
 * be opened, joined, tested on or read as a record. getData sends page, size and user id, and
 * getDataCallBack replaces or appends the rows before setAdapter redraws them. Row buttons arrive
 * through onMarkClickListener with a tag that picks the action; joining posts the event id and, on
 * success, enrolCallBack marks the row at applyPos as joined. A RESULT_OK reply from the detail
 * screen with "updatePos" also marks that row as joined.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.BranNewsAndOrgDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchLifeDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchTestActivity;
import iss.com.party_member_pro.adapter.MeBranchLifeAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.BaseNewsDetail;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.WaitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 我的党支部>>>组织生活
 */
public class MeBranchLifeFragment extends BaseFragment {
    private static final String TAG = "MeBranchLifeFragment";
    /**
     * Both codes are used twice: as request codes for the detail screen and as tag values in
     * onMarkClickListener, where 256 means enrol and 512 means details.
     */
    private static final int DETAIL_REQ_CODE = 256;
    private static final int ABOUT_REQ_CODE = 512;
    private View view;
    private Activity activity;

    private SpringView springView;
    private RecyclerView rvLife;
    private TextView noData;
    private List<OrganizationLife> list = new ArrayList<OrganizationLife>();
    private MeBranchLifeAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private WaitDialog waitDialog;

    /**
     * index is the one-based page and count the page size; onRefresh resets index, onLoadmore
     * increments it, and a failed load-more undoes that.
     */
    private int index = 1;
    private int count = 15;
    /**
     * Row of the most recent enrol request, stored before posting so enrolCallBack knows which row
     * to mark; a new enrol overwrites it.
     */
    private int applyPos;

    NetCallBack getDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            // Pages after the first are appended to the list the adapter already holds.
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), OrganizationLife.class));
            } else {
                // Page 1 replaces the list reference; setAdapter builds a new adapter for index 1,
                // so the new list is what gets shown.
                list = new ArrayList<OrganizationLife>();
                list = GsonUtil.jsonToArrayList(resp.getData(), OrganizationLife.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // A failed load-more returns to the last page that loaded, so the next pull asks for
            // the same page again; for example, a failure on page 2 sets index back to 1.
            if (index > 1) {
                index--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    // 报名
    NetCallBack enrolCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The wait dialog from showDialog is closed on both outcomes.
            disDialog();
            ToastUtils.showToast(activity, "报名成功");
            OrganizationLife news = list.get(applyPos);
            // Only the local row changes to "Y"; the list is not reloaded from the server.
            news.setJoin("Y");
            list.set(applyPos, news);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("news", (Serializable) list.get(position));
            bundle.putInt("updatePos", position);
            // A plain row tap uses DETAIL_REQ_CODE, so its reply is handled like the one from the
            // details button.
            startActivityForResult(MeBranchLifeDetailActivity.class, bundle, DETAIL_REQ_CODE);
        }
    };

    OnMarkClickListener onMarkClickListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int viewTag, int pos) {
            // The event id is read for every tag but is sent only by the enrol case.
            Param params = new Param("id", list.get(pos).getId());
            Bundle bundle = new Bundle();
            // Tags other than 256, 512, 768 and 1024 fall through and do nothing.
            switch (viewTag) {
                case DETAIL_REQ_CODE:  // 报名
                    // Without a token, no dialog is shown and no request is sent.
                    if (getUser().getToken() == null) return;
                    showDialog("报名中...");
                    // Set before the post so enrolCallBack knows which row to mark as joined.
                    applyPos = pos;
                    String token = getUser().getToken();
                    OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pmParty/applyPmParty", TAG, enrolCallBack, token, params);
                    break;
                case ABOUT_REQ_CODE:  // 相关详情
                    bundle.putSerializable("news", (Serializable) list.get(pos));
                    bundle.putInt("updatePos", pos);
                    startActivityForResult(MeBranchLifeDetailActivity.class, bundle, ABOUT_REQ_CODE);
                    break;
                case 768:  // 考试
                    // The test screen gets only the event id.
                    bundle.putInt("id", list.get(pos).getId());
                    startActivity(MeBranchTestActivity.class, bundle);
                    break;
                case 1024:  // 学习详情
                    // Copies the row's record fields into a BaseNewsDetail so the shared detail
                    // screen can show them.
                    BaseNewsDetail news = new BaseNewsDetail();
                    news.setTitle(list.get(pos).getRecordTitle());
                    news.setContent(list.get(pos).getRecordContent());
                    news.setImgs(list.get(pos).getRecordImgs());
                    news.setCreateUser(list.get(pos).getRecordUsr());
                    news.setStartDate(list.get(pos).getRecordDate());
                    news.setResPerson(list.get(pos).getResPerson());
                    news.setPhone(list.get(pos).getPhone());
                    String content = list.get(pos).getRecordContent();
                    // The content is treated as HTML only if one of these case-sensitive markers
                    // appears; for example, "<p>hi</p>" matches "</p", while plain text leaves
                    // html unset.
                    if (content.contains("<P") || content.contains("<img")
                            || content.contains("</p") || content.contains("<br")
                            || content.contains("<html") || content.contains("<body") || content.contains("</br")) {
                        news.setHtml(content);
                    }
                    news.setId(list.get(pos).getId());
                    bundle.putSerializable("news", news);
                    startActivity(BranNewsAndOrgDetailActivity.class, bundle);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.me_brach_life_fragment_layout, null);
        init();
        return view;
    }

    private void init() {
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        springView = (SpringView) view.findViewById(R.id.springview);
        rvLife = (RecyclerView) view.findViewById(R.id.rv_life);
        noData = (TextView) view.findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        // The divider is added once here rather than in setAdapter, so rebuilding the adapter on
        // refresh does not stack extra dividers.
        decoration = new DividerListItemDecoration(activity, 1, SizeUtils.dp2px(activity, 10.0F), getResources().getColor(R.color.bran_life_bg_color));
        rvLife.addItemDecoration(decoration);
    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }

    private void initData() {
        getData();
    }

    // 获取数据
    private void getData() {
        Param param = new Param("size", count);
        Param param1 = new Param("page", index);
        // getUser() is called directly here, unlike in the enrol path, which first checks the
        // token.
        String token = getUser().getToken();
        Param param2 = new Param("userId", getUser().getUserId());

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pmParty/queryAppFunPmPartyList4Pm", TAG, getDataCallBack, token, param, param1, param2);
    }

    private void setAdapter() {
        // An empty page 1 result shows the no-data text instead of the list.
        if (list.size() < 1) noData.setVisibility(View.VISIBLE);
        else noData.setVisibility(View.GONE);
        // On load-more the adapter shares list, so a redraw is enough; page 1 builds a new adapter
        // around the replaced list.
        if (adapter != null && index > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvLife.setLayoutManager(layoutManager);
        adapter = new MeBranchLifeAdapter(activity, list);
        rvLife.setAdapter(adapter);
        rvLife.setNestedScrollingEnabled(false);
        // Both listeners are set again on every rebuild, because a new adapter starts without
        // them.
        adapter.setOnItemListener(itemListener);
        adapter.setOnMarkClickListener(onMarkClickListener);
    }

    // 结束刷新
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    // 刷新
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            index = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            index++;
            getData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the row tap and the details button come back here, and either RESULT_OK reply marks
        // the row at "updatePos" as joined.
        if (requestCode == DETAIL_REQ_CODE || requestCode == ABOUT_REQ_CODE) {
            if (resultCode != Activity.RESULT_OK) return;
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int pos = bundle.getInt("updatePos", -1);
                if (pos < 0) return;
                // The position comes from the row that was tapped; it is assumed to still be in
                // range after any refresh made while the detail screen was open.
                OrganizationLife news = list.get(pos);
                news.setJoin("Y");
                list.set(pos, news);
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void showDialog(String title) {
        // A new dialog is made on each call, and disDialog dismisses only the one most recently
        // shown.
        waitDialog = new WaitDialog(activity, title);
        waitDialog.show();
    }

    private void disDialog() {
        if (waitDialog != null) waitDialog.dismiss();
    }
}
