/*
 * Shows Branch names in a RecyclerView with a single-choice marker. The row whose position equals
 * layoutPosition gets the selected icon, and every other row gets the empty circle. A click first
 * stores the holder's layout position as the new choice, then reports the bound position to the
 * listener. setSelectedPosition lets the caller preset the choice. Since the adapter never
 * notifies itself, the icons change only when rows are bound again, for example after the caller
 * notifies it.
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
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

/**
 * 切换关系中选择支部界面所使用的适配器
 */

public class ChgChoiceBranchAdapter extends RecyclerView.Adapter<ChgChoiceBranchAdapter.ChoiceBranchViewHolder> {
    /**
     * -1 matches no position, so no row is marked until a click or setSelectedPosition.
     */
    private int layoutPosition = -1;
    private Context context;
    private LayoutInflater inflater;
    private List<Branch> list;
    private OnRecyclerItemListener listener = null;

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public ChgChoiceBranchAdapter(Context context, List<Branch> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ChoiceBranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChoiceBranchViewHolder holder = new ChoiceBranchViewHolder(inflater.inflate(R.layout.choice_branch_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ChoiceBranchViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read when the click happens, so it gives the row's current
                // place rather than the position captured at bind time.
                layoutPosition = holder.getLayoutPosition();

                if (listener != null) {
                    listener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        holder.tvBranch.setText(list.get(position).getName());
        // Each bind sets one of the two icons, so a recycled row never keeps the marker of its
        // previous item.
        if(position == layoutPosition){
            holder.ivChoice.setImageResource(R.drawable.select_icon);
        }else{
            holder.ivChoice.setImageResource(R.drawable.circle_icon);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Any position can be given; -1 clears the choice. The rows redraw only after the caller
     * notifies the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.layoutPosition = selectedPosition;
    }

    public class ChoiceBranchViewHolder extends RecyclerView.ViewHolder {
        ImageView ivChoice;
        TextView tvBranch;

        public ChoiceBranchViewHolder(View itemView) {
            super(itemView);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
        }
    }
}
