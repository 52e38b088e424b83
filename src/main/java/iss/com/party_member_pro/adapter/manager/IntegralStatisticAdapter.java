/*
 * Lists party branches for the points statistics screen, showing each branch's name, leader, code
 * and member count. Rows always reflect whatever list updateList last set. Tapping a row passes
 * the row view and its position to the item listener, if one is set. The position travels as the
 * row view's tag, which is written on each bind.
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
 *  积分统计List适配器
 */

public class IntegralStatisticAdapter extends RecyclerView.Adapter<IntegralStatisticAdapter.IntegralStatisticViewHolder>{

    private Context context;
    private List<SpaceBranchList> list;
    private LayoutInflater inflater;
    /**
     * Null until setItemClickListener is called, and row taps are dropped while it is unset.
     */
    private OnRecyclerItemListener listener = null;

    public IntegralStatisticAdapter(Context context, List<SpaceBranchList> list) {
        this.context = context;
        this.list = list;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list reference and redraws every row, so the list must not be null when
     * getItemCount runs.
     */
    public void updateList(List<SpaceBranchList> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public IntegralStatisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralStatisticViewHolder(inflater.inflate(R.layout.integral_statistic_list_item, null));
    }

    @Override
    public void onBindViewHolder(IntegralStatisticViewHolder holder, int position) {
        // Re-tagging on every bind keeps a recycled row reporting its current position, not the
        // one it first showed.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        holder.tvTitle.setText(list.get(position).getName());
        // Each value is joined to a fixed label, so a count of 12 shows as '人数:12'.
        holder.tvName.setText("负责人:" + list.get(position).getPartyLeader());
        holder.tvNo.setText("支部编码:" + list.get(position).getBraCode());
        holder.tvNum.setText("人数:" + list.get(position).getCount());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class IntegralStatisticViewHolder extends RecyclerView.ViewHolder{
        // 标题
        TextView tvTitle;
        // 负责人
        TextView tvName;
        // 支部编号
        TextView tvNo;
        // 人数
        TextView tvNum;

        public IntegralStatisticViewHolder(View itemView) {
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
                // The tag holds the adapter index set in onBindViewHolder, so the listener can
                // look the branch up in the same list.
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };
}
