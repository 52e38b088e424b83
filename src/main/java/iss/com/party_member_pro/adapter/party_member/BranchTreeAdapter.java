/*
 * Renders a tree of party branches as nested RecyclerViews. Each row shows one BranchRes with a
 * selection mark, an expand arrow when it has children, and a child list that, once expanded, gets
 * its own BranchTreeAdapter over the child nodes. Selection flips the node's select flag in the
 * shared data and reports the node through OnMarkClick. A child adapter's events pass through
 * markClick to its parent's listener, so the top-level listener hears them from any depth.
 * adapterV2s holds the child adapters attached at this level, which notifyItemState searches to
 * refresh the adapter holding a given branch id.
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
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BranchTreeAdapter extends RecyclerView.Adapter<BranchTreeAdapter.TreeChoiceViewHolder> {
    private Context context;
    private List<BranchRes> datas;
    private LayoutInflater inflater;
    private boolean isSingle = true;// 是否单选
    private DividerListItemDecoration decoration;
    private ArrayList<BranchTreeAdapter> adapterV2s;// 存储所有adapter
    /**
     * Marker values sent to OnMarkClick. Rows here only send SELECT_MARK themselves; LOAD_MARK is
     * only passed on from child adapters by markClick.
     */
    public static final int LOAD_MARK = 1;
    public static final int SELECT_MARK = 2;
    private OnMarkClick click;

    public BranchTreeAdapter(Context context, List<BranchRes> datas, boolean isSingle) {
        this.context = context;
        this.datas = datas;
        this.isSingle = isSingle;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        decoration = new DividerListItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        adapterV2s = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(TreeChoiceViewHolder holder, final int position) {
        String name = datas.get(position).getPartyName();
        int num = datas.get(position).getPartyPm();
        String code = "[ " + datas.get(position).getPartyCode() + " ]";
        // Unless the name contains either of the two marker substrings, four fixed substrings are
        // removed wherever they occur in it. This shortens only the displayed label; the BranchRes
        // keeps its full name.
        if (!name.contains("彭山区委员会") && !name.contains("组织部支部委员会")) {
            name = name.replaceAll("中共", "");
            name = name.replaceAll("四川省", "");
            name = name.replaceAll("眉山市", "");
            name = name.replaceAll("彭山区", "");
        }
        if (datas.get(position).isSelect()) {
            holder.ivChoice.setSelected(true);
        } else {
            holder.ivChoice.setSelected(false);
        }
        // A holder bound to another branch resets the expand arrow and the child list to
        // collapsed; a rebind of the same branch keeps its expanded child list.
        if (holder.branchId != datas.get(position).getId()) {
            holder.branchId = datas.get(position).getId();
            holder.ivTree.setSelected(false);
            holder.rv_child.setVisibility(View.GONE);
        }
        // The label has two lines: the shortened name, then the code and member count. For
        // example, code 101 with 12 members gives "[ 101 ]  (12人)" on the second line.
        holder.tvBranch.setText(name + "\n" + code + "  (" + num + "人)");
        holder.ivChoice.setTag(position);
        holder.tvPageDown.setTag(position);
        // The load indicator is hidden on every bind.
        holder.ivLoad.setVisibility(View.GONE);
        // getChild() must return a non-null list, because its size is read on every bind and on
        // every row tap.
        if (datas.get(position).getChild().size() > 0) {
            holder.ivTree.setVisibility(View.VISIBLE);
        } else {
            holder.ivTree.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures position. A tap therefore toggles
        // whichever node sits at that index in datas at tap time.
        holder.ivChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datas.get(position).setSelect(!datas.get(position).isSelect());
                if (click != null) {
                    click.onClick(datas.get(position), SELECT_MARK);
                }
            }
        });
        // A tap on a leaf row toggles selection, the same as the choice mark. A tap on a row with
        // children only expands or collapses its child list and never changes selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(position).getChild().size() < 1) {
                    datas.get(position).setSelect(!datas.get(position).isSelect());
                    if (click != null) {
                        click.onClick(datas.get(position), SELECT_MARK);
                    }
                    return;
                }
                if (holder.rv_child.getVisibility() == View.GONE) {
                    holder.ivTree.setSelected(true);
                    holder.rv_child.setVisibility(View.VISIBLE);
                    // Each expand creates a new child adapter, replacing the list's previous one
                    // in adapterV2s.
                    setChildAdapter(holder.rv_child, datas.get(position));
                } else {
                    holder.rv_child.setVisibility(View.GONE);
                    holder.ivTree.setSelected(false);
                }
            }
        });
    }

    /**
     * Builds a new adapter over branchRes's children with the same isSingle value and a vertical
     * LinearLayoutManager, then wires its events through markClick. Removing rv's old adapter from
     * adapterV2s before adding the new one keeps the list to adapters currently attached to rows.
     * Collapsing a row only hides rv, so its adapter stays in the list.
     */
    private void setChildAdapter(RecyclerView rv, BranchRes branchRes) {
        BranchTreeAdapter adapter = new BranchTreeAdapter(context, branchRes.getChild(), isSingle);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager1);
        if (rv.getAdapter() != null) {
            adapterV2s.remove(rv.getAdapter());
        }
        rv.setAdapter(adapter);
        adapter.setOnMarkClick(markClick);
        adapterV2s.add(adapter);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public TreeChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeChoiceViewHolder(inflater.inflate(R.layout.tree_choice_list_item, null));
    }

    public void updateList(List<BranchRes> data) {
        // Swaps the list reference only; the caller must call a notify method for rows to redraw.
        datas = data;
    }

    public ArrayList<BranchTreeAdapter> getAdapterV2s() {
        return adapterV2s;
    }

    /**
     * If id belongs to one of this adapter's own items, every row here is redrawn. Otherwise the
     * search moves to the given adapters, usually this adapter's getAdapterV2s(), and continues
     * through their recorded children.
     */
    public void notifyItemState(List<BranchTreeAdapter> data, int id) {
        if (getCheck(id)) {
            notifyDataSetChanged();
        } else {
            notifyitem(data, id);
        }
    }

    /**
     * Linear scan of this level's items only. An id that exists only deeper in the tree returns
     * false.
     */
    private boolean getCheck(int id) {
        for (BranchRes staff : datas) {
            if (staff.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * In each list, adapters before the first one holding id are searched through their own
     * getAdapterV2s(). The first adapter holding id is redrawn, and the rest of that list is
     * skipped. Recursion goes as deep as the expanded tree.
     */
    private void notifyitem(List<BranchTreeAdapter> data, int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCheck(id)) {
                data.get(i).notifyDataSetChanged();
                break;
            } else {
                notifyitem(data.get(i).getAdapterV2s(), id);
            }
        }

    }

    public void setOnMarkClick(OnMarkClick markClick) {
        click = markClick;
    }

    /**
     * Given to every child adapter built in setChildAdapter. It forwards LOAD_MARK and SELECT_MARK
     * unchanged to this adapter's click listener, and drops any other marker, or all events when
     * no listener is set.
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
            }
        }
    };

    class TreeChoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView ivChoice, ivLoad, ivTree;
        TextView tvBranch;
        TextView tvPageDown;
        RecyclerView rv_child;
        /**
         * Records the branch this holder last showed. Starting at -1 makes the first bind reset
         * the expanded state, which relies on no real branch id being -1.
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
            // Each nested list gets the shared divider once, when the holder is created, so
            // rebinding never stacks extra dividers.
            rv_user.addItemDecoration(decoration);
            rv_child = (RecyclerView) itemView.findViewById(R.id.rv_child);
            rv_child.addItemDecoration(decoration);
        }

        RecyclerView rv_user;

    }

    /**
     * node is the BranchRes acted on; marker is LOAD_MARK or SELECT_MARK.
     */
    public interface OnMarkClick {
        void onClick(BranchRes node, int marker);
    }


}
