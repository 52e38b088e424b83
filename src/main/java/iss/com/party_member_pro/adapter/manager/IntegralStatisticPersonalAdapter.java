/*
 * Lists one member's point records. Each row shows the points with a '分' suffix, the category
 * description, the title and the creation date. Rows have no click handling and only display the
 * list given to the constructor or to updateList, which redraws every row.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.UserIntegralDetail;

import java.util.List;

/**
 *  个人详细积分List适配器
 */

public class IntegralStatisticPersonalAdapter extends RecyclerView.Adapter<IntegralStatisticPersonalAdapter.IntegralStatisticPersonalViewHolder>{

    private Context context;
    private List<UserIntegralDetail> list;
    private LayoutInflater inflater;

    public IntegralStatisticPersonalAdapter(Context context, List<UserIntegralDetail> list) {
        this.context = context;
        this.list = list;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the passed list itself rather than a copy. The list must be non-null, because
     * getItemCount calls size on it.
     */
    public void updateList(List<UserIntegralDetail> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public IntegralStatisticPersonalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralStatisticPersonalViewHolder(inflater.inflate(R.layout.integral_statistic_personal_list_item, null));
    }

    @Override
    public void onBindViewHolder(IntegralStatisticPersonalViewHolder holder, int position) {
        // The points are joined to the suffix as text, so 5 shows as '5分'. The date string is
        // shown as received, without any formatting.
        holder.tvIntegral.setText(list.get(position).getPoint() + "分");
        holder.tvClassify.setText(list.get(position).getTypeDesc());
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvDate.setText(list.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class IntegralStatisticPersonalViewHolder extends RecyclerView.ViewHolder{
        // 类型
        TextView tvClassify;
        // 积分
        TextView tvIntegral;
        // 标题
        TextView tvTitle;
        // 时间
        TextView tvDate;

        public IntegralStatisticPersonalViewHolder(View itemView) {
            super(itemView);

            tvClassify = (TextView) itemView.findViewById(R.id.tv_classify);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_integral);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
