/*
 * Lists SpaceBranchList entries for single choice, marking one row with a selected icon and every
 * other row with a circle. The chosen index is held in layoutPosition, which is set either by
 * setSelectedPosition or by a row click; -1 means no row is marked. Clicks forward the tagged
 * position to an optional OnRecyclerItemListener.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.SpaceBranchList;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class ChoiceBranchAdapter extends RecyclerView.Adapter<ChoiceBranchAdapter.ChoiceBranchViewHolder> {

    private Context context;
    private List<SpaceBranchList> list;
    private LayoutInflater inflater;

    private OnRecyclerItemListener listener = null;
    /**
     * -1 matches no adapter position, so no row shows the selected icon until a choice is stored.
     */
    private int layoutPosition = -1;

    public ChoiceBranchAdapter(Context context, List<SpaceBranchList> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<SpaceBranchList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ChoiceBranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceBranchViewHolder(inflater.inflate(R.layout.choice_branch_list_item, null));
    }

    @Override
    public void onBindViewHolder(final ChoiceBranchViewHolder holder, int position) {
        // The click handler stores the holder's layout position but does not rebind. The icons
        // change only when rows are next bound, for example after updateList.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPosition = holder.getLayoutPosition();
                if (listener != null) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            }
        });

        holder.tvBranch.setText(list.get(position).getName());

        if (position == layoutPosition) {
            holder.ivChoice.setImageResource(R.drawable.select_icon);
        } else {
            holder.ivChoice.setImageResource(R.drawable.circle_icon);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only stores the index. A rebind is needed before the icons follow it.
     */
    public void setSelectedPosition(int selectedPosition) {
        layoutPosition = selectedPosition;
    }

    public class ChoiceBranchViewHolder extends RecyclerView.ViewHolder {

        TextView tvBranch;
        ImageView ivChoice;

        public ChoiceBranchViewHolder(View itemView) {
            super(itemView);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
        }
    }
}
