/*
 * Lets the user pick one branch from a paged, searchable branch list fetched from the server, and
 * returns the pick as the activity result. Each server response is parsed into SpaceBranchList
 * items, and each item is turned into a tree Node that carries its id, parent id and name, for
 * MulBranchChoiceAdapter. The refresh, load-more and search listeners and the network callback all
 * share pageNum, name, list and nodeList. doBusiness creates both lists before the first request,
 * so the callback always has lists to fill. A tapped node is kept in sendNode until the title
 * bar's confirm button reads it.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MulBranchChoiceAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.SpaceBranchList;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.multiple_list.Node;
import iss.com.party_member_pro.view.multiple_list.OnTreeNodeClickListener;

import java.util.ArrayList;
import java.util.List;

public class MulPartBranChoiceActivity extends MyBaseActivity {
    private static final String TAG = "MulPartBranChoiceActivity";
    private static final String INTEGRAL_MARK = "integral";
    private static final String MEET_MARK = "meet";
    private static final String LEARN_MARK = "learn";
    /**
     * Read from the "mark" extra; it decides which keys go into the result, and if it matches none
     * of the three marks, confirm sets no result and the screen stays open.
     */
    private String mark = "";
    private CustomTitleBar titleBar;
    private RecyclerView rvAll;
    private SpringView springview;
    private TextView nodata;
    private MulBranchChoiceAdapter adapter;
    private List<Node> nodeList;
    /**
     * Last node the user tapped; it stays null until the first tap, so confirm shows a prompt
     * instead of returning.
     */
    private Node sendNode;
    private Activity activity;

    private LodingDialog lodingDialog;
    private CustomSrarchView customSearch;
    private List<SpaceBranchList> list;
    private DividerListItemDecoration decoration;
    private int pageSize = 15;
    /**
     * Starts at 1; refresh and search reset it to 1, load-more adds one, and a failed load-more
     * takes the step back.
     */
    private int pageNum = 1;
    /**
     * Search text sent as the "name" query parameter with every request; it is empty until the
     * search view reports a value.
     */
    private String name = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_mul_part_bran_choice);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.main_titlebar);
        customSearch = (CustomSrarchView) findViewById(R.id.custom_search);
        springview = (SpringView) findViewById(R.id.springview);
        rvAll = (RecyclerView) findViewById(R.id.rv_all);
        nodata = (TextView) findViewById(R.id.tv_nodata);

        //上拉下拉刷新设置
        springview.setHeader(new CustomHeader(activity, true));
        springview.setFooter(new CustomFooter(activity, true));
        titleBar.setTextForView("", this.getResources().getString(R.string.branch_space_item1_branch), this.getResources().getString(R.string.ensure));

        //添加分割线
        decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvAll.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        springview.setListener(onFreshListener);
        customSearch.setOnSearchTextListener(textListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mark = bundle.getString("mark");
        }
    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        nodeList = new ArrayList<>();

        showDialog("获取支部...");
        getData();
    }

    private void getData() {
        // Without a logged-in user no request is sent, so neither callback method runs.
        if (getCurrentUser() == null) {
            return;
        }

        // Requests one page: page number, page size of 15, and the current search text, authorised
        // with the user's token.
        Param param1 = new Param("page", pageNum);
        Param param2 = new Param("size", pageSize);
        Param param3 = new Param("name", name);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/queryAppParty", TAG, callBack, getCurrentUser().getToken(), param1, param2, param3);
    }

    /**
     * 设置adapter
     *
     * @param nodeList
     */
    private void setAdapter(List<Node> nodeList) {
        // The empty-state text follows the parsed branch list; the callback fills list and
        // nodeList together, so both are empty or non-empty at the same time.
        if (list.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // From page 2 on, an existing adapter is only told that its data changed. Page 1 (the
        // first load, a refresh or a search) always builds a new layout manager and a new adapter
        // from nodeList.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
            return;
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvAll.setLayoutManager(layoutManager);
        // The two drawables are the tree's open and closed icons.
        adapter = new MulBranchChoiceAdapter(rvAll, activity, nodeList, 0, R.drawable.tree_icon_open, R.drawable.tree_icon_close);
        rvAll.setAdapter(adapter);

        rvAll.setNestedScrollingEnabled(false);

        adapter.setOnTreeNodeClickListener(onTreeNodeClickListener);
    }

    /**
     * Marks the tapped row in the adapter and redraws every row; before the first response builds
     * an adapter, nothing happens.
     */
    public void updatePosition(int selectedPosition) {
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    private void stopRefresh() {
        // Ends both the pull-down header and the load-more footer animation; every response calls
        // it, whichever gesture started the request.
        springview.onFinishFreshAndLoad();
    }


    /**
     * An empty message falls back to the dialog's default text; every call makes a new instance
     * and replaces the field.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Only dismisses a dialog that is still showing; refresh and load-more responses reuse the
        // dialog from the first load, which has already been closed.
        if (lodingDialog.isShow()) {
            lodingDialog.dismiss();
        }
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // A later page appends the parsed branches and their nodes. Page 1 replaces
            // everything, so a refresh or a new search does not keep stale rows.
            if (pageNum > 1) {
                List<SpaceBranchList> moreList = GsonUtil.jsonToArrayList(resp.getData(), SpaceBranchList.class);
                list.addAll(moreList);
                for (SpaceBranchList branchList : moreList) {
                    Node node = new Node();
                    // Node ids are strings, so the numeric id and pid are joined with "" (for
                    // example id 12 becomes "12"), and confirm parses the id back to an int.
                    node.setId(branchList.getId() + "");
                    node.setpId(branchList.getPid() + "");
                    node.setName(branchList.getName());
                    nodeList.add(node);
                }
            } else {
                list.clear();
                // list is replaced by the newly parsed list, while nodeList is cleared and
                // refilled in place, so it stays the same object that setAdapter hands to the
                // adapter.
                list = GsonUtil.jsonToArrayList(resp.getData(), SpaceBranchList.class);
                nodeList.clear();
                for (SpaceBranchList branchList : list) {
                    Node node = new Node();
                    node.setId(branchList.getId() + "");
                    node.setpId(branchList.getPid() + "");
                    node.setName(branchList.getName());
                    nodeList.add(node);
                }
            }
            //加载树形列表
            setAdapter(nodeList);

            // The list is shown first, and only then are the loading dialog and the refresh
            // animations closed.
            dismissDialog();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the load-more step. For example, if loading page 3 fails, pageNum goes back
            // to 2, so the next load-more asks for page 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, e);
        }
    };
    OnTreeNodeClickListener onTreeNodeClickListener = new OnTreeNodeClickListener() {
        @Override
        public void onClick(Node node, int position) {
            // Only one node is selected at a time: each tap moves the highlight and replaces
            // sendNode.
            updatePosition(position);
            sendNode = node;
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    if (sendNode != null) {
                        Bundle bundle = new Bundle();
                        // Turns the node id string back into the branch id; for example "12"
                        // becomes 12, and this is stored under "braId".
                        bundle.putInt("braId", Integer.parseInt((String) sendNode.getId()));
                        // The integral and meet callers get only braId; the learn caller also gets
                        // braName.
                        if (INTEGRAL_MARK.equals(mark)) {
                            setResultOk(bundle);
                        } else if (MEET_MARK.equals(mark)) {
                            setResultOk(bundle);
                        } else if (LEARN_MARK.equals(mark)) {
                            bundle.putString("braName", sendNode.getName());
                            setResultOk(bundle);
                        }
                    } else {
                        ToastUtils.showToast(activity, "请选择支部");
                    }
                    break;
                default:

                    break;
            }
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A pull-down always reloads from the first page, keeping the current search text.
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Asks for the next page; OnFailed reverts this step if the request fails.
            pageNum++;
            getData();
        }
    };
    CustomSrarchView.OnSearchTextListener textListener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            // A new search restarts at page 1, so the results replace the list instead of being
            // appended to it.
            name = data;
            pageNum = 1;
            getData();
        }
    };
}
