/*
 * Ranks branch members by points. Each row shows a medal icon or a rank number, an avatar loaded
 * with Glide, and the member's name, branch and points. Data comes from the constructor list or
 * from updateList. Tapping a row reports the row view and its position to the listener set through
 * setOnItemClickListener. The position is carried in the row's tag, which is set on every bind.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.UserIntegral;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.view.CircleImageView;

import java.util.List;

/**
 *  积分统计支部内详细积分List适配器
 */

public class IntegralStatisticDetailAdapter extends RecyclerView.Adapter<IntegralStatisticDetailAdapter.IntegralStatisticDetailViewHolder>{

    private Context context;
    private List<UserIntegral> list;
    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is unset.
     */
    private OnRecyclerItemListener listener = null;

    public IntegralStatisticDetailAdapter(Context context, List<UserIntegral> list) {
        this.context = context;
        this.list = list;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener (OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list reference and redraws all rows. Ranks are read from the items as given
     * and are not recomputed here.
     */
    public void updateList(List<UserIntegral> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public IntegralStatisticDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralStatisticDetailViewHolder(inflater.inflate(R.layout.integral_statistic_detail_list_item, null));
    }

    @Override
    public void onBindViewHolder(IntegralStatisticDetailViewHolder holder, int position) {
        // Re-tagging on each bind keeps a recycled row reporting the item it now shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        // Rank 1 gets gold and rank 2 gets silver. Any other rank of 3 or less, including 0 or a
        // negative value, gets bronze. Both views' visibility is set in each branch because a
        // recycled holder may still be in the other state. INVISIBLE keeps the hidden view's space
        // in the layout.
        if (list.get(position).getRank() <= 3) {
            holder.ivNo.setVisibility(View.VISIBLE);
            holder.tvNo.setVisibility(View.INVISIBLE);

            if (list.get(position).getRank() == 1) {
                holder.ivNo.setImageResource(R.drawable.gold_icon);
            } else if (list.get(position).getRank() == 2) {
                holder.ivNo.setImageResource(R.drawable.silver_icon);
            } else {
                holder.ivNo.setImageResource(R.drawable.bronze_icon);
            }
        } else {
            holder.tvNo.setVisibility(View.VISIBLE);
            holder.ivNo.setVisibility(View.INVISIBLE);

            // Concatenating with an empty string turns the rank into text, so 7 shows as '7'. A
            // number passed straight to setText would select the resource-id overload.
            holder.tvNo.setText("" + list.get(position).getRank());
        }

        // The avatar path is appended to a fixed server base. The default user picture shows while
        // loading and on failure, and dontAnimate shows the result without a transition.
        Glide.with(context)
                .load("http://203.0.113.10:8081/" + list.get(position).getHeadPicUrl())
                .placeholder(R.drawable.user_pic)
                .dontAnimate()
                .error(R.drawable.user_pic)
                .into(holder.civHead);

        holder.tvName.setText(list.get(position).getRealname());
        holder.tvBranch.setText(list.get(position).getBraName());
        // The same empty-string join turns the points into display text.
        holder.tvIntegral.setText("" + list.get(position).getMyPoints());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class IntegralStatisticDetailViewHolder extends RecyclerView.ViewHolder{
        // 编号标记
        ImageView ivNo;
        // 编号
        TextView tvNo;
        // 头像
        CircleImageView civHead;
        // 姓名
        TextView tvName;
        // 当届支部
        TextView tvBranch;
        // 积分
        TextView tvIntegral;

        public IntegralStatisticDetailViewHolder(View itemView) {
            super(itemView);

            ivNo = (ImageView) itemView.findViewById(R.id.iv_no);
            tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            civHead = (CircleImageView) itemView.findViewById(R.id.civ_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_integral);
        }
    }

    /** 点击监听事件 */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };
}
