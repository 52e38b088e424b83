/*
 * Renders tree nodes in a RecyclerView on top of TreeRecyclerAdapter, which is handed the
 * RecyclerView, the node list, a default expand level and, in one constructor form, two icon
 * resources. This subclass inflates one row layout and fills three views per node: a choice marker
 * picked by isSingle, a tree icon and the node name.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.view.multiple_list.Node;
import iss.com.party_member_pro.view.multiple_list.TreeRecyclerAdapter;

import java.util.List;

public class MulBranchChoiceAdapter extends TreeRecyclerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Node> datas;


    /**
     * Both constructors mirror the superclass forms and also keep the context, to get the
     * LayoutInflater, and the node list reference.
     */
    public MulBranchChoiceAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
        this.context = context;
        this.datas = datas;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MulBranchChoiceAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
        this.datas = datas;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from this class's onCreateViewHolder.
        MulBranchChoiceViewHolder viewHolder = (MulBranchChoiceViewHolder) holder;
        // isSingle true draws select_icon; false draws circle_icon.
        if (node.isSingle)
            viewHolder.ivChoice.setImageResource(R.drawable.select_icon);
        else
            viewHolder.ivChoice.setImageResource(R.drawable.circle_icon);
        // An icon of -1 hides the tree icon with GONE so it takes no space. Any other value is
        // used as a drawable resource, and VISIBLE is restored for recycled rows.
        if (node.getIcon() == -1) {
            viewHolder.ivTree.setVisibility(View.GONE);
        } else {
            viewHolder.ivTree.setVisibility(View.VISIBLE);
            viewHolder.ivTree.setImageResource(node.getIcon());
        }
        viewHolder.tvBranch.setText(node.getName());
    }

    /**
     * The int argument is ignored, so every row gets the same multiple_tree_list_item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        MulBranchChoiceViewHolder viewHolder = new MulBranchChoiceViewHolder(inflater.inflate(R.layout.multiple_tree_list_item, null));
        return viewHolder;
    }

    class MulBranchChoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView ivChoice, ivTree;
        TextView tvBranch;

        public MulBranchChoiceViewHolder(View itemView) {
            super(itemView);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
            ivTree = (ImageView) itemView.findViewById(R.id.iv_tree);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
        }
    }
}
