/*
 * Arranges a flat list of Nodes into a tree and shows it as a RecyclerView list. buildTree links
 * each node to the node whose id equals its pId, orders all nodes depth-first from the roots and
 * marks the upper levels expanded; filterVisible then keeps only nodes whose ancestors are all
 * expanded, and those are the rows. A click toggles that row's children, refilters, refreshes and
 * reports the node. Subclasses create holders and fill each row through the abstract
 * onBindViewHolder, while this class sets the row's indentation and click handling.
 */
package iss.com.party_member_pro.view.multiple_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 树形RecyclerView适配器：把按id/pId关联的节点排成树，只显示上级已展开的节点；
 * 点击一行展开或收起其下级并回调OnTreeNodeClickListener；子类负责创建与绑定每一行
 */
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * The caller's own list, kept by reference, so nodes appended to it are picked up on the next
     * notifyDataSetChanged.
     */
    private List<Node> datas;
    /** 排好序的全部节点 */
    private List<Node> mAllNodes = new ArrayList<>();
    /** 当前显示的节点 */
    private List<Node> mNodes = new ArrayList<>();
    private int defaultExpandLevel;
    private int iconExpand, iconNoExpand;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /**
     * Each row view's original left padding, keyed by the view so a recycled row is re-indented
     * from its base instead of adding indent twice; weak keys let discarded views be collected.
     */
    private Map<View, Integer> basePaddings = new WeakHashMap<>();

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<Node>() : datas;
        this.defaultExpandLevel = defaultExpandLevel;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        buildTree();
        //调用方往原列表追加节点后notifyDataSetChanged时重新建树
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A size change means nodes were added or removed, so the tree is rebuilt;
                // otherwise only visibility is recomputed. For example appending 2 nodes to 5
                // gives 7 ≠ 5 and a rebuild; replacing one node with another keeps 5 and does not
                // relink.
                if (TreeRecyclerAdapter.this.datas.size() != mAllNodes.size()) {
                    buildTree();
                } else {
                    filterVisible();
                }
            }
        });
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    private void buildTree() {
        // Every node's links are reset first so repeated builds never keep stale parents or
        // duplicate children. If two nodes share an id the first one becomes the parent target;
        // nodes with a null id can never be parents.
        Map<Object, Node> byId = new HashMap<>();
        for (Node node : datas) {
            node.children = new ArrayList<>();
            node.parent = null;
            node.iconExpand = iconExpand;
            node.iconNoExpand = iconNoExpand;
            if (node.getId() != null && !byId.containsKey(node.getId())) {
                byId.put(node.getId(), node);
            }
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : datas) {
            // A node becomes a root when its pId is null, matches no node or matches itself; for
            // example pId 0 with no node of id 0 makes a root.
            Node parent = node.getpId() == null ? null : byId.get(node.getpId());
            if (parent != null && parent != node) {
                node.parent = parent;
                parent.children.add(node);
            } else {
                roots.add(node);
            }
        }
        mAllNodes = new ArrayList<>();
        // Identity-based so that the same Node object appearing twice in datas, which would
        // otherwise be listed twice under its parent, is placed only once.
        Set<Node> added = Collections.newSetFromMap(new IdentityHashMap<Node, Boolean>());
        for (Node root : roots) {
            addNode(root, 0, added);
        }
        filterVisible();
    }

    /**
     * Depth-first, pre-order: each node is followed by its whole subtree, which is the order rows
     * appear.
     */
    private void addNode(Node node, int level, Set<Node> added) {
        if (!added.add(node)) {
            return;
        }
        node.level = level;
        // Only ever sets expanded, never collapses, so a rebuild keeps what the user opened. With
        // defaultExpandLevel 1, roots at level 0 start open, so their children show but
        // grandchildren stay hidden.
        if (level < defaultExpandLevel) {
            node.isExpand = true;
        }
        mAllNodes.add(node);
        for (Node child : node.children) {
            addNode(child, level + 1, added);
        }
    }

    private void filterVisible() {
        // Builds a new list in mAllNodes order, so visible rows keep the tree order.
        mNodes = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                mNodes.add(node);
            }
        }
    }

    /**
     * 展开或收起某一行
     */
    private void expandOrCollapse(int position) {
        // The position is a visible-row index, not an index into all nodes.
        Node node = mNodes.get(position);
        // Clicking a leaf changes nothing and triggers no refresh.
        if (!node.children.isEmpty()) {
            node.isExpand = !node.isExpand;
            filterVisible();
            notifyDataSetChanged();
        }
    }

    /**
     * The live internal list, replaced on each rebuild, so a reference held across a rebuild goes
     * stale.
     */
    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    /**
     * 单选：只有该位置的节点被选中
     */
    public void setSelectedPosition(int position) {
        // All flags are cleared, hidden nodes included, and the position counts visible rows only;
        // an out-of-range position clears everything. No refresh is issued here, so the caller
        // must notify.
        for (Node node : mAllNodes) {
            node.isSingle = false;
        }
        if (position >= 0 && position < mNodes.size()) {
            mNodes.get(position).isSingle = true;
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Node node = mNodes.get(position);
        //按层级缩进，每级15dp
        Integer basePadding = basePaddings.get(holder.itemView);
        if (basePadding == null) {
            basePadding = holder.itemView.getPaddingLeft();
            basePaddings.put(holder.itemView, basePadding);
        }
        // Indent is 15dp per level: at density 3.0 it is 45px, so a level-2 row gets base padding
        // plus 90px.
        int indent = (int) (15 * mContext.getResources().getDisplayMetrics().density);
        holder.itemView.setPadding(basePadding + node.level * indent, holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live adapter position is read at click time rather than the bound position,
                // because expanding rows above shifts this row's index; NO_POSITION means the row
                // is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                expandOrCollapse(pos);
                if (onTreeNodeClickListener != null) {
                    // Toggling only inserts or removes rows after the clicked one, so pos still
                    // points at the clicked node here.
                    onTreeNodeClickListener.onClick(mNodes.get(pos), pos);
                }
            }
        });
        // The subclass hook receives the already resolved node, after indentation and the click
        // listener are in place.
        onBindViewHolder(node, holder, position);
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);
}
