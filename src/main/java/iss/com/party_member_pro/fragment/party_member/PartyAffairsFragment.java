/*
 * Shows a paged list of party affairs fetched over HTTP, with pull-to-refresh and load-more driven
 * by a SpringView. The shared state is page and affairses. A refresh resets page to 1 and replaces
 * the list, load-more increments page and appends, and a failure rolls page back. Every successful
 * response re-runs setAdapter, which builds a new adapter for page 1 and otherwise only notifies
 * the existing one. Tapping a row picks a detail screen from the item's refType and refId, and
 * falls back to the generic affairs detail.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.MeReleaseActivity;
import iss.com.party_member_pro.activity.manager.WorkPlanDetailActivity;
import iss.com.party_member_pro.activity.party_member.ArticleDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchLifeDetailActivity;
import iss.com.party_member_pro.activity.party_member.PartyAffairsDetailActivity;
import iss.com.party_member_pro.adapter.PartyAffairsAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.Affairs;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.bean.WorkPlan;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class PartyAffairsFragment extends BaseFragment {
    private static final String TAG = "PartyAffairsFragment";
    private TextView tv_nodata;
    private RecyclerView rv_list;
    private PartyAffairsAdapter adapter;
    private DividerListItemDecoration decoration;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<Affairs> affairses;
    private Activity activity;
    private SpringView springview;
    /**
     * Page size sent with every request.
     */
    private int size = 20;
    /**
     * 1-based page number. It is raised before a load-more request and lowered again if that
     * request fails, so it tracks the last page actually loaded.
     */
    private int page = 1;
    private View view;
    private LodingDialog lodingDialog;
    /**
     * Sent as the braId parameter on every request; it is never reassigned in this class, so it is
     * always the empty string here.
     */
    private String braId = "";

    private static final String PARTY_OPEN = "party_open";

    public PartyAffairsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as an Activity; the divider sizing in initView uses it.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_party_affairs, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        springview = (SpringView) view.findViewById(R.id.springview);
        springview.setHeader(new CustomHeader(getActivity(), true));
        springview.setListener(onFreshListener);
        // The divider spacing is 10dp, converted to pixels for this device, drawn in
        // bran_life_bg_color.
        decoration = new DividerListItemDecoration(activity,
                1, SizeUtils.dp2px(activity, 10),
                getResources().getColor(R.color.bran_life_bg_color));
        rv_list.addItemDecoration(decoration);
        // Any exception while starting the first request is logged and shown as a toast, so
        // onCreateView still returns the view.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("无法初始化");
        }
    }

    private void initData() {
        // The list must exist before any response arrives, because a page above 1 appends to it
        // instead of replacing it.
        affairses = new ArrayList<>();
        // Every call in this class passes an empty title.
        getData("");
    }


    private void setAdapter() {
        // A new LinearLayoutManager is set on each call, including load-more calls.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        // Example: the first response (page 1) creates a new adapter over the freshly parsed list;
        // a page 2 response only calls notifyDataSetChanged on the adapter already set.
        if (page > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PartyAffairsAdapter(getActivity(), affairses,false);
            rv_list.setAdapter(adapter);
        }
        // Nested scrolling is off, so the list does not send nested scroll events to its parent.
        rv_list.setNestedScrollingEnabled(false);
        // The item listener is set again on each call, so a new adapter built on refresh also
        // receives it.
        adapter.setOnRecyclerItemListener(listener);
    }

    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // Routing needs both refType and refId; if either is null, the item opens the generic
            // detail screen as a whole object.
            String refType = affairses.get(position).getRefType();
            String refId = affairses.get(position).getRefId();
            if (refType == null || refId == null) {
                bundle.putSerializable("obj", affairses.get(position));
                startActivity(PartyAffairsDetailActivity.class, bundle);
            } else {

                // Types are compared as strings. "12", "01" and "25" wrap refId in a new bean,
                // while "13" passes it as a plain int under "id". Each of these also sets
                // isPartyOpen to true. Any other code falls through to the generic detail.
                if ("12".equals(refType)) {//工作计划
                    WorkPlan wp = new WorkPlan();
                    // refId is parsed as a decimal int; for example "42" becomes id 42, with the
                    // row title copied across.
                    wp.setId(Integer.parseInt(refId));
                    wp.setTitle(affairses.get(position).getTitle());
                    bundle.putSerializable("work_plan", wp);
                    bundle.putBoolean("isPartyOpen",true);
                    startActivity(WorkPlanDetailActivity.class, bundle);
                } else if ("01".equals(refType)) {//组织生活
                    OrganizationLife ol = new OrganizationLife();
                    ol.setId(Integer.parseInt(refId));
                    bundle.putSerializable("news", ol);
                    bundle.putBoolean("isPartyOpen",true);
                    startActivity(MeBranchLifeDetailActivity.class, bundle);
                } else if ("13".equals(refType)) {
                    bundle.putInt("id", Integer.parseInt(refId));
                    bundle.putBoolean("isPartyOpen",true);
                    startActivity(MeReleaseActivity.class, bundle);
                } else if ("25".equals(refType)) {//文章
                    Article article = new Article();
                    article.setId(Integer.parseInt(refId));
                    bundle.putSerializable("obj", article);
                    bundle.putBoolean("isPartyOpen",true);
                    startActivity(ArticleDetailActivity.class, bundle);
                } else {
                    bundle.putSerializable("obj", affairses.get(position));
                    startActivity(PartyAffairsDetailActivity.class, bundle);
                }
            }


        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes OnSuccess replace the list instead of appending to it.
            page = 1;
            getData("");
        }

        @Override
        public void onLoadmore() {
            // Raised before the request; for example, going from page 3 to 4 and then failing puts
            // page back to 3 in OnFailed.
            page++;
            getData("");
        }
    };


    private void getData(String title) {
        //根据键值对传的参数
        Param param1 = new Param("page", page);
        Param param2 = new Param("size", size);
        Param param3 = new Param("title", title);
        Param param4 = new Param("braId", braId);
        // The logged-in user's token goes with the request, and TAG is passed as the request tag.
        String token = getUser().getToken();
        // Query values are page, size, title and braId; for example, the second load-more sends
        // page=3, size=20, title="", braId="".
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/public/affairs/page", TAG, callBack, token, param1, param2, param3, param4);
    }

    private void stopRefresh() {
        // Ends both the header refresh and the footer load animation, whichever one is running.
        springview.onFinishFreshAndLoad();
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // dismissDialog does nothing while lodingDialog is still null.
            dismissDialog();
            stopRefresh();
            if (page > 1) {//加载
                // Appending keeps the rows already on screen; a refresh instead swaps in a new
                // list object.
                affairses.addAll(GsonUtil.jsonToArrayList(resp.getData(), Affairs.class));
            } else {//刷新
                affairses = GsonUtil.jsonToArrayList(resp.getData(), Affairs.class);
            }

            // Checked after the merge, so the empty-state text shows only when no rows exist at
            // all; for example, a refresh that returns an empty array shows it.
            if (affairses.size() < 1) {
                //暂无数据
                tv_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.GONE);
            }

            // Rebinds after the list is updated, so the adapter sees the new rows.
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            dismissDialog();
            // Only load-more attempts are rolled back, which keeps page from dropping below 1.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(e);
        }
    };

    /**
     * An empty or null msg gives the dialog's default text. The dialog is shown through the child
     * fragment manager under TAG.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getChildFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
