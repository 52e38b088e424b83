/*
 * Shows a tree of branch Nodes in a RecyclerView, and each row holds a nested RecyclerView of
 * selectable members from ChoiceStaffAdapter_v2. Binding a row turns its Node into a BranchRes,
 * clears its members' selection and installs a new member adapter, stored under the row position
 * in rowAdapters. When a member is toggled, onMultiple builds a Node again, passes it to
 * OnUserSelect and refreshes that row's member adapter. Taps on a row's load and choice icons are
 * reported through OnMarkClick as LOAD_MARK or SELECT_MARK.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.ChoiceStaffAdapter_v2;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.UserLst;
import iss.com.party_member_pro.view.multiple_list.Node;
import iss.com.party_member_pro.view.multiple_list.TreeRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeChoiceAdapter extends TreeRecyclerAdapter implements ChoiceStaffAdapter_v2.OnMultipleItemListener {
    private Context context;

    private LayoutInflater inflater;
    private List<Node> datas;

    /**
     * Always the member adapter of the most recently bound row, not of any particular branch.
     */
    private ChoiceStaffAdapter_v2 adapter;
    /**
     * Keyed by tree row position and overwritten each time that position is bound again, so it
     * tracks the adapter now attached to that row.
     */
    private Map<Integer, ChoiceStaffAdapter_v2> rowAdapters = new HashMap<Integer, ChoiceStaffAdapter_v2>();
    private OnUserSelect onUserSelect;
    private RecyclerView.LayoutManager layoutManager;

    private OnMarkClick click;
    /**
     * Mark codes that tell OnMarkClick which icon was tapped.
     */
    public static final int LOAD_MARK = 1;
    public static final int SELECT_MARK = 2;

    /**
     * The icon arguments and the expand level go on to TreeRecyclerAdapter; datas is also kept
     * here.
     */
    public TreeChoiceAdapter(RecyclerView mTree, Context context, List<Node> datas,
                          int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
        this.context = context;
        this.datas = datas;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TreeChoiceAdapter(RecyclerView mTree, Context context, List<Node> datas,
                          int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
        this.datas = datas;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, final int position) {
        final TreeChoiceViewHolder viewHolder = (TreeChoiceViewHolder) holder;
        // isSingle selects which icon the choice button shows.
        if (node.isSingle) {
            viewHolder.ivChoice.setImageResource(R.drawable.select_icon);
        } else {
            viewHolder.ivChoice.setImageResource(R.drawable.circle_icon);
        }
        // An icon value of -1 means the node has no tree icon, so the view is hidden.
        if (node.getIcon() == -1) {
            viewHolder.ivTree.setVisibility(View.GONE);
        } else {
            viewHolder.ivTree.setVisibility(View.VISIBLE);
            viewHolder.ivTree.setImageResource(node.getIcon());
        }

        viewHolder.tvBranch.setText(node.getName());
        viewHolder.ivChoice.setTag(position);
        viewHolder.ivLoad.setTag(position);
        BranchRes branchRes = new BranchRes();
        // The node's id must be an Integer, or this cast throws.
        branchRes.setId((Integer) node.getId());
        branchRes.setPartyName(node.getName());
        branchRes.setMembers(node.getArrayList());
        // Every bind resets this branch's members to unselected, so selection kept in the member
        // objects is lost when the row is rebound, for example after scrolling.
        setAdapter(branchRes, viewHolder.rv_user, position);
        viewHolder.ivLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null){
                    click.onClick(node, LOAD_MARK);
                }
            }
        });
        viewHolder.ivChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null){
                    click.onClick(node, SELECT_MARK);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so layout parameters from the item's root are not applied.
        return new TreeChoiceViewHolder(inflater.inflate(R.layout.tree_choice_list_item, null));
    }


    private class TreeChoiceViewHolder extends RecyclerView.ViewHolder{
        ImageView ivChoice;
        ImageView ivLoad;
        ImageView ivTree;
        TextView tvBranch;
        RecyclerView rv_user;

        TreeChoiceViewHolder(View itemView) {
            super(itemView);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
            ivLoad = (ImageView) itemView.findViewById(R.id.iv_load);
            ivTree = (ImageView) itemView.findViewById(R.id.iv_tree);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
            rv_user = (RecyclerView) itemView.findViewById(R.id.rv_user);
        }
    }

    @Override
    public void onMultiple(BranchRes node, int position, int parentPos) {
        Node treeNode = new Node();
        treeNode.setId(node.getId());
        treeNode.setName(node.getPartyName());
        treeNode.setArrayList((ArrayList)node.getMembers());
        if (onUserSelect != null) {
            onUserSelect.onUserClick(treeNode, position, parentPos);
        }
        rowAdapters.get(parentPos).notifyDataSetChanged();
    }

    public void notifyMember() {
        // Refreshes only the last bound row's member adapter, and throws if no row has been bound
        // yet.
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces this class's datas field and refreshes the last member adapter; it does not notify
     * the tree adapter itself.
     */
    public void updateList(List<Node> data){
        datas = data;
        notifyMember();
    }

    /**
     * Called on every bind. Each call gets a new LinearLayoutManager, because one LayoutManager
     * cannot be attached to two RecyclerViews. The listener is registered after the adapter is
     * attached.
     */
    private void setAdapter(BranchRes node, RecyclerView rv, int parentPos) {
        clearCheck(node.getMembers());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        adapter = new ChoiceStaffAdapter_v2(context, node, parentPos);
        rowAdapters.put(parentPos, adapter);
        rv.setAdapter(adapter);
        adapter.setOnMultipleItemListener(this);
    }

    /**
     * A null or empty member list is left alone.
     */
    private void clearCheck(List<UserLst> users) {
        if (users == null || users.size() < 1) {
            return;
        }

        for (UserLst userLst : users) {
            userLst.setSelect(false);
        }
    }

    /**
     * Receives the member's branch as a Node, with the member's position and its tree row
     * position.
     */
    public interface OnUserSelect {
        void onUserClick(Node node, int position, int parentPos);
    }

    public void setOnUserSelect(OnUserSelect onUserSelect) {
        this.onUserSelect = onUserSelect;
    }

    /**
     * markType is LOAD_MARK or SELECT_MARK.
     */
    public interface OnMarkClick {
        void onClick(Node node, int markType);
    }

    public void setOnMarkClick(OnMarkClick markClick) {
        this.click = markClick;
    }
}
