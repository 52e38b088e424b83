/*
 * Shows a checkable list of dues entries, each with a name, a deadline and an amount, and tracks
 * which entries the user has ticked. The chosen set decides the check state. onBindViewHolder
 * restores each row's mark from it. A row click flips the mark, updates the set and reports the
 * new state through the listener given to setOnChoiceListener.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Dues;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DuesBehalfAdapter extends RecyclerView.Adapter<DuesBehalfAdapter.DuesBehalfViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Dues> list;
    private OnChoiceListener listener = null;
    /**
     * HashSet membership uses Dues' equals and hashCode; keeping ticks here lets them survive view
     * recycling.
     */
    private Set<Dues> chosen = new HashSet<Dues>();

    public DuesBehalfAdapter(Context context, List<Dues> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface OnChoiceListener {
        void onChoice(Dues dues, boolean isChecked);
    }

    @Override
    public DuesBehalfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuesBehalfViewHolder(inflater.inflate(R.layout.dues_behalf_list_item_layout, null));
    }

    @Override
    public void onBindViewHolder(final DuesBehalfViewHolder holder, int position) {
        final Dues dues = list.get(position);

        holder.tvName.setText(dues.getName());
        holder.tvDate.setText("截止时间:" + dues.getEndDate());
        holder.tvMoney.setText("￥" + dues.getPayAmt());
        // Restoring from chosen is needed because a recycled holder still carries the selected
        // state of the row it showed before.
        holder.ivCheck.setSelected(chosen.contains(dues));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing at all, not even toggling the check mark
                // or changing chosen.
                if (listener != null) {
                    // The listener gets the state the row is about to take, computed before the
                    // toggle below, so it sees true when a row becomes checked.
                    listener.onChoice(dues, !holder.ivCheck.isSelected());
                    holder.ivCheck.setSelected(!holder.ivCheck.isSelected());
                    if (holder.ivCheck.isSelected()) {
                        chosen.add(dues);
                    } else {
                        chosen.remove(dues);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DuesBehalfViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvMoney;
        ImageView ivCheck;

        public DuesBehalfViewHolder(View itemView) {
            super(itemView);

            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }
}
