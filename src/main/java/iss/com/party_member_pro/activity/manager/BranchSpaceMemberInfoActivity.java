/*
 * Shows a branch tree from the server in a pull-to-refresh list and lets the user either pick one
 * branch or tick several, optionally with an "all subordinate branches" flag, and hand them back
 * to the caller. Intent extras read in initView set single or multi mode, whether a single pick
 * opens a detail screen or returns a result, the title, and whether the "all" row shows.
 * doBusiness opens a loading dialog and starts the request, and treeBack parses the reply and
 * builds the adapter through setAdapter. Adapter taps go through markClick; the title bar and
 * dialogs then return or discard checkList.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.party_member.BranchTreeAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.TempBranch;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 支部空间 党员信息 选择界面
 */
public class BranchSpaceMemberInfoActivity extends MyBaseActivity {

    /**
     * Used as the log tag, the network request tag and the tag for every dialog fragment shown
     * here.
     */
    private static final String TAG = "BranchSpaceMemberInfoActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private SpringView springView;
    private RecyclerView rvBranch;
    private TextView nodata;
    private BranchTreeAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<BranchRes> list;

    /**
     * Load-more increments page and refresh resets it to 1, but getData sends neither value; page
     * is read only by setAdapter, to choose between rebuilding and notifying the adapter.
     */
    private int page = 1, size = 15;
    private LodingDialog dialog;

    private String name = "";    //查询
    private CustomSrarchView customSrarchView;
    /**
     * Holds the matches for the current query; while it is non-empty, addOrDelBranch refreshes the
     * adapter from it instead of the full tree.
     */
    private List<BranchRes> searchList;
    /**
     * The multi-selection as TempBranch copies of id, name and code, matched by id and returned
     * under "branch_list".
     */
    private ArrayList<TempBranch> checkList;
    /**
     * Defaults apply only when there are no extras; with extras present, a missing "isSingle"
     * reads as false, so the screen falls to multi mode.
     */
    private boolean isSingle = true;
    /**
     * Only consulted in single mode, where it picks between returning a result and opening the
     * detail screen.
     */
    private boolean isResult = false;
    private String title = "";
    private RelativeLayout ll_all;
    private ImageView iv_all;

    @Override
    public void initView() {
        setContentView(R.layout.activity_branch_space_member_info);
        activity = this;
        titleBar = findViewById(R.id.titlebar);
        springView = findViewById(R.id.springview);
        rvBranch = findViewById(R.id.rv_branch);
        nodata = findViewById(R.id.list_nodata);
        customSrarchView = findViewById(R.id.custom_search);
        ll_all = findViewById(R.id.ll_all);
        iv_all = findViewById(R.id.iv_all);
        springView.setHeader(new CustomHeader(activity, true));
        final DividerItemDecoration itemDec = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDec.setDrawable(getResources().getDrawable(R.drawable.divider_vertical_list));
        rvBranch.addItemDecoration(itemDec);
        // Missing "title" falls back to the given default, and missing booleans read as false,
        // which hides the "all" row.
        if (getIntent().getExtras() != null) {
            isSingle = getIntent().getExtras().getBoolean("isSingle");
            isResult = getIntent().getExtras().getBoolean("isResult");
            title = getIntent().getExtras().getString("title","支部列表");
            boolean hasAll = getIntent().getExtras().getBoolean("hasAll",false);
            ll_all.setVisibility(hasAll?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void initListeners() {
        // Only multi mode gets the right-hand confirm text, whose clicks arrive as
        // titlebar_txt_right in clickListener.
        if (isSingle) {
            titleBar.setTextForView("", title);
        } else {
            titleBar.setTextForView("", title, "确定");
        }
        titleBar.setOnClick(clickListener);
        springView.setListener(onFreshListener);
        customSrarchView.setOnSearchTextListener(textListener);
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before asking; showAlertDialog returns it on confirm and
                // clears it otherwise, so a cancelled first tap leaves it off.
                iv_all.setSelected(!iv_all.isSelected());
                showAlertDialog("是否选择选择下属所有支部？");
            }
        });
        iv_all.setSelected(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        searchList = new ArrayList<>();
        checkList = new ArrayList<>();
        showDialog("");
        getData();
    }

    private void getData() {
        // Without a logged-in user no request is sent and the lists are left as they were.
        if (getCurrentUser() == null) {
            return;
        }
        // Each fetch, refresh included, replaces all three lists, so any search matches and ticked
        // branches are discarded.
        list = new ArrayList<>();
        searchList = new ArrayList<>();
        checkList = new ArrayList<>();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/tree", TAG, treeBack, MyApplication.getInstance().getCurrentUser().getToken());
    }

    /**
     * Both outcomes close the loading dialog and the refresh indicator before anything else.
     */
    NetCallBack treeBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            stopRefresh();
            // The response data is one root node carrying its children, added as the only element
            // of the list just created.
            BranchRes branch = (BranchRes) GsonUtil.jsonToObj(BranchRes.class, resp.getData());
            list.add(branch);
            setAdapter(list);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            ToastUtils.showToast(activity, e);
        }
    };


    /**
     * Shows the empty notice for an empty list, then builds a new layout manager and adapter
     * unless an adapter exists and page is above 1. Example: after two load-mores page is 3, so
     * only notifyDataSetChanged runs; after a refresh page is 1, so a new adapter wraps the passed
     * list, which may be searchList.
     */
    private void setAdapter(List<BranchRes> list) {
        if (list.size() <= 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        if (adapter != null && page > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvBranch.setLayoutManager(layoutManager);
        adapter = new BranchTreeAdapter(activity, list,isSingle);
        rvBranch.setAdapter(adapter);
        rvBranch.setNestedScrollingEnabled(false);
        // A rebuilt adapter has no listener until this call, so it must follow every rebuild.
        adapter.setOnMarkClick(markClick);
    }

    BranchTreeAdapter.OnMarkClick markClick = new BranchTreeAdapter.OnMarkClick() {
        @Override
        public void onClick(BranchRes node, int marker) {
            // Only marker 2 is acted on; every other value is ignored.
            if (marker == 2) {
                if (isSingle) {
                    // Keys braId, braName and braCode are what the detail screen or the calling
                    // screen receives.
                    Bundle bundle = new Bundle();
                    bundle.putInt("braId", node.getId());
                    bundle.putString("braName", node.getPartyName());
                    bundle.putString("braCode", node.getPartyCode());
                    if (!isResult) {
                        startActivity(BranchSpaceMeminfoDetailActivity.class, bundle);
                    } else {
                        setResultOk(bundle);
                    }
                } else {
                    addOrDelBranch(node);
                }
            }
        }
    };

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    // With ticked branches or the all flag set, leaving waits for confirmation;
                    // showMsgDialog finishes only on mark 1.
                    if ((checkList != null && checkList.size() > 0) || iv_all.isSelected()) {
                        showMsgDialog("是否放弃当前" + checkList.size() + "个选择?");
                        return;
                    }
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // The result carries the all flag alongside the ticked list, whatever either
                    // holds.
                    if (checkList != null || iv_all.isSelected()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAll",iv_all.isSelected());
                        bundle.putSerializable("branch_list", checkList);
                        setResultOk(bundle);
                    } else {
                        ToastUtils.showToast(activity, "请先选择");
                    }
                    break;
            }
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting page to 1 makes setAdapter build a fresh adapter for the reloaded tree.
            page = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            page++;
            getData();
        }
    };

    CustomSrarchView.OnSearchTextListener textListener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            // Every text change starts a new match list, and an empty query shows the full tree
            // again.
            searchList = new ArrayList<BranchRes>();
            if (data.length() < 1) {
                setAdapter(list);
                return;
            }
            searchBranch(list, data);
        }
    };

    /**
     * 判断是否存在，存在删除，不存在新增
     */
    private void addOrDelBranch(BranchRes branchRes) {
        // Matches by id; removal also clears the node's select flag, while adding leaves the flag
        // as the node has it. Afterwards the node is written back into the tree, and the adapter
        // is refreshed from searchList when a search is active, else from list, before the item
        // with this id is redrawn.
        boolean has = false;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getId() == branchRes.getId()) {
                branchRes.setSelect(false);
                checkList.remove(i);
                has = true;
                break;
            }
        }
        if (!has) {
            checkList.add(new TempBranch(branchRes.getId(), branchRes.getPartyName(), branchRes.getPartyCode()));
        }

        updateNode(list, branchRes);
        LogUtils.E(TAG, "已选择长度=" + checkList.size());
        adapter.updateList(searchList.size() > 0 ? searchList : list);
        adapter.notifyItemState(adapter.getAdapterV2s(), branchRes.getId());//更新列表
    }

    /**
     * Depth-first: the first node with the same id is replaced and the loop at that level stops,
     * while each non-matching node's children are searched in turn. Every getChild result must be
     * non-null for the walk to continue; an empty child list ends that branch.
     */
    private void updateNode(List<BranchRes> lst, BranchRes n) {
        for (int i = 0; i < lst.size(); i++) {
            if (n.getId() == lst.get(i).getId()) {
                lst.set(i, n);
                break;
            } else {
                updateNode(lst.get(i).getChild(), n);
            }
        }
    }

    private void showMsgDialog(String content) {
        final MessageDialog dialog = MessageDialog.getInstance("提示", content);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                if (mark == 1) {
                    finish();
                }
            }
        });
        // Mark 1 closes the screen without setting a result, which drops the selection.
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            // An empty message selects the default loading dialog.
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A node whose code or name contains the text is added with its whole subtree and its children
     * are not searched; otherwise its children are. Example: root "A" with children "B1" and "B2",
     * query "B": the root fails, recursion adds B1 and B2. setAdapter runs at every level, so the
     * top-level call shows the full result; searchList is cleared only by textListener.
     */
    private void searchBranch(List<BranchRes> b, String text) {
        for (int i = 0; i < b.size(); i++) {
            if ( b.get(i).getPartyCode().contains(text) || b.get(i).getPartyName().contains(text)) {
                searchList.add(b.get(i));
            } else {
                searchBranch( b.get(i).getChild(), text);
            }
        }
        setAdapter(searchList);
    }

    private void showAlertDialog(String content) {
        final MessageDialog dialog = MessageDialog.getInstance("提示", content);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // On confirm the current flag and ticked list are returned; any other mark clears
                // the flag the row tap had set.
                if (mark == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAll",iv_all.isSelected());
                    bundle.putSerializable("branch_list", checkList);
                    setResultOk(bundle);
                }else{
                    iv_all.setSelected(false);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }
}
