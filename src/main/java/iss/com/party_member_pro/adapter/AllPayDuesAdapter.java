/*
 * Binds a list of Dues records into rows showing fee type, paid amount and fee date, and reports
 * taps to an optional OnRecyclerItemListener. Each row view carries its adapter position as a tag,
 * and one shared click listener reads that tag back to tell the listener which row was tapped.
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

public class AllPayDuesAdapter extends RecyclerView.Adapter<AllPayDuesAdapter.AllPayDuesViewHolder> {

    private Context context;
    private List<Dues> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public AllPayDuesAdapter(Context context, List<Dues> list) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show only after the
        // caller notifies the adapter.
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public AllPayDuesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with no parent, so the item root's layout parameters come from
        // RecyclerView's defaults rather than the item layout.
        return new AllPayDuesViewHolder(inflater.inflate(R.layout.all_pay_dues_list_item, null));
    }

    @Override
    public void onBindViewHolder(AllPayDuesViewHolder holder, int position) {
        // The position is stored on each bind because holders are reused; the click listener reads
        // the current tag, not the position at creation.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        String feetype = "";
        // "TS" maps to 特殊党费 and "YB" to 一般党费; any other code, null included, leaves the type text
        // empty.
        if("TS".equals(list.get(position).getFeeType())){
            feetype = "特殊党费";
        }else if("YB".equals(list.get(position).getFeeType())){
            feetype = "一般党费";
        }
        holder.tvPayType.setText(feetype);
        // The amount is appended directly to the label, so a value 50 shows as "缴费金额50" with no
        // separator or unit.
        holder.tvMoney.setText("缴费金额"+list.get(position).getPayAmt());
        holder.tvDate.setText(list.get(position).getFeeDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null){
                // The tag is unboxed to int; the listener is optional, and with none set taps do
                // nothing.
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public class AllPayDuesViewHolder extends RecyclerView.ViewHolder{

        TextView tvPayType, tvMoney, tvDate;

        public AllPayDuesViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvPayType = itemView.findViewById(R.id.tv_pay_type);
        }
    }
}
