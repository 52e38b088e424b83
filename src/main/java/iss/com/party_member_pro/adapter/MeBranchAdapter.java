/*
 * Lists branches with their name, address and phone, and highlights the row whose id matches the
 * branch returned by MyApplication.getInstance().getMeBranch(). Each bind stores the position as
 * the row's tag, and the shared click listener reads it back and passes it to the registered
 * OnRecyclerItemListener. updateList swaps the data and redraws every row, so the highlight is
 * checked again against whichever branch is held at that time.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class MeBranchAdapter extends RecyclerView.Adapter<MeBranchAdapter.MeBranchViewHolder> {
    private OnRecyclerItemListener listener = null;

    private Context context;
    private List<Branch> list;
    private LayoutInflater inflater;

    public MeBranchAdapter(Context context, List<Branch> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Looked up on each click, so setting it late still applies to rows already shown; a null
     * listener ignores taps.
     */
    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<Branch> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public MeBranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeBranchViewHolder(inflater.inflate(R.layout.me_branch_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeBranchViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        try {
            // Ids are compared with ==, so if getId returns a boxed type this compares references.
            // Non-matching rows get the layout's original background back, so a recycled holder
            // does not keep the highlight.
            if (list.get(position).getId() == MyApplication.getInstance().getMeBranch().getId()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
            } else {
                // newDrawable builds a fresh drawable from the saved state on each bind, so rows
                // do not share one mutable background instance.
                holder.itemView.setBackgroundDrawable(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        holder.tvBranchName.setText(list.get(position).getName());
        holder.tvBranchAds.setText(list.get(position).getBraAddress());
        holder.tvBranchPhone.setText(list.get(position).getBraPhone());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MeBranchViewHolder extends RecyclerView.ViewHolder {
        TextView tvBranchName;
        TextView tvBranchAds;
        TextView tvBranchPhone;
        /**
         * Captured once when the holder is created, before any highlight is applied, so it holds
         * the layout's own background; it is null when the layout has none.
         */
        Drawable.ConstantState defaultBackground;

        public MeBranchViewHolder(View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground() == null ? null : itemView.getBackground().getConstantState();
            tvBranchName = (TextView) itemView.findViewById(R.id.tv_branch_name);
            tvBranchAds = (TextView) itemView.findViewById(R.id.tv_branch_address);
            tvBranchPhone = (TextView) itemView.findViewById(R.id.tv_branch_phone);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, (int) v.getTag());
        }
    };
}
