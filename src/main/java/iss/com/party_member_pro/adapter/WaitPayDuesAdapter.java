/*
 * Lists Dues records awaiting payment, showing each record's amount and fee date, and forwards row
 * taps to an OnRecyclerItemListener with the row's position. The caller's list is held by
 * reference. One click listener serves every row by reading the position tag set in
 * onBindViewHolder.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Dues;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class WaitPayDuesAdapter extends RecyclerView.Adapter<WaitPayDuesAdapter.WaitPayDuesViewHolder>{

    private Context context;
    private List<Dues> list;
    private LayoutInflater inflater;

    public WaitPayDuesAdapter(Context context, List<Dues> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private OnRecyclerItemListener listener = null;
    /**
     * 设置点击事件监听器
     * @param listener
     */
    public void setOnRecyclerItemListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    @Override
    public WaitPayDuesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WaitPayDuesViewHolder holder = new WaitPayDuesViewHolder(inflater.inflate(R.layout.wait_pay_dues_list_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(WaitPayDuesViewHolder holder, int position) {
        // The position tag is set on every bind, since a recycled row may show a different record
        // than before.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        // Appending an empty string turns the amount into its string form, so a numeric amount is
        // shown as text and never reaches setText(int), which would read it as a string resource
        // id.
        holder.tvMoney.setText(list.get(position).getPayAmt() + "");
        holder.tvDate.setText(list.get(position).getFeeDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap before setOnRecyclerItemListener is called is ignored; otherwise the boxed tag
            // becomes the position.
            if(listener != null)
                listener.onItemClick(v, (int)v.getTag());
        }
    };

    public class WaitPayDuesViewHolder extends RecyclerView.ViewHolder{

        TextView tvDate;
        TextView tvMoney;

        public WaitPayDuesViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
