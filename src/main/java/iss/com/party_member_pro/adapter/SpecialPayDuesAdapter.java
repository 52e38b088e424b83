/*
 * Lists special dues payments in a RecyclerView, showing each Dues item's paid amount with a label
 * and its fee date as given. One click listener is shared by all rows. It reads the position each
 * bind stored in the row's tag and passes it to the OnRecyclerItemListener when one is set;
 * without one, taps do nothing.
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

/**
 * 党员专项缴费
 */
public class SpecialPayDuesAdapter extends RecyclerView.Adapter<SpecialPayDuesAdapter.SpecialPayDuesViewHolder> {

    private Context context;
    private List<Dues> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;


    public SpecialPayDuesAdapter(Context context, List<Dues> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public SpecialPayDuesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout params on the row's root in XML are not
        // applied by the inflater.
        SpecialPayDuesViewHolder holder = new SpecialPayDuesViewHolder(inflater.inflate(R.layout.special_pay_dues_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(SpecialPayDuesViewHolder holder, int i) {
        // The tag and listener are set on every bind so a recycled row carries its current
        // position.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(clickListener);
        // getPayAmt is appended by string concatenation, so it appears in its default text form
        // with no number formatting applied here.
        holder.tvMoney.setText("缴费金额:" + list.get(i).getPayAmt());
        holder.tvDate.setText(list.get(i).getFeeDate());
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SpecialPayDuesViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvMoney;

        public SpecialPayDuesViewHolder(View itemView) {
            super(itemView);
            this.tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            this.tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
