/*
 * Read-only list of party dues statistics, with each row showing a branch or member name, an end
 * date and the paid amount after a yuan sign. It has no click handling and no update method, so it
 * always shows the list given to the constructor.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.PartyStaCost;

import java.util.List;

/**
 * 党费统计列表事件控制器
 */
public class PartyStaCostAdapter extends RecyclerView.Adapter<PartyStaCostAdapter.PartyStaCostViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PartyStaCost> list;

    public PartyStaCostAdapter(Context context, List<PartyStaCost> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PartyStaCostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's XML layout params are not applied to the
        // item view.
        return new PartyStaCostViewHolder(inflater.inflate(R.layout.party_dues_sta_item_layout, null));
    }

    @Override
    public void onBindViewHolder(PartyStaCostViewHolder holder, int position) {
        // This assumes a non-null element at every index; a null entry throws when its getters are
        // called.
        PartyStaCost staCost = list.get(position);
        holder.tvName.setText(staCost.getName());
        holder.tvDate.setText(staCost.getEndDate());
        // The amount is appended as Java string conversion renders it, with no rounding or
        // grouping; a value of 12.5 shows as "￥12.5".
        holder.tvMoney.setText("￥" + staCost.getPayAmt());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PartyStaCostViewHolder extends RecyclerView.ViewHolder {
        // 支部/党员 名称
        TextView tvName;
        // 日期
        TextView tvDate;
        // 金额
        TextView tvMoney;

        public PartyStaCostViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMoney = itemView.findViewById(R.id.tv_money);
        }
    }
}
