/*
 * Lists branches for the learning statistics screen, showing each branch's name, leader, branch
 * number and member count. updateList replaces the data and redraws every row. A row tap passes
 * the row view and the row's position to the listener set by setItemClickListener. The position is
 * stored in the row's tag on each bind.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.SpaceBranchList;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

/**
 *  学习统计List适配器
 */

public class LearnStatisticAdapter extends RecyclerView.Adapter<LearnStatisticAdapter.LearnStatisticViewHolder>{

    private Context context;
    private List<SpaceBranchList> list;
    private LayoutInflater inflater;
    /**
     * Null until setItemClickListener is called, and taps do nothing while it is unset.
     */
    private OnRecyclerItemListener listener = null;

    public LearnStatisticAdapter(Context context, List<SpaceBranchList> list) {
        this.context = context;
        this.list = list;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<SpaceBranchList> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public LearnStatisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the points statistic row layout. That layout must keep the four view ids the
        // holder looks up.
        return new LearnStatisticViewHolder(inflater.inflate(R.layout.integral_statistic_list_item, null));
    }

    @Override
    public void onBindViewHolder(LearnStatisticViewHolder holder, int position) {
        // The tag is rewritten on each bind so a recycled row reports its current index.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        // Labels are joined to the values, so a count of 8 shows as '人数:8'.
        holder.tvTitle.setText(list.get(position).getName());
        holder.tvName.setText("负责人:" + list.get(position).getPartyLeader());
        holder.tvNo.setText("支部编号:" + list.get(position).getBraCode());
        holder.tvNum.setText("人数:" + list.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class LearnStatisticViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvName;
        TextView tvNo;
        TextView tvNum;

        public LearnStatisticViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /** 点击监听事件 */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position passed on is the one tagged at bind time, which indexes the current
                // list.
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };
}
