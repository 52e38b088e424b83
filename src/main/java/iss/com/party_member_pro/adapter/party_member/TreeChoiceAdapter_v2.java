/*
 * Shows a tree of party branches as nested RecyclerViews, one row per branch with a check toggle.
 * Tapping a branch with child branches opens a nested TreeChoiceAdapter_v2 for them. Tapping a
 * branch without children opens a ChoiceStaffAdapter_v2 for its members. If that branch has no
 * members yet, the adapter raises LOAD_MARK through OnMarkClick so the owner can fetch them, and
 * the owner later calls notifyMember with the branch id to refresh that list. Nested adapters are
 * wired to the markClick and select relays, so mark events and member picks from any depth reach
 * the top-level listeners. Every nested adapter is kept so notifyMember can search the whole tree.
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
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TreeChoiceAdapter_v2 extends RecyclerView.Adapter<TreeChoiceAdapter_v2.TreeChoiceViewHolder>
        implements ChoiceStaffAdapter_v2.OnMultipleItemListener {
    /**
     * Branches shown at this level. Click listeners read it by position when the click happens, so
     * a list swapped in by updateList is what later clicks see.
     */
    private List<BranchRes> datas;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Marker values passed to OnMarkClick.onClick to say which control fired; nested adapters
     * forward LOAD_MARK, SELECT_MARK and PAGE_DOWN to the top level's listener.
     */
    public static final int LOAD_MARK = 0x0001;
    public static final int SELECT_MARK = 0x0002;
    public static final int PAGE_DOWN = 0x0003;

    /**
     * One divider instance, added to both nested lists of every row this adapter creates.
     */
    private DividerListItemDecoration decoration;
    /**
     * Every child adapter created by setChildAdapter, append-only. notifyChildMember recurses
     * through these lists.
     */
    private ArrayList<TreeChoiceAdapter_v2> adapterV2s;
    /**
     * Every member adapter created by setAdapter, also append-only; notifyMember checks every
     * entry, newest first, before searching children.
     */
    private ArrayList<ChoiceStaffAdapter_v2> staffAdapterV2s;
    /**
     * Listener set by the owner. The markClick relay forwards into it, so nested events reach it
     * too.
     */
    private OnMarkClick click;
    /**
     * Overwritten on every setAdapter call; each member list keeps its own manager through
     * setLayoutManager.
     */
    private RecyclerView.LayoutManager layoutManager;

    public TreeChoiceAdapter_v2(Context context, List<BranchRes> datas) {
        this.context = context;
        this.datas = datas;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        decoration = new DividerListItemDecoration(context, 1,
                R.drawable.divider_vertical_list);
        adapterV2s = new ArrayList<>();
        staffAdapterV2s = new ArrayList<>();
    }

    @Override
    public TreeChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeChoiceViewHolder(inflater.inflate(R.layout.tree_choice_list_item, null));
    }

    @Override
    public void onBindViewHolder(final TreeChoiceViewHolder holder, final int position) {
        String name = datas.get(position).getPartyName();
        // Names containing either of these two fixed substrings are shown in full. Every other
        // name has the four listed substrings removed wherever they occur.
        if (name.contains("彭山区委员会") || name.contains("组织部支部委员会")) {
        } else {
            name = name.replaceAll("中共", "")
                    .replaceAll("四川省", "")
                    .replaceAll("眉山市", "")
                    .replaceAll("彭山区", "");
        }
        holder.tvPageDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // Uses the position captured at bind time to look up the branch reported with
                    // PAGE_DOWN.
                    click.onClick(datas.get(position), PAGE_DOWN);
                }
            }
        });
        // The holder may be recycled for another branch, so the expand arrows and the visibility
        // of rv_user, rv_child and tvPageDown are reset when the bound branch changes; a rebind of
        // the same branch keeps its expanded lists.
        if (holder.branchId != datas.get(position).getId()) {
            holder.branchId = datas.get(position).getId();
            holder.ivTree.setSelected(false);
            holder.ivLoad.setSelected(false);
            holder.rv_user.setVisibility(View.GONE);
            holder.rv_child.setVisibility(View.GONE);
            holder.tvPageDown.setVisibility(View.GONE);
        }
        holder.tvBranch.setText(name);
        // Tags record the bound position on the three controls; the listeners below use the
        // captured position instead.
        holder.ivChoice.setTag(position);
        holder.tvPageDown.setTag(position);
        holder.ivLoad.setTag(position);

        // The check mark follows the data's isSelect flag on every bind, so a local toggle that
        // the listener does not store is lost when the row rebinds.
        if (datas.get(position).isSelect()) {
            holder.ivChoice.setSelected(true);
        } else {
            holder.ivChoice.setSelected(false);
        }

        // The load arrow is shown only for branches that have child branches; leaf branches are
        // expanded by tapping the row itself.
        if (datas.get(position).getChild().size() < 1) {
            holder.ivLoad.setVisibility(View.GONE);
        } else {
            holder.ivLoad.setVisibility(View.VISIBLE);
        }

        holder.ivLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With members already present the arrow toggles the member list. With none, the
                // owner is asked to load them, and nothing expands until a later tap.
                if (datas.get(position).getMembers().size() > 0) {
                    if (holder.rv_user.getVisibility() == View.GONE) {
                        holder.rv_user.setVisibility(View.VISIBLE);
                        holder.ivLoad.setSelected(true);
                        // Each expand builds a new member adapter and appends it to
                        // staffAdapterV2s.
                        setAdapter(datas.get(position), holder.rv_user, position);
                        // The page-down control shows only when at least 100 members are loaded
                        // and fewer than getPartyBindUser. For example, 100 of 250 shows it, while
                        // 100 of 100 or 40 of 250 hides it.
                        if (datas.get(position).getMembers().size() >= 100 &&
                                datas.get(position).getMembers().size() < datas.get(position).getPartyBindUser()) {
                            holder.tvPageDown.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvPageDown.setVisibility(View.GONE);
                        }
                    } else {
                        holder.ivLoad.setSelected(false);
                        holder.rv_user.setVisibility(View.GONE);
                        holder.tvPageDown.setVisibility(View.GONE);
                    }
                } else {
                    if (click != null) {
                        click.onClick(datas.get(position), LOAD_MARK);
                    }
                }
            }
        });

        holder.ivChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the check mark locally before reporting; the branch's isSelect flag is not
                // changed here.
                if (holder.ivChoice.isSelected()) {
                    holder.ivChoice.setSelected(false);
                } else {
                    holder.ivChoice.setSelected(true);
                }
                if (click != null) {
                    click.onClick(datas.get(position), SELECT_MARK);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaf branches toggle their member list or request loading, like the load arrow
                // but driving ivTree. Branches with children toggle the nested branch list.
                if (datas.get(position).getChild().size() < 1) {
                    if (datas.get(position).getMembers().size() > 0) {
                        if (holder.rv_user.getVisibility() == View.GONE) {
                            holder.rv_user.setVisibility(View.VISIBLE);
                            holder.ivTree.setSelected(true);
                            setAdapter(datas.get(position), holder.rv_user, position);
                            if (datas.get(position).getMembers().size() >= 100 &&
                                    datas.get(position).getMembers().size() < datas.get(position).getPartyBindUser()) {
                                holder.tvPageDown.setVisibility(View.VISIBLE);
                            } else {
                                holder.tvPageDown.setVisibility(View.GONE);
                            }
                        } else {
                            holder.rv_user.setVisibility(View.GONE);
                            holder.ivTree.setSelected(false);
                            holder.tvPageDown.setVisibility(View.GONE);
                        }
                    } else {
                        if (click != null) {
                            click.onClick(datas.get(position), LOAD_MARK);
                        }
                    }
                } else {
                    if (holder.rv_child.getVisibility() == View.GONE) {
                        holder.ivTree.setSelected(true);
                        holder.rv_child.setVisibility(View.VISIBLE);
                        // A fresh child adapter is built on each expand and appended to
                        // adapterV2s, so collapsing and reopening adds another entry.
                        setChildAdapter(holder.rv_child, datas.get(position));
                    } else {
                        holder.rv_child.setVisibility(View.GONE);
                        holder.ivTree.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * @param rv
     * @param branchRes 存在子集时调用
     */
    private void setChildAdapter(RecyclerView rv, BranchRes branchRes) {
        // The nested adapter shares this adapter's child list, not a copy, so changes to those
        // BranchRes objects show in both.
        TreeChoiceAdapter_v2 adapter = new TreeChoiceAdapter_v2(context, branchRes.getChild());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // The relays are wired here rather than this adapter's listeners, so nested events reach
        // whatever listener is set on this adapter when the event fires.
        adapter.setOnMarkClick(markClick);
        adapter.setOnUserSelect(select);
        adapterV2s.add(adapter);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears the selection flag of every user in the list; null or empty lists are left alone.
     */
    private void clearCheck(List<UserLst> lst) {
        if (lst != null) {
            if (lst.size() >= 1) {
                for (UserLst lst1 : lst) {
                    lst1.setSelect(false);
                }
            }
        }
    }

    /**
     * Receives member picks from this adapter's member lists through onMultiple, and from nested
     * adapters through the select relay.
     */
    private OnUserSelect onUserSelect;
    /**
     * Relay for nested adapters: load, select and page-down events from any depth reach this adapter's own
     * listener with the original node.
     */
    private OnMarkClick markClick = new OnMarkClick() {
        @Override
        public void onClick(BranchRes node, int marker) {
            switch (marker) {
                case LOAD_MARK:
                    if (click != null) {
                        click.onClick(node, LOAD_MARK);
                    }
                    break;
                case SELECT_MARK:
                    if (click != null) {
                        click.onClick(node, SELECT_MARK);
                    }
                    break;
                case PAGE_DOWN:
                    if (click != null) {
                        click.onClick(node, PAGE_DOWN);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Relay given to nested adapters: their member picks are passed up unchanged to this adapter's
     * onUserSelect, if one is set.
     */
    private OnUserSelect select = new OnUserSelect() {
        @Override
        public void onUserClick(BranchRes node, int position, int parentPos) {
            if (onUserSelect != null) {
                onUserSelect.onUserClick(node, position, parentPos);
            }
        }
    };

    public interface OnUserSelect {
        /**
         * parentPos is the row position in the adapter that created the member list, as passed to
         * setAdapter, not a position in the top-level list.
         */
        void onUserClick(BranchRes node, int position, int parentPos);
    }

    public void setOnUserSelect(OnUserSelect onUserSelect) {
        this.onUserSelect = onUserSelect;
    }

    public void setOnMarkClick(OnMarkClick markClick) {
        this.click = markClick;
    }

    public interface OnMarkClick {
        void onClick(BranchRes node, int marker);
    }


    @Override
    public void onMultiple(BranchRes node, int position, int parentPos) {
        if (onUserSelect != null) {
            onUserSelect.onUserClick(node, position, parentPos);
        }
    }

    public void updateList(List<BranchRes> data) {
        // Only swaps the reference; no notify call is made, so visible rows change only after the
        // caller notifies.
        this.datas = data;
    }

    /**
     * @param data
     * @param adp  更新这个列表
     */
    private void updateChild(List<BranchRes> data, TreeChoiceAdapter_v2 adp) {
        for (TreeChoiceAdapter_v2 v2 : adp.getAdapterV2s()) {
            adp.updateList(data);
        }
    }

    public ArrayList<TreeChoiceAdapter_v2> getAdapterV2s() {
        // Returns the live list, not a copy, so callers can pass it straight to notifyMember for a
        // recursive search.
        if (this.adapterV2s == null) {
            return new ArrayList<>();
        }
        return adapterV2s;
    }

    public ArrayList<ChoiceStaffAdapter_v2> getStaffAdapterV2s() {
        if (this.staffAdapterV2s == null) {
            return new ArrayList<>();
        }
        return staffAdapterV2s;
    }

    /**
     * Refreshes the member list whose node id equals pid. It checks this adapter's member
     * adapters, newest first, then searches the given adapters recursively.
     */
    public void notifyMember(ArrayList<TreeChoiceAdapter_v2> arr, int pid) {
        boolean has = false;
        // Newest first: if this adapter holds member adapters for branch ids 5, 7 and 5 in that
        // order, pid 5 refreshes only the third.
        for (int k = getStaffAdapterV2s().size() - 1; k >= 0; k--) {
            if (pid == getStaffAdapterV2s().get(k).getNode().getId()) {
                getStaffAdapterV2s().get(k).notifyDataSetChanged();
                has = true;
                break;
            }
        }
        if (!has) {
            // The search continues in whatever list the caller passes; passing getAdapterV2s()
            // covers this adapter's subtree.
            notifyChildMember(arr, pid);
        }
    }

    /**
     * Depth-first search: within each adapter the newest matching member adapter is refreshed and
     * its children are skipped; with no match, that adapter's nested adapters are searched. Every
     * adapter in arr is visited, so matches in several branches all refresh.
     */
    private void notifyChildMember(ArrayList<TreeChoiceAdapter_v2> arr, int pid) {
        boolean has;
        for (int i = 0; i < arr.size(); i++) {
            has = false;
            for (int k = arr.get(i).getStaffAdapterV2s().size() - 1; k >= 0; k--) {
                if (pid == arr.get(i).getStaffAdapterV2s().get(k).getNode().getId()) {
                    arr.get(i).getStaffAdapterV2s().get(k).notifyDataSetChanged();
                    has = true;
                    break;
                }
            }
            if (!has) {
                // Recursion depth follows the depth of expanded branches.
                notifyChildMember(arr.get(i).getAdapterV2s(), pid);
            }
        }
    }

    /**
     * Each call replaces the shared layoutManager field and appends a new member adapter, so
     * repeated expands leave stale adapters in staffAdapterV2s behind newer ones that notifyMember matches first.
     */
    private void setAdapter(BranchRes node, RecyclerView rv, int parentPos) {
        // Each call creates a new layout manager because one manager cannot serve more than one
        // RecyclerView.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        ChoiceStaffAdapter_v2 adapter = new ChoiceStaffAdapter_v2(context, node, parentPos);
        rv.setAdapter(adapter);
        // Registering this adapter routes member picks through onMultiple to onUserSelect.
        adapter.setOnMultipleItemListener(TreeChoiceAdapter_v2.this);
        staffAdapterV2s.add(adapter);
    }

    class TreeChoiceViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv_user;
        RecyclerView rv_child;
        ImageView ivChoice;
        ImageView ivLoad;
        ImageView ivTree;
        TextView tvBranch;
        TextView tvPageDown;
        /**
         * -1 marks a holder not yet bound to any branch.
         */
        int branchId = -1;

        TreeChoiceViewHolder(View itemView) {
            super(itemView);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
            ivLoad = (ImageView) itemView.findViewById(R.id.iv_load);
            ivTree = (ImageView) itemView.findViewById(R.id.iv_tree);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
            tvPageDown = (TextView) itemView.findViewById(R.id.tv_pagedown);
            rv_user = (RecyclerView) itemView.findViewById(R.id.rv_user);
            // Decorations are added once per holder here, so rebinding does not stack dividers.
            rv_user.addItemDecoration(decoration);
            rv_child = (RecyclerView) itemView.findViewById(R.id.rv_child);
            rv_child.addItemDecoration(decoration);
        }
    }
}
