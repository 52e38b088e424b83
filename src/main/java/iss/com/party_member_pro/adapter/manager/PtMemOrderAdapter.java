/*
 * Renders a member's dues orders as rows of amount, creation date and payment status, with no
 * click handling. The adapter keeps the caller's list by reference and reads one PtMemOrder per
 * bind.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.PtMemOrder;

import java.util.List;

public class PtMemOrderAdapter extends RecyclerView.Adapter<PtMemOrderAdapter.PtMemOrderViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PtMemOrder> list;

    public PtMemOrderAdapter(Context context, List<PtMemOrder> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PtMemOrderAdapter.PtMemOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PtMemOrderViewHolder(inflater.inflate(R.layout.ptmem_order_item_layout, null));
    }

    @Override
    public void onBindViewHolder(PtMemOrderViewHolder holder, int position) {
        PtMemOrder ptMemOrder = list.get(position);
        // The fee is formatted with the same paid-amount string the dues adapters use, after
        // String.valueOf.
        holder.tvMoney.setText(String.format(context.getString(R.string.party_dues_cost_fin), String.valueOf(ptMemOrder.getFee())));
        // The creation date is shown exactly as stored, with no reformatting through DateUtils.
        holder.tvDate.setText(ptMemOrder.getCreateDate());
        // Status code 0 maps to the order_status_no text and 1 to order_status_success; any other
        // value, such as 2 or -1, falls through to order_status_failure.
        if (ptMemOrder.getStatus() == 0) {
            holder.tvStatus.setText(context.getString(R.string.order_status_no));
        } else if (ptMemOrder.getStatus() == 1) {
            holder.tvStatus.setText(context.getString(R.string.order_status_success));
        } else {
            holder.tvStatus.setText(context.getString(R.string.order_status_failure));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three text views looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    class PtMemOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney;
        private TextView tvDate;
        private TextView tvStatus;

        private PtMemOrderViewHolder(View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
