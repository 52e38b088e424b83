/*
 * Lets the user pick party members from a branch tree and returns the picks through setResultOk as
 * a serializable list under "users". Branches come from PartyTreeBusiness, taken from its cache
 * when it has entries and otherwise from refreshTree, whose result arrives in onSuccess(List).
 * Each BranchBean becomes a Node for TreeChoiceAdapter. Tapping a branch's fetch marker loads its
 * members through PartyerBusiness into that node. Member taps toggle selection on the node and in
 * the shared users list, which is shown as name chips in the flow layout.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.party_member.TreeChoiceAdapter;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BranchBean;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.SpacePartyMember;
import iss.com.party_member_pro.bean.UserLst;
import iss.com.party_member_pro.business.PartyTreeBusiness;
import iss.com.party_member_pro.business.PartyerBusiness;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.AutoFlowLayout;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.multiple_list.Node;
import iss.com.party_member_pro.view.multiple_list.OnTreeNodeClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewMulBranchChoiceActivity extends MyBaseActivity implements PartyTreeBusiness.TreeCallBack, PartyerBusiness.PlayerCallBack {

    /**
     * Also used as the fragment tag when the loading dialog is shown.
     */
    private static final String TAG = "MulBranchChoiceActivity";
    private TreeChoiceAdapter adapter;
    private TextView switchTv;
    private CustomTitleBar titleBar;
    private CustomSrarchView customSearch;
    private LinearLayout lly;
    private AutoFlowLayout rv_selected;

    private RecyclerView rvList;
    private PartyTreeBusiness business;
    /**
     * Raw branch list from cache or network; every node list, including search results, is rebuilt
     * from it.
     */
    private List<BranchBean> branches;
    /**
     * The nodes the current adapter shows: setAdapter replaces it with adapter.getAllNodes(), so
     * indices returned by updateNode point into this list.
     */
    private List<Node> nodeList;
    private List<Node> selectList;
    private LodingDialog lodingDialog;
    private SpringView springView;
    private Activity activity;
    private String searchData;
    private List<BranchBean> branchList;
    /**
     * Pull-to-refresh reloads the tree; the result comes back through onSuccess(List), which
     * rebuilds the adapter and stops the header.
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            business.refreshTree(1);
        }

        @Override
        public void onLoadmore() {
        }
    };
    private ArrayList<View> userViews;
    /**
     * Node whose members are being fetched, paired with POSITION until onSuccess(ArrayList, int)
     * fills it.
     */
    private Node sendNode;
    /**
     * Members selected across all branches, matched by id. It is created once in initData and
     * updated in place, so selections survive adapter rebuilds.
     */
    private ArrayList<SpacePartyMember> users;
    private PartyerBusiness partyerBusiness;

    /**
     * Index in nodeList of the node being fetched. Its starting value of -1, or a node that
     * updateNode could not find, makes the fetch result be dropped.
     */
    private int POSITION=-1;
    @Override
    public void initView() {
        setContentView(R.layout.activity_mul_branch_choice);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        customSearch = (CustomSrarchView) findViewById(R.id.custom_search);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        lly = (LinearLayout) findViewById(R.id.lly_bottom);
        switchTv = (TextView) findViewById(R.id.tv_switch);
        rv_selected = (AutoFlowLayout) findViewById(R.id.rv_selected);
        springView = (SpringView) findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        titleBar.setTextForView("", getResources().getString(R.string.meet_statistic_choice_branch), getResources().getString(R.string.confirm));
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvList.addItemDecoration(decoration);
        business = new PartyTreeBusiness(getApplicationContext(), this);
        partyerBusiness = new PartyerBusiness(this);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClicklistener);
        customSearch.setOnSearchTextListener(listener);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        branches = new ArrayList<>();
        nodeList = new ArrayList<>();
        users = new ArrayList<>();
    }

    @Override
    public void doBusiness() {
        // The dialog is dismissed either on the cached path in obtainType or later in onSuccess or
        // onErr.
        showDialog("正在获取支部...");
        obtainType();
    }

    //获取组织部门类型
    private void obtainType() {
        if (getCurrentUser() == null) {
            return;
        }

        // Cache first: a non-empty cached tree is shown at once; an empty or null one triggers a
        // network refresh.
        branches = business.getTree();
        if (branches != null && branches.size() != 0) {
            ToastUtils.showToast("local data size==" + branches.size());
            dimissDialog();
            initDataForView();
        } else {
            business.refreshTree(1);
        }
    }

    @Override
    public void onSuccess(List<BranchBean> list) {
        // Replaces the whole branch list, so the tree is rebuilt from scratch and member lists
        // fetched earlier are lost.
        branches = list;
        ToastUtils.showToast("net data size==" + list.size());
        dimissDialog();
        initDataForView();

    }

    @Override
    public void onErr(String e) {
        dimissDialog();
        ToastUtils.showToast(e);
    }

    @Override
    public void onTreeSuccess(BranchRes b) {

    }


    //设置机构数组数据
    void initDataForView() {
        // Copies id, parent id, name and code from each branch. The adapter uses the parent id to
        // nest nodes.
        nodeList = new ArrayList<Node>();
        for (BranchBean branch : branches) {
            Node node = new Node();
            node.setId(branch.getId());
            node.setpId(branch.getParentId());
            node.setName(branch.getPartyName());
            node.setBraCode(branch.getPartyCode());
            nodeList.add(node);
        }
        setAdapter(nodeList);
    }

    //设置适配器
    private void setAdapter(List<Node> nodeList) {
        // Stops any running refresh animation. A new layout manager and adapter are built on every
        // call, so the tree's expand state starts over.
        springView.onFinishFreshAndLoad();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new TreeChoiceAdapter(rvList, activity, nodeList, 0, R.drawable.tree_icon_open, R.drawable.tree_icon_close);
        rvList.setAdapter(adapter);
        adapter.setOnTreeNodeClickListener(onTreeNodeClickListener);
        adapter.setOnUserSelect(userSelect);
        adapter.setOnMarkClick(mar);
        // Takes the adapter's node list so that later lookups and replacements act on the same
        // objects the adapter draws.
        this.nodeList = adapter.getAllNodes();
    }

    /**
     * Ignores pos and node and redraws every row.
     */
    public void notifyItem(int pos, Node node) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updatePosition(int selectedPosition) {
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }


    OnTreeNodeClickListener onTreeNodeClickListener = new OnTreeNodeClickListener() {
        @Override
        public void onClick(Node node, int position) {
        }
    };
    //选择操作的回调方法
    TreeChoiceAdapter.OnUserSelect userSelect = new TreeChoiceAdapter.OnUserSelect() {
        @Override
        public void onUserClick(Node n, int pos, int parentPos) {
            if (n == null || n.getArrayList() == null || n.getArrayList().size() < 1) {
                return;
            } else {
                ArrayList<SpacePartyMember> members = n.getArrayList();
                final SpacePartyMember member = members.get(pos);
                member.setSelect(!member.isSelect());
                members.set(pos, member);
                n.setArrayList(members);
                updateNode(n);
                boolean has = false;
                for (int i = 0; i < users.size(); i++) {
                    SpacePartyMember u = users.get(i);
                    if (u.getId() == member.getId()) {
                        users.remove(i);
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    users.add(member);
                }
                notifyItem(parentPos, n);
                initAutoView();
            }

        }
    };
    //按钮点击的回调
    TreeChoiceAdapter.OnMarkClick mar = new TreeChoiceAdapter.OnMarkClick() {
        @Override
        public void onClick(Node n, int marker) {
            // Marker 1 fetches the branch's members, at most 100 from offset 0; marker 2 flips the
            // selection of every member the node already holds and keeps users in step.
            switch (marker) {
                case 1:
                    // Records where the node sits so the asynchronous result can be stored back at
                    // that index.
                    POSITION = updateNode(n);
                    sendNode = n;
                    showDialog("正在拉取人员...");
                    partyerBusiness.getPartyerByBraId(sendNode.getId().toString(), 0, 100);
                    break;
                case 2:
                    ArrayList<SpacePartyMember> members = n.getArrayList();
                    // Does nothing if the node's member list was never fetched.
                    if (members == null) {
                        break;
                    }
                    // For each member: drop any users entry with the same id, then re-add it only
                    // if it is now selected. This stops duplicates. Example: a selected member
                    // becomes unselected and is removed; an unselected one becomes selected and is
                    // added once.
                    for (SpacePartyMember m : members) {
                        m.setSelect(!m.isSelect());
                        for (int i = 0; i < users.size(); i++) {
                            if (users.get(i).getId() == m.getId()) {
                                users.remove(i);
                                break;
                            }
                        }
                        if (m.isSelect()) {
                            users.add(m);
                        }
                    }
                    notifyItem(POSITION, n);
                    initAutoView();
                    break;
            }
        }
    };

    /**
     * Linear search by id. Replaces the first match with n and returns its index, or -1 when the
     * node is not in the current list, for example after a search filtered it out.
     */
    private int updateNode(Node n) {
        for (int i = 0; i < nodeList.size(); i++) {
            if (n.getId() == nodeList.get(i).getId()) {
                nodeList.set(i, n);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onSuccess(ArrayList<UserLst> arrayList, int count) {
        dimissDialog();
        if (POSITION>=0){
            sendNode.setArrayList((ArrayList) arrayList);
            nodeList.set(POSITION, sendNode);
            notifyItem(POSITION, sendNode);
        }
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast("拉取失败:"+e);
        dimissDialog();
    }

    /**
     * The left title image closes the screen. The right text returns the current selection.
     */
    CustomClickListener onClicklistener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // users is set in initData and never reassigned, so confirm returns the list
                    // even when it is empty.
                    if (users != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("users", users);
                        setResultOk(bundle);
                    } else {
                        ToastUtils.showToast(activity,"请选择支部");
                    }
                    break;
            }
        }
    };
    //自动补齐view
    private void initAutoView() {
        // Rebuilds every chip from users on each change instead of updating one chip.
        userViews = new ArrayList<View>();
        rv_selected.removeAllViews();
        for (SpacePartyMember member : users) {
            View convertView = getLayoutInflater().inflate(R.layout.add_notification_staff_list_item, null);
            TextView tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_Name.setText(member.getName());
            rv_selected.addView(convertView);
        }
    }

    //输入框的监听
    CustomSrarchView.OnSearchTextListener listener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            // Non-empty text shows only branches whose name contains it, as a case-sensitive
            // substring. Empty text restores the full tree.
            LogUtils.E(TAG, "search change txt=" + data);
            searchData = data;
            if (data.length() > 0) {
                branchList = new ArrayList<BranchBean>();
                selectList = new ArrayList<Node>();
                for (BranchBean b : branches) {
                    if (b.getPartyName().contains(data)) {
                        branchList.add(b);
                        Node node = new Node();
                        node.setId(b.getId());
                        node.setpId(b.getParentId());
                        node.setName(b.getPartyName());
                        node.setBraCode(b.getPartyCode());
                        selectList.add(node);
                    }
                }
                // This makes nodeList the filtered nodes, so the indices used by marker clicks
                // refer to the filtered list.
                setAdapter(selectList);
            } else {
                // Fresh nodes are built, so member lists fetched before the search are not carried
                // over. The selections in users remain.
                nodeList = new ArrayList<Node>();
                for (BranchBean branch : branches) {
                    Node node = new Node();
                    node.setId(branch.getId());
                    node.setpId(branch.getParentId());
                    node.setName(branch.getPartyName());
                    node.setBraCode(branch.getPartyCode());
                    nodeList.add(node);
                }
                setAdapter(nodeList);
                if (branchList != null) {
                    branchList.clear();
                }
            }
        }
    };

    /**
     * Makes a new dialog on each call. Only the latest one is held, so dimissDialog closes just
     * that one.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dimissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

}
