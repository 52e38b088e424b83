/*
 * Lets the user pick party members from the branch tree under their own branch and returns the
 * picks as a result. The first load fetches the whole tree, getOurBranch keeps only the subtree
 * rooted at the user's branch in allList, and setAdapter shows it in the RecyclerView. Adapter
 * callbacks either page members in through PartyerBusiness, whose onSuccess merges them into the
 * clicked node, or toggle selections. The picks are held in users and shown as chips by
 * initAutoView. The search box filters allList by branch code or name without changing it.
 */
package iss.com.party_member_pro.activity.manager;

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
import iss.com.party_member_pro.adapter.party_member.TreeChoiceAdapter_v2;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.UserLst;
import iss.com.party_member_pro.business.PartyTreeBusiness;
import iss.com.party_member_pro.business.PartyerBusiness;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.AutoFlowLayout;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing PartyerBusiness.PlayerCallBack is what routes member fetches started through
 * partyerBusiness back to onSuccess and onError on this activity.
 */
public class TreeActivity extends MyBaseActivity implements PartyerBusiness.PlayerCallBack {
    private static final String TAG = "TreeActivity";
    private CustomTitleBar title_titlebar;
    private CustomSrarchView custom_search;
    private RecyclerView rv_list;
    private TreeChoiceAdapter_v2 adapter;
    private PartyTreeBusiness business;
    private SpringView springView;
    private Activity activity;
    private PartyerBusiness partyerBusiness;
    private TextView tv_switch;
    private LinearLayout lly_bottom;
    private AutoFlowLayout rv_selected;
    private LodingDialog lodingDialog;
    /**
     * allList is the tree that updateNode and updateUserState edit; searchList is rebuilt on every
     * search and only ever displayed.
     */
    private List<BranchRes> allList;
    private List<BranchRes> searchList;
    /**
     * Node from the latest adapter callback; onSuccess writes fetched members into whichever node
     * this holds when the response arrives.
     */
    private BranchRes branchRes;
    /**
     * Picked members, kept unique by userId through addOrDelMember; this exact list goes into the
     * result bundle.
     */
    private ArrayList<UserLst> users;
    /**
     * The tree endpoint returns a single root, so it is wrapped in a list because getOurBranch
     * walks lists. If the user's branch id never matches, allList stays empty and an empty list is
     * shown.
     */
    private NetCallBack treeBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dimissDialog();
            BranchRes branch = (BranchRes) GsonUtil.jsonToObj(BranchRes.class, resp.getData());
            List<BranchRes> arrayList = new ArrayList<>();
            arrayList.add(branch);
            // Example: if the root is 1 with child 5 and the user's branch is 5, allList becomes
            // [node 5] with its whole subtree.
            getOurBranch(arrayList, MyApplication.getInstance().getMeBranch().getId());
            setAdapter(allList);
        }

        @Override
        public void OnFailed(String e, int code) {
            dimissDialog();
            ToastUtils.showToast(e);
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_tree);
        activity = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        custom_search = (CustomSrarchView) findViewById(R.id.custom_search);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        springView = (SpringView) findViewById(R.id.springview);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        rv_selected = (AutoFlowLayout) findViewById(R.id.rv_selected);
        lly_bottom = (LinearLayout) findViewById(R.id.lly_bottom);

    }

    @Override
    public void initListeners() {
        // The header makes pull-to-refresh call onFreshListener, which repeats the full tree load.
        springView.setHeader(new CustomHeader(activity, true));
        title_titlebar.setTextForView("", "人员指派", getResources().getString(R.string.confirm));
        DividerListItemDecoration decoration = new DividerListItemDecoration(
                activity, 1, R.drawable.divider_vertical_list);
        rv_list.addItemDecoration(decoration);
        // Passing this as the callback ties onSuccess and onError below to every getPartyerByBraId
        // call.
        partyerBusiness = new PartyerBusiness(this);
        title_titlebar.setOnClick(onClicklistener);
        custom_search.setOnSearchTextListener(listener);
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        allList = new ArrayList<>();
        users = new ArrayList<>();
        searchList = new ArrayList<>();
    }

    @Override
    public void doBusiness() {
        getBranchData();
    }


    private void getBranchData() {
        // With no current user, no request is sent and no loading dialog is shown.
        if (getCurrentUser() == null) return;
        showDialog("数据获取中...");
        refreshTree();
    }


    public void refreshTree() {
        // allList is replaced before the request so that treeBack's getOurBranch appends into a
        // fresh list instead of adding a second copy of the branch on refresh.
        allList=new ArrayList<>();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/tree", TAG, treeBack, MyApplication.getInstance().getCurrentUser().getToken());
    }


    /**
     * A new adapter is built on every call, so the select and mark listeners are attached again
     * each time; this is also the point where a running SpringView refresh is finished.
     */
    private void setAdapter(List<BranchRes> branch) {
        adapter = new TreeChoiceAdapter_v2(this, branch);
        springView.onFinishFreshAndLoad();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
        adapter.setOnUserSelect(userSelect);
        adapter.setOnMarkClick(mar);
    }

    TreeChoiceAdapter_v2.OnUserSelect userSelect = new TreeChoiceAdapter_v2.OnUserSelect() {
        @Override
        public void onUserClick(BranchRes n, int position, int parentPos) {
            // A node with no loaded members is ignored, but branchRes still changes to it.
            branchRes = n;
            if (n == null || n.getMembers() == null || n.getMembers().size() < 1) return;
            List<UserLst> members = n.getMembers();
            UserLst member = members.get(position);
            // The node is put back into allList before users is toggled, then the chip bar is
            // rebuilt from users.
            updateNode(allList, n);
            addOrDelMember(member);
            initAutoView();
        }
    };
    TreeChoiceAdapter_v2.OnMarkClick mar = new TreeChoiceAdapter_v2.OnMarkClick() {
        @Override
        public void onClick(BranchRes n, int marker) {
            branchRes = n;
            // Marker 1 fetches the first 100 members with a loading dialog, marker 2 toggles the
            // whole branch, and marker 3 requests the next page of members.
            switch (marker) {
                case 1:
                    showDialog("正在拉取人员...");
                    partyerBusiness.getPartyerByBraId(branchRes.getId() + "", 0, 100);
                    break;
                case 2:
                    if (branchRes.isSelect()) {
                        branchRes.setSelect(false);
                    } else {
                        branchRes.setSelect(true);
                    }
                    List<UserLst> members = branchRes.getMembers();
                    for (UserLst m : members) {
                        // Only members whose flag differs from the branch's new state are toggled
                        // in users. Example: switching a branch on with A already picked and B not
                        // adds only B, so A is not removed by the toggle.
                        if (m.isSelect() != branchRes.isSelect()) {
                            m.setSelect(branchRes.isSelect());
                            addOrDelMember(m);
                        }
                    }
                    branchRes.setMembers(members);
                    updateNode(allList,branchRes);
                    initAutoView();
                    break;
                case 3:
                    // load the next page of members, or start over once all are loaded
                    int count = n.getPartyBindUser();
                    int size = n.getMembers().size();
                    int page;
                    if (size >= count) {
                        page = 0;
                    } else {
                        // Example: with 250 bound users, holding 100 gives page 1 and holding 200
                        // gives page 2. Holding 250 gives page 0, so the list starts over.
                        page = size / 100;
                    }
                    // No loading dialog is shown for this call; onSuccess still dismisses the last
                    // one that was shown, if any.
                    partyerBusiness.getPartyerByBraId(branchRes.getId() + "", page, 100);
                    break;
            }

        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            getBranchData();
        }

        @Override
        public void onLoadmore() {

        }
    };


    @Override
    public void onSuccess(ArrayList<UserLst> arrayList, int count) {
        dimissDialog();
        if (arrayList != null && arrayList.size() >= 1) {
            // A partial list is appended to, and an empty or complete list is replaced. Example:
            // bound 250 and holding 100, the next 100 make 200. Holding all 250, a page-0 reload
            // replaces them.
            if (branchRes.getMembers().size() > 0 && branchRes.getMembers().size() < branchRes.getPartyBindUser()) {
                branchRes.getMembers().addAll(arrayList);
            } else {
                branchRes.setMembers(arrayList);
            }
            updateNode(allList, branchRes);
            return;
        }
        // Reached when the fetch returned null or no members.
        ToastUtils.showToast("该支部无绑定人员");

    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast("拉取失败:" + e);
        dimissDialog();
    }

    CustomClickListener onClicklistener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    // With picks pending, back asks for confirmation, and the screen closes only
                    // if the dialog reports mark 1.
                    if (users != null && users.size() > 0) {
                        showMsgDialog("是否放弃当前" + users.size() + "个选择?");
                    } else {
                        finish();
                    }
                    break;
                case R.id.titlebar_txt_right:
                    // users is only assigned in initData, so confirm always returns the bundle,
                    // possibly with an empty list.
                    if (users != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("users", users);
                        setResultOk(bundle);
                    } else {
                        ToastUtils.showToast(activity, "请先选择");
                    }
                    break;
            }
        }
    };


    private void initAutoView() {
        // The bottom bar becomes visible on the first selection and stays visible even after every
        // chip is removed.
        lly_bottom.setVisibility(View.VISIBLE);
        // The chips are rebuilt from users each time, so their order follows the order of
        // selection.
        rv_selected.removeAllViews();
        for (int i = 0; i < users.size(); i++) {
            View convertView = getLayoutInflater().inflate(R.layout.add_notification_staff_list_item, null);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(users.get(i).getRealname());
            convertView.setTag(i);
            // The view id carries the userId, which the click handler uses to find the member; the
            // tag is not read here.
            convertView.setId(users.get(i).getUserId());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelect(v.getId());
                    // Only the tapped chip view is removed. The others keep their old tags, which
                    // is harmless because lookup goes by id.
                    rv_selected.removeView(v);
                }
            });
            rv_selected.addView(convertView, i);
        }

    }


    private void deleteSelect(int id) {
        for (UserLst member1 : users) {
            if (id == member1.getUserId()) {
                // The break right after remove stops the for-each before its iterator moves on
                // over the changed list.
                users.remove(member1);
                member1.setSelect(false);
                updateUserState(allList, member1);
                break;
            }
        }
    }

    /**
     * Works as a toggle by userId. Example: users [7, 9] with member 9 becomes [7], and with
     * member 4 it becomes [7, 9, 4].
     */
    private void addOrDelMember(UserLst member) {
        boolean has = false;
        for (int i = 0; i < users.size(); i++) {
            UserLst u = users.get(i);
            if (u.getUserId() == member.getUserId()) {
                users.remove(i);
                has = true;
                break;
            }
        }
        if (!has) {
            users.add(member);
        }
    }

    /**
     * Searches depth-first for the node whose id equals the member's braId. It then hands the full
     * allList to the adapter and asks it to redraw that branch's members.
     */
    private void updateUserState(List<BranchRes> lst, UserLst m) {
        for (int i = 0; i < lst.size(); i++) {
            if (m.getBraId() != lst.get(i).getId()) {
                updateUserState(lst.get(i).getChild(), m);
            } else {
                for (int j = 0; j < lst.get(i).getMembers().size(); j++) {
                    lst.get(i).getMembers().get(j).setSelect(lst.get(i).getMembers().get(j).isSelect());
                }
                break;
            }
        }
        adapter.updateList(allList);
        adapter.notifyDataSetChanged();
        adapter.notifyMember(adapter.getAdapterV2s(), m.getBraId());
    }

    /**
     * Swaps the node with a matching id into whichever child list holds it. Only the level where
     * the match occurs stops scanning, and the adapter is refreshed after every recursive call.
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
        adapter.notifyDataSetChanged();
        adapter.notifyMember(adapter.getAdapterV2s(), n.getId());
    }


    CustomSrarchView.OnSearchTextListener listener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            LogUtils.E(TAG, "search change txt=" + data);
            searchList = new ArrayList<>();
            // Clearing the text restores the full tree through a new adapter.
            if (data.length() < 1) {
                setAdapter(allList);
            } else {
                searchBranch(allList, data);
            }
        }
    };

    /**
     * The match is a case-sensitive substring test on code or name. A matching node is added whole
     * and its descendants are not searched. Every recursive level calls setAdapter, and the
     * outermost call shows the final searchList.
     */
    private void searchBranch(List<BranchRes> b, String text) {
        for (int i = 0; i < b.size(); i++) {
            if (b.get(i).getPartyCode().contains(text) || b.get(i).getPartyName().contains(text)) {
                searchList.add(b.get(i));
            } else {
                searchBranch(b.get(i).getChild(), text);
            }
        }
        setAdapter(searchList);
    }

    // collects the subtree rooted at the user's own branch into allList
    private void getOurBranch(List<BranchRes> b, int pid) {
        // Once a level holds the user's branch, the loop stops there, so only that subtree is
        // kept. Siblings checked earlier have already been searched recursively.
        for (int i = 0; i < b.size(); i++) {
            if (b.get(i).getId() == pid) {
                allList.add(b.get(i));
                break;
            } else {
                getOurBranch(b.get(i).getChild(), pid);
            }
        }
    }

    private void showMsgDialog(String content) {
        final MessageDialog dialog = MessageDialog.getInstance("提示", content);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // Any mark other than 1 only closes the dialog and keeps the selections.
                if (mark == 1) {
                    finish();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Each call creates a new dialog and overwrites lodingDialog, so dimissDialog closes
            // only the most recent one.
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
