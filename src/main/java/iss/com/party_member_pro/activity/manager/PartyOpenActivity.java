/*
 * Shows a branch's affairs records as a paged list with pull-to-refresh and load-more, and lets
 * the user create, open and delete entries. The page counter is shared by onFreshListener, getData
 * and callBack: the listener moves it, getData sends it, and callBack uses it to decide whether to
 * replace or extend affairses before setAdapter either rebuilds or refreshes the adapter. An entry
 * created in CreateAffairsActivity comes back through onActivityResult and is put at the top of
 * the list without refetching. When a child branch is present, the screen is in inspection mode:
 * it targets that branch's id and blocks adding.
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
import iss.com.party_member_pro.activity.party_member.ArticleDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchLifeDetailActivity;
import iss.com.party_member_pro.activity.party_member.PartyAffairsDetailActivity;
import iss.com.party_member_pro.adapter.PartyAffairsAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Affairs;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.bean.WorkPlan;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartyOpenActivity extends MyBaseActivity {
    private static final String TAG = "CollectVideoFrg";
    private Activity activity;
    private CustomTitleBar titleBar;
    private TextView tv_nodata;
    private RecyclerView rv_list;
    private SpringView springview;


    /**
     * Twenty rows are requested per call; page is 1-based, raised by load-more and lowered again
     * if that request fails.
     */
    private int size = 20;
    private int page = 1;
    /**
     * Set from the current user's branch during field initialization, before initView runs;
     * getData replaces it with the child branch id whenever one exists.
     */
    private String braId = getCurrentUser().getBranch();

    private PartyAffairsAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private LodingDialog lodingDialog;

    private ArrayList<Affairs> affairses;
    /**
     * Request code that onActivityResult matches to recognise a return from CreateAffairsActivity.
     */
    private final int AFFAIRS_CODE = 6;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_open);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getResources().getString(R.string.manage_main_rb4), activity);
        // The add icon is shown only outside inspection mode; the click listener still checks
        // getChildBranch, because the right-image id can be clicked either way.
        if (getChildBranch() == null)
            titleBar.setRightImg(R.drawable.add_icon);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        springview = (SpringView) findViewById(R.id.springview);
        // The header and footer enable pull-down refresh and pull-up load-more, and both route to
        // onFreshListener.
        springview.setHeader(new CustomHeader(this, true));
        springview.setFooter(new CustomFooter(this, true));
        springview.setListener(onFreshListener);
        decoration = new DividerListItemDecoration(this, 1, R.drawable.divider_vertical_list);
        rv_list.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(listener);
    }

    @Override
    public void initData() {
        // Created empty so addData and the size check work before any response; a page-1 response
        // replaces this instance.
        affairses = new ArrayList<>();
        initdata();
    }

    @Override
    public void doBusiness() {

    }

    /**
     * 功能：获取数据
     */
    private void initdata() {

        // Always requests with an empty title, so the title parameter is never set from this
        // screen.
        getData("");
    }

    /**
     * 功能：按标题获取本页需显示的数据
     */
    private void getData(String title) {
        // A loading dialog opens on every request, including refresh and load-more; callBack
        // dismisses it on both success and failure.
        showDialog("正在获取");
        List<Param> params = new ArrayList<>();

        // Once a child branch exists, braId keeps that id for every later request.
        if (getChildBranch() != null)
            braId = getChildBranch().getId() + "";
        params.add(new Param("size", size));
        params.add(new Param("page", page));
        params.add(new Param("title", title));
        params.add(new Param("braId", braId));
        String token = getCurrentUser().getToken();
        // The async GET carries the user's token and the four parameters, and the response arrives
        // in callBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/public/affairs/page", TAG, callBack, token, params);
    }

    /**
     * 功能：设置适配器
     */
    private void setAdapter() {
        // The empty-state text is shown whenever the list has no rows, for example when page 1
        // returns nothing.
        if (affairses.size() < 1) {
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        // On later pages affairses was extended in place, so the existing adapter only needs a
        // notify. On page 1 callBack swapped in a new list instance, so a new adapter must wrap
        // it. For example, refreshing from page 3 resets page to 1, the response replaces the
        // list, and this branch builds a fresh adapter. addData calls this too, and at page 1 it
        // also rebuilds.
        if (page > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // In inspection mode the adapter gets an extra false flag; what it changes is decided
            // inside PartyAffairsAdapter.
            if (getChildBranch() != null)
                adapter = new PartyAffairsAdapter(this, affairses, false);
            else
                adapter = new PartyAffairsAdapter(this, affairses);
            rv_list.setAdapter(adapter);
        }
        rv_list.setNestedScrollingEnabled(false);
        // The listeners are attached after every call, so a newly built adapter still responds to
        // taps and delete marks.
        adapter.setOnRecyclerItemListener(listener2);
        adapter.setOnMarkClickListener(deleteListener);
    }

    /**
     * 功能：删除
     */
    private void delete(int id) {
        Param p = new Param("id", id);
        String token = getCurrentUser().getToken();
        // Success is ignored and failure only shows a toast; deleteListener has already removed
        // the row locally by then.
        OkHttpUtil.getInstance().requestAsyncDelete("http://203.0.113.10:7070/and/public/affairs/delete", deleteCallBack, token, p);
    }

    /**
     * 功能：停止刷新
     */
    private void stopRefresh() {
        // Ends the header and footer animations together, whichever gesture started the request.
        springview.onFinishFreshAndLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for AFFAIRS_CODE is handled, and it must carry the new Affairs
        // under the "obj" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AFFAIRS_CODE:
                    addData((Affairs) data.getExtras().getSerializable("obj"));
                    break;
            }
        }
    }

    /**
     * 功能：添加数据
     */
    private void addData(Affairs affairs) {
        // Putting the entry at index 0 shows it at the top at once, with no new request.
        affairses.add(0, affairs);
        setAdapter();
    }

    CustomClickListener listener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_img_right:
                    // In inspection mode a toast replaces the create screen.
                    if (getChildBranch() != null)
                        ToastUtils.showToast("视察模式下无法增删改数据");
                    else
                        startActivityForResult(CreateAffairsActivity.class, AFFAIRS_CODE);
                    break;
            }
        }
    };

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp result) {
            dismissDialog();
            stopRefresh();
            // Later pages append to the list, while page 1 replaces its reference, which is what
            // setAdapter relies on when it rebuilds.
            if (page > 1) {
                affairses.addAll(GsonUtil.jsonToArrayList(result.getData(), Affairs.class));
            } else {
                affairses = GsonUtil.jsonToArrayList(result.getData(), Affairs.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String returnMsg, int code) {
            stopRefresh();
            dismissDialog();
            // Undoes the load-more increment so the next pull asks for the same page again; for
            // example, page goes 2 to 3, the request fails, page returns to 2, and the next pull
            // requests 3 again.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(returnMsg);
        }
    };

    NetCallBack deleteCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp result) {

        }

        @Override
        public void OnFailed(String returnMsg, int code) {
            ToastUtils.showToast(returnMsg);
        }
    };

    OnRecyclerItemListener listener2 = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            String refType = affairses.get(position).getRefType();
            String refId = affairses.get(position).getRefId();
            // A linked record needs both refType and refId; if either is null, the generic detail
            // screen opens with the whole Affairs.
            if (refType == null || refId == null) {
                bundle.putSerializable("obj", (Serializable) affairses.get(position));
                startActivity(PartyAffairsDetailActivity.class, bundle);
                return;
            }
            // refType is compared as a literal string, and refId is parsed as an int, so a
            // non-numeric refId throws NumberFormatException.
            if ("12".equals(refType)) {
                WorkPlan w = new WorkPlan();
                w.setId(Integer.parseInt(refId));
                w.setTitle(affairses.get(position).getTitle());
                bundle.putSerializable("work_plan", w);
                // Every linked detail screen is also given isPartyOpen set to true.
                bundle.putBoolean("isPartyOpen", true);
                startActivity(WorkPlanDetailActivity.class, bundle);
            } else if ("01".equals(refType)) {
                OrganizationLife o = new OrganizationLife();
                o.setId(Integer.parseInt(refId));
                bundle.putSerializable("news", o);
                bundle.putBoolean("isPartyOpen", true);
                startActivity(MeBranchLifeDetailActivity.class, bundle);
            } else if ("13".equals(refType)) {
                // This target receives only the numeric id, not a bean.
                bundle.putInt("id", Integer.parseInt(refId));
                bundle.putBoolean("isPartyOpen", true);
                startActivity(MeReleaseActivity.class, bundle);
            } else if ("25".equals(refType)) {
                Article a = new Article();
                a.setId(Integer.parseInt(refId));
                bundle.putSerializable("obj", a);
                bundle.putBoolean("isPartyOpen", true);
                startActivity(ArticleDetailActivity.class, bundle);
            } else {
                bundle.putSerializable("obj", (Serializable) affairses.get(position));
                startActivity(PartyAffairsDetailActivity.class, bundle);
            }


        }
    };

    OnMarkClickListener deleteListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int id, int position) {
            // The row is found by position and checked against the list bounds, and the record id
            // is read from that entry.
            if (position >= 0 && position < affairses.size())
                try {
                    delete(affairses.get(position).getId());
                    // The row is removed right after the request is sent, without waiting for the
                    // server's reply.
                    affairses.remove(position);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("删除失败");
                }
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh resets to page 1 so the response replaces the list.
            page = 1;
            initdata();
        }

        @Override
        public void onLoadmore() {
            // Load-more raises page before the request, and OnFailed lowers it again if the
            // request fails.
            page++;
            initdata();
        }
    };

    /**
     * 功能：弹出加载框
     */
    private void showDialog(String info) {
        // An empty message falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(info)) {
            lodingDialog = LodingDialog.getInstance(info);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 功能：关闭加载框
     */
    private void dismissDialog() {
        // The null check covers a dismiss that runs before any dialog was shown.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
