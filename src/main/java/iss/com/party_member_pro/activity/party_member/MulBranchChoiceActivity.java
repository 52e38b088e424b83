/*
 * Lets the user pick one branch from a tree of branches fetched from the server, with an optional
 * name filter, and returns the picked node to the caller. doBusiness shows a loading dialog and
 * starts the request. The success callback turns each branch into a Node keyed by string id and
 * parent id and builds the tree adapter, dropping any branch whose name contains one fixed word.
 * Typing in the search view rebuilds the adapter from the fetched branches. A tap on a node stores
 * it in sendNode, and the confirm button returns it as a Serializable extra under "branch".
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MulBranchChoiceAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.multiple_list.Node;
import iss.com.party_member_pro.view.multiple_list.OnTreeNodeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级的分部选择
 */

public class MulBranchChoiceActivity extends MyBaseActivity {
    private static final String TAG = "MulBranchChoiceActivity";
    private Activity activity;
    private LodingDialog lodingDialog;

    private CustomTitleBar titleBar;
    private CustomSrarchView customSearch;
    private RecyclerView rvList;
    private MulBranchChoiceAdapter adapter;
    /**
     * branches holds the full server result; branchList and selectList hold the current search
     * matches, as branches and as nodes.
     */
    private List<Branch> branches,branchList;
    /**
     * nodeList is the unfiltered node list shown when the search text is empty.
     */
    private List<Node> nodeList,selectList;

    /**
     * The last tapped node. It stays set across searches and is what the confirm button returns.
     */
    private Node sendNode;
    /**
     * The latest search text, updated on every change.
     */
    private String searchData;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mul_branch_choice);
        activity=this;

        this.titleBar=findViewById(R.id.titlebar_custom);
        this.customSearch=findViewById(R.id.custom_search);
        this.rvList=findViewById(R.id.rv_list);

        titleBar.setTextForView("", getResources().getString(R.string.meet_statistic_choice_branch),getResources().getString(R.string.confirm));

        DividerListItemDecoration decoration = new DividerListItemDecoration(
                activity, 1,
                R.drawable.divider_vertical_list);
        this.rvList.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClicklistener);
        customSearch.setOnSearchTextListener(listener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Starting with empty lists means a search typed before the response arrives matches
        // nothing instead of failing on null.
        branches=new ArrayList<>();
        nodeList=new ArrayList<>();

        showDialog("正在获取支部...");
        obtainType();
    }

    private void obtainType(){
        // Without a logged-in user no request is sent; otherwise the user's token goes with the
        // GET request.
        if (getCurrentUser()==null){
            return;
        }

        OkHttpUtil.getInstance()
                .requestAsyncGet(
                        "http://203.0.113.10:7070/and/party/findAll",
                        TAG,
                        listCallBack,
                        getCurrentUser().getToken()
                );
    }
    /**
     * Creates a fresh layout manager and adapter on every call, so each search change replaces the
     * whole tree rather than updating it.
     */
    private void setAdapter(List<Node> nodeList){
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        rvList.setLayoutManager(layoutManager);
        adapter=new MulBranchChoiceAdapter(rvList, activity, nodeList, 0, R.drawable.tree_icon_open, R.drawable.tree_icon_close);
        rvList.setAdapter(adapter);

        adapter.setOnTreeNodeClickListener(onTreeNodeClickListener);
    }

    /**
     * 更新选中位置
     */
    public void updatePosition(int selectedPosition) {
        // adapter is null until the first successful response, so calls before then do nothing.
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }
    //---------------------------------网络回调---------------------------------
    NetCallBack listCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Parses the response data as a list of Branch. Ids are turned into strings because
            // Node stores id and parent id as text, and the parent id is what links a node to its
            // parent in the tree.
            branches= GsonUtil.jsonToArrayList(resp.getData(),Branch.class);
            for (Branch branch:branches){
                if (branch.getName().contains("虚拟")){
                    continue;
                }
                Node node=new Node();
                node.setId(branch.getId()+"");
                node.setpId(branch.getPid()+"");
                node.setName(branch.getName());
                node.setBraCode(branch.getBraCode());
                nodeList.add(node);
            }
            setAdapter(nodeList);
            // The dialog is dismissed on both the success path and the failure path.
            dimissDialog();
        }

        @Override
        public void OnFailed(String e, int code) {
            dimissDialog();
            ToastUtils.showToast(e);
        }
    };

    //---------------------------------事件---------------------------------
    OnTreeNodeClickListener onTreeNodeClickListener=new OnTreeNodeClickListener() {
        @Override
        public void onClick(Node node, int position) {
            // Highlights the tapped row, then remembers its node; both sides of the search check
            // store the node the same way.
            updatePosition(position);

            if (TextUtils.isEmpty(searchData)) {
                sendNode = node;
                LogUtils.E(TAG, node.getName() + "==" + node.getId() + "==" + node.getBraCode());
            } else {
                sendNode = node;
                LogUtils.E(TAG, node.getName() + "==" + node.getId() + "==" + node.getBraCode());
            }
        }
    };

    CustomClickListener onClicklistener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // Confirming with nothing tapped only shows a toast and leaves the screen
                    // open.
                    if (sendNode==null){
                        ToastUtils.showToast(activity,"请选择支部");
                        return;
                    }

                    Bundle bundle=new Bundle();
                    bundle.putSerializable("branch",sendNode);
                    // Hands the bundle to setResultOk from the base class.
                    setResultOk(bundle);
                    break;
            }
        }
    };

    CustomSrarchView.OnSearchTextListener listener=new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            LogUtils.E(TAG,"search change txt=" + data);
            searchData=data;
            // Non-empty text keeps every non-excluded branch whose name contains the text exactly
            // as typed. For example, typing "Second" keeps a branch named "Second Branch" and
            // drops "First Branch". Matches are shown as nodes built fresh on each change.
            if (data.length()>0){
                branchList=new ArrayList<>();
                selectList=new ArrayList<>();
                for (Branch b:branches){
                    if (b.getName().contains("虚拟")){
                        continue;
                    }
                    if (b.getName().contains(data)){
                        branchList.add(b);
                        Node node=new Node();
                        node.setId(b.getId()+"");
                        node.setpId(b.getPid()+"");
                        node.setName(b.getName());
                        node.setBraCode(b.getBraCode());
                        selectList.add(node);
                    }
                }
                setAdapter(selectList);
            }else{
                // Empty text rebuilds nodeList from branches instead of reusing the old nodes,
                // shows the full tree again and clears the previous matches.
                nodeList.clear();
                for (Branch branch:branches){
                    if (branch.getName().contains("虚拟")){
                        continue;
                    }
                    Node node=new Node();
                    node.setId(branch.getId()+"");
                    node.setpId(branch.getPid()+"");
                    node.setName(branch.getName());
                    node.setBraCode(branch.getBraCode());
                    nodeList.add(node);
                }
                setAdapter(nodeList);
                if (branchList!=null){
                    branchList.clear();
                }
            }
        }
    };

    private void showDialog(String msg) {
        // An empty or null message falls back to the dialog's default text.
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
